/*
 * Supplies a Gallery-based strip with square thumbnails for an array of asset paths. Each
 * thumbnail loads asynchronously through the shared ImageLoader. Position serves as both item and
 * id, so click listeners can index the same array they passed in.
 */
package com.cybeno.photocollage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One square thumbnail per asset path, for a HorizontalListView strip. A null path (a file that is
 * not an image) shows an empty cell.
 */
@SuppressWarnings("deprecation")
public class HorizontalItemAdapter extends BaseAdapter {
    private final Context context;
    private final String[] assetPaths;

    public HorizontalItemAdapter(Context context, String[] assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    @Override
    public int getCount() {
        // The array is kept as passed in and not copied, so callers and this adapter read the same
        // entries.
        return assetPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return assetPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view having been made by this method.
        ImageView thumbnail = (ImageView) convertView;
        if (thumbnail == null) {
            // 64 dp in pixels: at density 2.0 the side is 128 px, and Math.round keeps fractional
            // densities on whole pixels.
            int side = Math.round(64 * context.getResources().getDisplayMetrics().density);
            thumbnail = new ImageView(context);
            // The strip is a Gallery subclass, so cells carry Gallery.LayoutParams.
            thumbnail.setLayoutParams(new Gallery.LayoutParams(side, side));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = assetPaths[position];
        ImageLoader.getInstance().displayImage(path == null ? null : "assets://" + path, thumbnail);
        return thumbnail;
    }
}
