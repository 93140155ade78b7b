/*
 * Follows a photo from the album picker into a cell: the picker's count checks and retries,
 * AdjustBitmap's sampling and EXIF turning, and PhotoSortrView's hit test, drag and pinch. Test
 * photos come from User.photo with a given size and orientation value. Each case is checked by
 * colour at known points, tracing where the red or blue part of a picture ends up.
 */
package com.cybeno.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cybeno.photocollage.widget.AdjustBitmap;
import com.cybeno.photocollage.widget.PhotoSortrView;
import com.sangcomz.fishbun.PickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A photo from the album picker fills a cell, upright, where it moves and resizes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCellTest {
    @Test
    public void pickedPhotoFillsTheTappedCellUprightAndMovesUnderAFinger() throws IOException {
        CollegeActivity editor = User.openEditor(97);
        User.pickPhoto(editor, R.id.ivTwo, null);
        // After a pick with no photo, the centre of the cell is still the grey placeholder.
        assertEquals(Color.LTGRAY, User.render(editor.pView2).getPixel(editor.pView2.getWidth() / 2, editor.pView2.getHeight() / 2));

        // Wider than tall, stored turned: EXIF 6 turns it by 90 degrees, so red comes on top.
        User.pickPhoto(editor, R.id.ivTwo, User.photo("wide.jpg", 200, 100, 6));
        // Turned upright, the photo is taller than wide. The centre column shows red above and
        // blue below, while the left eighth of the cell stays grey.
        Bitmap cell = User.render(editor.pView2);
        int w = cell.getWidth(), h = cell.getHeight();
        assertTrue(User.isRed(cell.getPixel(w / 2, h / 4)));
        assertTrue(User.isBlue(cell.getPixel(w / 2, h * 3 / 4)));
        assertEquals(Color.LTGRAY, cell.getPixel(w / 8, h / 2));
        // The other cells are still grey, so the photo went only to the tapped one.
        assertEquals(Color.LTGRAY, User.render(editor.pView1).getPixel(w / 2, h / 2));
        assertEquals(Color.LTGRAY, User.render(editor.pView3).getPixel(w / 2, h / 2));

        // Drags from the centre three eighths of the cell width to the left, so the image's blue
        // part moves over the left eighth that was grey.
        drag(editor.pView2, w / 2f, h / 2f, w / 2f - w * 3 / 8f, h / 2f);
        assertTrue(User.isBlue(User.render(editor.pView2).getPixel(w / 8, h * 3 / 4)));
    }

    @Test
    public void photoSortrViewTakesOnlyTouchesOnAnImageAndPinchesIt() {
        PhotoSortrView view = new PhotoSortrView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 200);
        Bitmap wide = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        view.loadImages(view.getContext(), wide, false);
        // Fitted: 200 x 100 in the middle, rows 50..150.
        assertTrue(User.isRed(User.render(view).getPixel(100, 60)));
        // A touch at y 20 is above the fitted image, so the view refuses it.
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 20)));

        long down = SystemClock.uptimeMillis();
        // A touch at the centre hits the image, so the gesture is taken.
        assertTrue(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100)));
        // A pointer-down with index 1 shifted into the action: the second finger, at 60 and 140,
        // sets a span of 80.
        view.onTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60));
        // The fingers at 20 and 180 give a span of 160, which doubles the fitted scale from 2 to
        // 4.
        view.onTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 20));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        // The span doubled, so the image is 400 x 200 and covers the whole view.
        assertTrue(User.isRed(User.render(view).getPixel(100, 5)));

        view.removeAllImages();
        // With no images left the view draws nothing, so the pixel is transparent.
        assertEquals(Color.TRANSPARENT, User.render(view).getPixel(100, 100));
    }

    @Test
    public void adjustBitmapTurnsByTheExifOrientation() throws IOException {
        // Each pair is an EXIF orientation value and the turn in degrees it should cause.
        int[][] cases = {{1, 0}, {6, 90}, {3, 180}, {8, 270}};
        for (int[] c : cases) {
            // The source is 40 x 20 and the cap of 1000 means no sampling, so only the turn
            // changes the size.
            Bitmap b = AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(),
                    User.photo("o" + c[0] + ".jpg", 40, 20, c[0]), 1000);
            // A quarter turn swaps width and height.
            boolean turned = c[1] % 180 != 0;
            assertEquals(turned ? 20 : 40, b.getWidth());
            assertEquals(turned ? 40 : 20, b.getHeight());
            // Where the red half of the stored image ends up.
            int[] red = c[1] == 0 ? new int[]{5, 10} : c[1] == 90 ? new int[]{10, 5}
                    : c[1] == 180 ? new int[]{35, 10} : new int[]{10, 35};
            // The stored image's red half is on the left. The probe points trace that half: a 90
            // degree turn puts it on top, 180 on the right and 270 at the bottom.
            assertTrue("orientation " + c[0], User.isRed(b.getPixel(red[0], red[1])));
        }
    }

    @Test
    public void adjustBitmapSamplesDownToMaxSizeAndFailsOnAMissingImage() throws IOException {
        Uri photo = User.photo("big.jpg", 400, 200, 1);
        // maxSize 400 keeps the full 400 x 200. 399 forces sample 2 (width 200) and 150 forces
        // sample 4 (width 100).
        assertEquals(400, AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), photo, 400).getWidth());
        assertEquals(200, AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), photo, 399).getWidth());
        assertEquals(100, AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), photo, 150).getWidth());
        try {
            AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(),
                    Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg")), 400);
            // Reached only if no exception was thrown.
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }

    @Test
    public void pickerChecksTheCountAndAsksAgain() throws IOException {
        CollegeActivity editor = User.openEditor(0);
        editor.findViewById(R.id.ivOne).performClick();
        // The cell tap starts the picker for a result, and the picker is built from that intent.
        Intent toPicker = shadowOf(editor).getNextStartedActivityForResult().intent;
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        // The picker in turn asks for one piece of image content through ACTION_GET_CONTENT.
        Intent ask = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        assertEquals("image/*", ask.getType());
        assertFalse(ask.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // A result with neither data nor clip items shows the no-photo toast and asks again
        // instead of finishing.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, new Intent());
        assertEquals(editor.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
        ask = shadowOf(picker).getNextStartedActivity();
        assertFalse(picker.isFinishing());

        Uri one = User.photo("one.jpg", 20, 20, 1), two = User.photo("two.jpg", 20, 20, 1);
        Intent both = new Intent();
        both.setClipData(new ClipData("photos", new String[]{"image/jpeg"}, new ClipData.Item(one)));
        both.getClipData().addItem(new ClipData.Item(two));
        // Two clip items for grid 0's single cell bring the limit toast and another request.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, both);
        assertEquals(editor.getString(R.string.limit), ShadowToast.getTextOfLatestToast());
        ask = shadowOf(picker).getNextStartedActivity();
        assertFalse(picker.isFinishing());

        // A single data URI is accepted: the picker returns it in the "intent_path" list and
        // finishes with RESULT_OK.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(one));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Uri> paths = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("intent_path");
        assertEquals(1, paths.size());
        assertEquals(one, paths.get(0));
        assertTrue(picker.isFinishing());
    }

    private static MotionEvent event(int action, float x, float y) {
        // A single-pointer event timed now, with no meta state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static void drag(android.view.View view, float fromX, float fromY, float toX, float toY) {
        // dispatchTouchEvent routes the touch through the view as a real touch would, including
        // any touch listener set on it.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromX, fromY));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, toY));
    }

    /**
     * Two fingers on the row y = 100, at x and at 200 - x.
     */
    private static MotionEvent twoFingers(long downTime, int action, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x : 200 - x;
            coords[i].y = 100;
        }
        // Pointer count 2, with meta and button state 0 and precision 1 x 1. Passing the earlier
        // downTime makes the event part of the gesture the ACTION_DOWN started.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
