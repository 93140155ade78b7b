/*
 * Exercises the editor's bottom panels on grid 98: the background and frame strips, the colour
 * bars, the spacing bar and the save button's two roles. Strip taps go through a real adapter view
 * and performItemClick. Images are compared by one pixel against the decoded asset.
 */
package com.cybeno.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * The background, frame, colour and spacing panels and the save button, on grid 98.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    static void tapStripItem(CollegeActivity editor, int position) {
        // Builds a fresh item view from the adapter and clicks it at that position, so the
        // editor's item listener gets the view, position and id a real tap would give.
        editor.hListView.performItemClick(editor.hListView.getAdapter().getView(position, null, editor.hListView), position, position);
    }

    static int bitmapPixel(Drawable drawable) {
        // The same (2, 2) probe as EditorTest.assetPixel, so the two sides of each comparison line
        // up.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(2, 2);
    }

    @Test
    public void backgroundStripPaintsWhiteForItemZeroElseTheImage() throws IOException {
        CollegeActivity editor = User.openEditor(98);
        editor.tvBG.performClick();
        assertEquals(View.VISIBLE, editor.hListView.getVisibility());
        // Item 2 maps to bg/2.png. Item 0 is special and paints plain white instead of an image.
        tapStripItem(editor, 2);
        assertEquals(EditorTest.assetPixel("bg/2.png"), bitmapPixel(editor.llBackground.getBackground()));
        tapStripItem(editor, 0);
        assertEquals(Color.WHITE, ((ColorDrawable) editor.llBackground.getBackground()).getColor());
    }

    @Test
    public void frameStripSetsTheFrameAndItemZeroTakesItAway() throws IOException {
        CollegeActivity editor = User.openEditor(98);
        editor.tvFrame.performClick();
        tapStripItem(editor, 3);
        // Frames follow the order in which the assets are listed, so item 3 is the fourth name
        // listed under frame, which need not be frame/3.
        String third = "frame/" + RuntimeEnvironment.getApplication().getAssets().list("frame")[3];
        assertEquals(EditorTest.assetPixel(third), bitmapPixel(editor.ivFrame.getBackground()));
        tapStripItem(editor, 0);
        // Item 0 clears the frame to a transparent colour instead of removing the background.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) editor.ivFrame.getBackground()).getColor());
    }

    @Test
    public void colourBarsPaintTheBackgroundAndPadTheirTooltips() {
        CollegeActivity editor = User.openEditor(98);
        editor.tvColors.performClick();
        assertEquals(View.VISIBLE, editor.rlColorPicker.getVisibility());
        editor.redSeekBar.setProgress(200);
        editor.greenSeekBar.setProgress(40);
        editor.blueSeekBar.setProgress(10);
        // Each bar sets one channel from 0 to 255, and the background follows all three.
        assertEquals(Color.rgb(200, 40, 10), ((ColorDrawable) editor.llBackground.getBackground()).getColor());
        assertEquals("200", editor.redToolTip.getText().toString());
        // The tooltips are padded with spaces on the left to three characters: 40 shows " 40" and
        // 7 shows "  7".
        assertEquals(" 40", editor.greenToolTip.getText().toString());
        assertEquals(" 10", editor.blueToolTip.getText().toString());
        editor.blueSeekBar.setProgress(7);
        assertEquals("  7", editor.blueToolTip.getText().toString());
    }

    @Test
    public void spacingBarPutsHalfTheGapOnEachSideOfACell() {
        CollegeActivity editor = User.openEditor(98);
        // The default spacing is 10.
        assertEquals(10, gap(editor));
        editor.tvShape.performClick();
        assertEquals(View.VISIBLE, editor.rlSliderShapeView.getVisibility());
        // Spacing 30 gives 15 px on each side, so neighbouring cells end up 30 px apart.
        editor.mSeekBarForDensity.setProgress(30);
        User.idle();
        assertEquals(30, gap(editor));
        editor.mSeekBarForDensity.setProgress(7);
        User.idle();
        // Odd values round down on each side: 7 gives 3 per side, a 6 px gap.
        assertEquals(6, gap(editor));
    }

    private static int gap(CollegeActivity editor) {
        int[] first = new int[2], second = new int[2];
        editor.pView1.getLocationInWindow(first);
        editor.pView2.getLocationInWindow(second);
        // The gap between pView1's right edge and pView2's left edge in window coordinates. This
        // relies on the two cells sitting side by side in grid 98.
        return second[0] - (first[0] + editor.pView1.getWidth());
    }

    @Test
    public void saveButtonClosesAnOpenPanelElseShowsTheMenu() {
        CollegeActivity editor = User.openEditor(98);
        editor.tvBG.performClick();
        // An open panel swaps the save icon to ok. The first click closes the panel and restores
        // the icon without showing a popup.
        assertEquals(R.drawable.ok, shadowOf(editor.ivSave.getDrawable()).getCreatedFromResId());
        editor.ivSave.performClick();
        User.idle();
        assertEquals(View.GONE, editor.hListView.getVisibility());
        assertEquals(R.drawable.save, shadowOf(editor.ivSave.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // With nothing open, the click shows a popup menu, and its rows are checked in order by
        // their title views.
        editor.ivSave.performClick();
        User.idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String[] titles = {"Save", "Share", "Add sticker"};
        assertEquals(titles.length, menu.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) menu.getChildAt(i).findViewById(androidx.appcompat.R.id.title)).getText().toString());
        }
    }
}
