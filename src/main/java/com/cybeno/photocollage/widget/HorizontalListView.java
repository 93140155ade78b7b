/*
 * Lets layouts name a horizontal strip. It adds nothing to the Gallery it extends, so scrolling,
 * selection and item clicks all come from Gallery.
 */
package com.cybeno.photocollage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The adapter's items in one horizontal row that scrolls; a tap on an item reaches the
 * OnItemClickListener with that item's position. The framework's Gallery lays out such a row.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
