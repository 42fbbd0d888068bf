/*
 * Reaches into a material TabLayout through reflection to get the LinearLayout that holds its tab
 * views. It then gives every tab the same width, with left and right margins in dp. Only tabs
 * present at call time are changed. The dp values are turned into pixels with the system display
 * metrics, and each tab's padding is cleared.
 */
package com.braronix.sdk.widget;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Tab 片段,设置 标签和标签之间的,间距
 */
public class IndicatorLineUtil {

    /**
     * The margins apply to both sides of every tab, so two tabs next to each other are spaced left
     * plus right apart.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = TabLayout.class;
        Field tabStrip = null;
        try {
            // The material TabLayout's row of tab views; looked up on TabLayout itself, since
            // getDeclaredField does not search a subclass's superclasses.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // The field is private, so access has to be opened before it can be read.
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The cast cuts off the fraction: 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            // Padding is cleared so only the margins set the space between tabs.
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes the tabs split the row equally. The new params
            // replace any params the tab had before.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
