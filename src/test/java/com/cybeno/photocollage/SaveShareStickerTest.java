/*
 * Walks the save button's popup menu on grid 0, with a generated red-and-blue JPEG in the cell,
 * through Save, Share and Add sticker. collageWithMenuOpen builds that state through the User
 * helpers. Each test then takes the next activity started from Robolectric's record, checks its
 * target and extras, and reads pixels from the PNG the intent points to. Where there is a next
 * screen, it is built from that same intent.
 */
package com.cybeno.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cybeno.photocollage.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The save button's menu on grid 0 with a photo in its cell.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareStickerTest {
    /**
     * Grid 0 with a photo in its cell, and the save button's menu open.
     */
    static CollegeActivity collageWithMenuOpen() throws IOException {
        CollegeActivity editor = User.openEditor(0);
        // Orientation 1 is EXIF's upright value, so the red half stays on the left, where the
        // checks below look.
        User.pickPhoto(editor, R.id.ivOne, User.photo("red.jpg", 100, 100, 1));
        editor.ivSave.performClick();
        // Runs the work the click queued, so the popup and its rows exist before chooseMenuItem
        // searches them.
        User.idle();
        return editor;
    }

    static Bitmap savedImage(Intent toResult) {
        // The name must be "image", digits, ".png": "image42.png" passes and "image.png" fails.
        // The bitmap is read back from the file, not from a view.
        File file = new File(toResult.getStringExtra("imagepath"));
        assertTrue(file.getName().matches("image\\d+\\.png"));
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void saveWritesTheFramedPhotoWithoutSelectorIconsAndShowsIt() throws IOException {
        CollegeActivity editor = collageWithMenuOpen();
        User.chooseMenuItem("Save");
        Intent toResult = shadowOf(editor).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals(Constant.getFilePath(editor), new File(toResult.getStringExtra("imagepath")).getParentFile());
        Bitmap saved = savedImage(toResult);
        // The selector icon sits in the middle of the cell: hidden, the photo's red half shows there.
        assertTrue(User.isRed(saved.getPixel(saved.getWidth() / 2 - 10, saved.getHeight() / 2)));
        // The corner pixel must equal the frame asset's exactly, so the frame lies on top of the
        // photo at that corner of the file.
        assertEquals(EditorTest.assetPixel("frame/14.webp"), saved.getPixel(2, 2));
        // The icon left out of the file must be visible again on the editor after the save.
        assertEquals(View.VISIBLE, editor.ivSelectorImage[0].getVisibility());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, toResult).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
        // sameAs compares size, config and every pixel, so the result screen must show the saved
        // file unchanged.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(saved));
    }

    @Test
    public void shareSendsTheSavedPngThroughTheFileProvider() throws IOException {
        CollegeActivity editor = collageWithMenuOpen();
        User.chooseMenuItem("Share");
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(editor.getString(R.string.compartir_tarjeta), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(editor.getString(R.string.compartir), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's FileProvider authority, not a file path, is what receiving
        // apps get.
        assertEquals("content", stream.getScheme());
        assertEquals(editor.getString(R.string.file_provider_authority), stream.getAuthority());
        // Reading the URI through the content resolver proves the provider serves the file, and
        // the red pixel proves that it holds the collage.
        try (InputStream in = editor.getContentResolver().openInputStream(stream)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertTrue(User.isRed(shared.getPixel(shared.getWidth() / 2 - 10, shared.getHeight() / 2)));
        }
    }

    @Test
    public void stickerEditorPutsATappedStickerOnTheSavedPngAndSavesANewOne() throws IOException {
        CollegeActivity editor = collageWithMenuOpen();
        User.chooseMenuItem("Add sticker");
        Intent toStickers = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddStickerActivity.class.getName(), toStickers.getComponent().getClassName());
        String collage = toStickers.getStringExtra("saved_file_path_for_sticker");
        assertTrue(new File(collage).isFile());

        AddStickerActivity stickers = Robolectric.buildActivity(AddStickerActivity.class, toStickers).setup().get();
        User.idle();
        HorizontalListView strip = (HorizontalListView) stickers.findViewById(R.id.hlvCustomList);
        // Item 1, sticker/2.png: a blue square on a transparent ground, over the photo.
        strip.performItemClick(strip.getAdapter().getView(1, null, strip), 1, 1);
        stickers.findViewById(R.id.ivSave).performClick();
        Intent toResult = shadowOf(stickers).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), toResult.getComponent().getClassName());
        // A new path, so the stickered image is not written over the collage's file.
        assertFalse(collage.equals(toResult.getStringExtra("imagepath")));
        Bitmap saved = savedImage(toResult);
        // #1976D2, give or take the colour conversion of drawing it.
        int sticker = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Each channel may be off by at most 11, so red from 0x0E to 0x24 passes, and likewise for
        // the others.
        assertTrue(Math.abs(Color.red(sticker) - 0x19) < 12 && Math.abs(Color.green(sticker) - 0x76) < 12
                && Math.abs(Color.blue(sticker) - 0xD2) < 12);
    }
}
