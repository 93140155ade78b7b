/*
 * Keeps a list of bitmaps, drawn in the order they were added with the last one on top, each with
 * its own centre and scale in view pixels. A gesture picks one image at ACTION_DOWN, and later
 * events move or scale only that image until the gesture ends. Images are fitted lazily, on first
 * draw or hit test, because the view may have no size yet when loadImages runs.
 */
package com.cybeno.photocollage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A view, over its own background colour, that holds images. One finger drags the image it lands
 * on, two fingers pinch that image larger or smaller. A touch that lands on no image is not taken,
 * so views under this one still get it.
 */
public class PhotoSortrView extends View {
    /**
     * List order is z-order: images are drawn first to last and hit-tested last to first.
     */
    private final ArrayList<Image> images = new ArrayList<>();
    /**
     * The image the current gesture acts on. It is null between gestures and when the first finger
     * missed every image.
     */
    private Image touched;
    private float lastX, lastY;
    /**
     * A startSpan of 0 means no pinch is running. It is set when a second finger lands during a
     * gesture on an image, and cleared when any finger lifts.
     */
    private float startSpan, startScale;

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one image, centred and scaled to fit the view, over those it holds. The flag is not
     * read by this view.
     */
    public void loadImages(Context context, Bitmap bitmap, boolean flag) {
        if (bitmap == null) {
            return;
        }
        // No fitting happens here, because the view may not be measured yet.
        images.add(new Image(bitmap));
        invalidate();
    }

    public void removeAllImages() {
        images.clear();
        // Cleared so that a gesture in progress can't keep moving an image that has been removed.
        touched = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Image image : images) {
            // This fits images that were added before layout. Once an image is fitted, the call
            // does nothing.
            image.fitOnce(getWidth(), getHeight());
            canvas.save();
            canvas.translate(image.centerX, image.centerY);
            canvas.scale(image.scale, image.scale);
            // The bitmap is drawn around its centre, so scaling grows it evenly from that point.
            canvas.drawBitmap(image.bitmap, -image.bitmap.getWidth() / 2f, -image.bitmap.getHeight() / 2f, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = imageAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // Returning false on a miss means this view gets no further events from the
                // gesture, and the touch goes to the views behind it.
                return touched != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline: the finger distance and the
                // image's scale at that moment. A third finger changes nothing.
                if (touched != null && event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startScale = touched.scale;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    return false;
                }
                if (event.getPointerCount() > 1 && startSpan > 0) {
                    // Scale follows the span ratio from the pinch start. Fingers 80 px apart that
                    // move to 160 px double startScale. The centre stays put while pinching.
                    touched.scale = startScale * span(event) / startSpan;
                } else {
                    // A drag moves the centre by how far pointer 0 has moved since the last event.
                    touched.centerX += event.getX() - lastX;
                    touched.centerY += event.getY() - lastY;
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is now.
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                // Without resetting the last position, the next move would jump by the distance
                // between the two fingers.
                lastX = event.getX(staying);
                lastY = event.getY(staying);
                // Ends the pinch. If two fingers are still down, later moves drag instead of
                // scaling until another finger lands.
                startSpan = 0;
                return true;
            default:
                // UP, CANCEL and any other action end the gesture, so the next gesture must hit an
                // image again.
                touched = null;
                return true;
        }
    }

    /**
     * The topmost image under the point, or null.
     */
    private Image imageAt(float x, float y) {
        for (int i = images.size() - 1; i >= 0; i--) {
            Image image = images.get(i);
            image.fitOnce(getWidth(), getHeight());
            // A box test on the scaled bounds: a 100 x 50 bitmap at scale 2 centred at (100, 100)
            // covers x 0..200 and y 50..150. Points on the edge count as hits.
            if (Math.abs(x - image.centerX) <= image.bitmap.getWidth() * image.scale / 2
                    && Math.abs(y - image.centerY) <= image.bitmap.getHeight() * image.scale / 2) {
                return image;
            }
        }
        return null;
    }

    private static float span(MotionEvent event) {
        // The distance between the first two pointers. Callers make sure at least two are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static class Image {
        final Bitmap bitmap;
        float centerX, centerY, scale;
        boolean fitted;

        Image(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Centres and fits the image the first time the view has a size; later moves are kept.
         */
        void fitOnce(int width, int height) {
            // A zero size means the view is not laid out yet. In that case the image waits for a
            // later call instead of fitting to nothing.
            if (fitted || width == 0 || height == 0) {
                return;
            }
            centerX = width / 2f;
            centerY = height / 2f;
            // Fits the whole bitmap: a 100 x 50 bitmap in a 200 x 200 view gives min(2, 4) = 2, so
            // it shows as 200 x 100.
            scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            fitted = true;
        }
    }
}
