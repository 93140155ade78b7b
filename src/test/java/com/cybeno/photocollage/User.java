/*
 * Acts out a user under Robolectric, which starts no activity by itself: each helper builds the
 * next screen from the intent the last one started. openEditor chains openGrids and tapGrid into a
 * laid-out CollegeActivity. pickPhoto relays results by hand from the system picker through
 * PickerActivity to the editor. idle() runs queued main-looper work after each step, and photo
 * writes a two-coloured JPEG whose halves isRed and isBlue tell apart.
 */
package com.cybeno.photocollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sangcomz.fishbun.PickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What a user does: start the app from the launcher, tap a grid, pick a photo, choose a menu item.
 */
final class User {
    private User() {
    }

    static GridActivity openGrids() {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the package has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(GridActivity.class, launch).setup().get();
    }

    static GridView gridView(Activity grids) {
        // Assumes the grid is the root of the content view; any other root fails the cast.
        return (GridView) ((ViewGroup) grids.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void tapGrid(Activity grids, int position) {
        GridView gridView = gridView(grids);
        // getView builds a fresh row rather than one on screen; the position doubles as the item
        // id.
        gridView.performItemClick(gridView.getAdapter().getView(position, null, gridView), position, position);
    }

    /**
     * From the launcher, a tap on grid gridNo opens the editor, which is returned laid out.
     */
    static CollegeActivity openEditor(int gridNo) {
        GridActivity grids = openGrids();
        tapGrid(grids, gridNo);
        CollegeActivity editor = Robolectric.buildActivity(CollegeActivity.class, shadowOf(grids).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a cell's selector icon and answers the system's picker with photo, or cancels it when
     * photo is null; the editor then gets what the album picker answers.
     */
    static void pickPhoto(CollegeActivity editor, int selectorId, Uri photo) {
        editor.findViewById(selectorId).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(editor).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker.intent).setup().get();
        Intent toSystemPicker = shadowOf(picker).getNextStartedActivity();
        // Cancel sends RESULT_CANCELED with no data; a photo comes back as the intent's data, as
        // the system picker would give it.
        shadowOf(picker).receiveResult(toSystemPicker, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                photo == null ? null : new Intent().setData(photo));
        // receiveResult matches toPicker.intent to the editor's pending request, so the editor
        // gets FishBun's request code along with the picker's result code and intent.
        shadowOf(editor).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Chooses the item with this title in the popup menu that shows last.
     */
    static void chooseMenuItem(String title) {
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only rows laid out as children are searched, so an item out of view ends in the
        // AssertionError.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Rows are read by appcompat's title id; a row without one gives null here and getText
            // then throws NullPointerException.
            if (title.equals(((TextView) item.findViewById(androidx.appcompat.R.id.title)).getText().toString())) {
                menu.performItemClick(item, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * A JPEG, red on its left half and blue on its right, with the EXIF orientation given.
     */
    static Uri photo(String name, int width, int height, int orientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // For width 100, the red covers x 0 to 49 and blue the rest.
        canvas.drawRect(0, 0, width / 2f, height, red);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The tag is written after compressing, since compress writes no EXIF; saveAttributes
        // rewrites the file.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    static Bitmap render(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean isRed(int pixel) {
        // The thresholds leave room for JPEG drift: (230, 20, 30) counts as red, (255, 0, 255)
        // does not.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60 && Color.green(pixel) < 60;
    }

    static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
    }
}
