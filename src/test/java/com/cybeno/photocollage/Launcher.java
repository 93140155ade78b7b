package com.cybeno.photocollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and taps a grid, as a user would.
 */
final class Launcher {
    private Launcher() {
    }

    static GridActivity openGrids() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(GridActivity.class, launch).setup().get();
    }

    /**
     * Taps grid item position on the grid screen.
     */
    static void tapGrid(Activity grids, int position) {
        GridView gridView = (GridView) ((ViewGroup) grids.findViewById(android.R.id.content)).getChildAt(0);
        gridView.performItemClick(gridView.getAdapter().getView(position, null, gridView), position, position);
    }

    /**
     * From the launcher, a tap on grid gridNo opens the editor, which is returned laid out.
     */
    static CollegeActivity openEditor(int gridNo) {
        GridActivity grids = openGrids();
        tapGrid(grids, gridNo);
        Intent next = shadowOf(grids).getNextStartedActivity();
        CollegeActivity editor = Robolectric.buildActivity(CollegeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }
}
