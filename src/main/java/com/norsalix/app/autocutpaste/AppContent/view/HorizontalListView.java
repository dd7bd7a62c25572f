package com.norsalix.app.autocutpaste.AppContent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal, scrolling row of adapter items with item clicks.
 */
public class HorizontalListView extends Gallery {

    /**
     * The constructor used when inflating from XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
