/*
 * Loads a picture from a URI by opening a fresh stream three times: once for the bounds only, once
 * for a sampled decode, and once to read the EXIF orientation. Sampling keeps the decoded size
 * near maxSize. A rotation matrix then turns the bitmap upright.
 */
package com.cybeno.photocollage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class AdjustBitmap {
    /**
     * Decodes the image at uri (content: or file:), sampled down by a power of two until its longer
     * side is at most maxSize, and turned upright by its EXIF orientation.
     *
     * @throws IOException when the uri can't be read or holds no image
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Unreadable or non-image data leaves the bounds unset. This check is what turns that case
        // into an IOException.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("No image at " + uri);
        }
        int longerSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits. With a longer side of 400 and
        // maxSize 150 it tries 1 (400), then 2 (200), then stops at 4 (100). With maxSize 399 it
        // steps once, to 2.
        while (longerSide / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // A new stream is opened because the bounds pass has already read through the previous
        // one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        int orientation;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A picture with no orientation tag reads as ORIENTATION_NORMAL and is returned just
            // as decoded.
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        // Only the three plain rotations are mapped. Every other orientation value leaves degrees
        // at 0.
        int degrees = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps the sides, so a 40 x 20 decode comes back as 20 x 40. The
        // filter flag smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
