/*
 * Both constructors install VerticalPageTransformer through init, so every instance pages
 * vertically whether it is built in code or inflated from XML.
 */
package com.braronix.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HorizontalViewPager whose pages slide in from top and bottom; like its parent it takes no
 * swipes, so pages change only through setCurrentItem.
 */
public class VerticalViewPager extends HorizontalViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
    }
}
