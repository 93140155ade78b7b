/*
 * Checks how the editor is entered and left under Robolectric: the launcher's grid list, the cells
 * and frame each grid sets up, back handling with the confirm dialog, the grid chooser round trip,
 * and which ad banner appears. The assertions read the editor's fields directly. Frames are
 * compared by one decoded asset pixel rather than by drawable identity.
 */
package com.cybeno.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start, the editor, back and the grid change, and the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @After
    public void restoreAdSettings() {
        // Tests change the static ADS_TYPE. Without this reset, a later test in the same JVM would
        // start with the wrong network.
        Constant.ADS_TYPE = "admob";
    }

    static int cellCount(CollegeActivity editor) {
        int cells = 0;
        // Counts the non-null entries of the selector array as the grid's cells.
        for (View selector : editor.ivSelectorImage) {
            cells += selector == null ? 0 : 1;
        }
        return cells;
    }

    static int assetPixel(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // Pixel (2, 2) is the probe for every frame and background check. One decoded pixel
            // stands for the whole image, so the checks don't depend on which drawable object is
            // used.
            return BitmapFactory.decodeStream(in).getPixel(2, 2);
        }
    }

    static void assertFrame(String assetPath, CollegeActivity editor) throws IOException {
        // The cast fails the test unless the frame is a BitmapDrawable background.
        assertEquals(assetPixel(assetPath), ((BitmapDrawable) editor.ivFrame.getBackground()).getBitmap().getPixel(2, 2));
    }

    @Test
    public void launcherListsTheGridsAndATapOpensTheEditorOnIt() {
        GridActivity grids = User.openGrids();
        // One cell per grid id, as GRID_COUNT sets.
        assertEquals(116, User.gridView(grids).getCount());
        User.tapGrid(grids, 7);
        Intent next = shadowOf(grids).getNextStartedActivity();
        assertEquals(CollegeActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, instead of passing as grid 0.
        assertEquals(7, next.getIntExtra("grid_item_no", -1));
    }

    @Test
    public void gridsOpenTheirGreyCellsAndFrame() throws IOException {
        CollegeActivity editor = User.openEditor(0);
        // Grid 0 has one cell, light grey until filled, and the frame/14.webp frame. Grid 99 has
        // five cells and no frame.
        assertEquals(1, cellCount(editor));
        assertEquals(Color.LTGRAY, ((ColorDrawable) editor.pView1.getBackground()).getColor());
        assertFrame("frame/14.webp", editor);

        editor = User.openEditor(99);
        assertEquals(5, cellCount(editor));
        assertNull(editor.ivFrame.getBackground());
    }

    @Test
    public void backClosesAPanelElseAsksAndYesLeaves() {
        CollegeActivity editor = User.openEditor(98);
        // With the colour panel open, back closes it instead of asking to leave. The save icon
        // switching back and the absence of a dialog both confirm this.
        editor.tvColors.performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.rlColorPicker.getVisibility());
        assertEquals(R.drawable.save, shadowOf(editor.ivSave.getDrawable()).getCreatedFromResId());
        assertNull(ShadowDialog.getLatestDialog());

        // The back icon asks just as back press does, and the negative answer keeps the editor
        // open.
        editor.ivBack.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        User.idle();
        assertFalse(editor.isFinishing());

        // With no panel open, back shows the dialog and the positive answer finishes the editor.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        User.idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void gridButtonRebuildsTheEditorWithTheChoice() throws IOException {
        CollegeActivity editor = User.openEditor(0);
        editor.tvGrid.performClick();
        ShadowActivity.IntentForResult toGrids = shadowOf(editor).getNextStartedActivityForResult();
        // Robolectric doesn't run the chooser for a result, so it is built from the intent and
        // given its caller by hand. Without setCallingActivity, GridActivity would open a new
        // editor instead of answering.
        GridActivity grids = Robolectric.buildActivity(GridActivity.class, toGrids.intent).setup().get();
        shadowOf(grids).setCallingActivity(editor.getComponentName());
        User.tapGrid(grids, 31);
        assertTrue(grids.isFinishing());
        // Feeding the chooser's result back to the editor is what triggers the rebuild on grid 31.
        shadowOf(editor).receiveResult(toGrids.intent, shadowOf(grids).getResultCode(), shadowOf(grids).getResultIntent());
        User.idle();

        assertEquals(3, cellCount(editor));
        // Grid 31 ends with three cells and the multiple/1.webp frame.
        assertFrame("multiple/1.webp", editor);
    }

    @Test
    public void onlineAdsPutOneBannerOfTheChosenNetwork() {
        CollegeActivity editor = User.openEditor(0);
        // With the default admob setting and a network, exactly one AdMob view is added and it has
        // been given a height.
        assertEquals(1, editor.linearAdsBanner.getChildCount());
        assertTrue(editor.linearAdsBanner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(editor.linearAdsBanner.getChildAt(0).getHeight() > 0);

        Constant.ADS_TYPE = "facebook";
        editor = User.openEditor(0);
        assertEquals(1, editor.linearAdsBanner.getChildCount());
        assertTrue(editor.linearAdsBanner.getChildAt(0) instanceof com.facebook.ads.AdView);

        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkConnected returns false, so the next editor adds no
        // banner whatever ADS_TYPE says.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        editor = User.openEditor(0);
        assertEquals(0, editor.linearAdsBanner.getChildCount());
    }
}
