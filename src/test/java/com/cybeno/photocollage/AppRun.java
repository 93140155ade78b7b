/*
 * Drives the app as a user would under Robolectric, without assertions. It opens the launcher's
 * grid list, taps one grid, builds the editor from the intent that tap started, and saves each
 * window as a PNG. The grid comes from a system property, so each run captures one layout.
 */
package com.cybeno.photocollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the app under Robolectric from its launcher activity, taps the
 * grid given by -Dgrid (0 by default) and leaves a PNG of each screen in target/screens/.
 * Not a test: Surefire runs it only when named with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        int grid = Integer.getInteger("grid", 0);
        GridActivity grids = User.openGrids();
        screenshot(grids, "1-grids");
        User.tapGrid(grids, grid);
        // Robolectric records started activities instead of launching them, so the editor is built
        // by hand from the recorded intent.
        Intent next = shadowOf(grids).getNextStartedActivity();
        CollegeActivity editor = Robolectric.buildActivity(CollegeActivity.class, next).setup().get();
        User.idle();
        screenshot(editor, "2-editor-grid-" + grid);
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, so the PNG covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the files land under the directory the JVM runs in.
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on the first run. After that it just returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
