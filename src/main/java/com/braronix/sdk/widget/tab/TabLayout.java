/*
 * Builds a row of equal-width TextView tabs and keeps it in step with a ViewPager2 in both
 * directions. initView creates the tabs and records them in tabViews, whose index is the page
 * index; bindViewPager stores the pager and registers a page callback. A tap only asks the pager
 * for its page. The restyling then arrives through onPageSelected, which calls setSelectedTab, so
 * a tab is highlighted by the same path whether the page changed by a tap or by a swipe.
 */
package com.braronix.sdk.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.braronix.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of text tabs for a ViewPager2: tapping a tab shows its page, and the selected tab (dark,
 * underlined) follows page changes.
 */
public class TabLayout extends LinearLayout {
    /**
     * Position i in this list is page i; setSelectedTab walks it to restyle every tab.
     */
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Null until bindViewPager runs, and the tab click handlers read it, so the pager must be
     * bound before a tab can be tapped.
     */
    private ViewPager2 viewPager;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One equal-width tab per title; tab i stands for page i, and the first starts selected.
     */
    public void initView(List<String> titles) {
        // Clearing both the child views and the list lets initView be called again with new titles
        // without old tabs remaining.
        removeAllViews();
        tabViews.clear();
        int padding = DisplayUtil.dip2px(getContext(), 10);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(titles.get(i));
            tabView.setTextSize(14.0f);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, padding, 0, padding);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 shares the row evenly, so four tabs each get a quarter.
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tabView);
        }
        setSelectedTab(0);
    }

    public void bindViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setSelectedTab(position);
            }
        });
    }

    private void setSelectedTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tabView = tabViews.get(i);
            boolean selected = i == position;
            tabView.setTextColor(Color.parseColor(selected ? "#333333" : "#A8B0CC"));
            int flags = tabView.getPaintFlags();
            // Only the underline bit is set or cleared, so any other paint flags on the text are
            // kept.
            tabView.setPaintFlags(selected ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
