/*
 * Builds one portrait menu entry from a FloatItemInfoPort. It inflates its layout into itself,
 * fills in the title, and sets the entry's width to one fifth of the window's shorter side. A
 * click on the view is sent to the registered listener along with the entry's item. The two reSet
 * methods switch between the unselected look (gray 14 sp text, unchecked icon, hidden divider) and
 * the selected one (dark 16 sp text, checked icon, visible divider). The red dot is not set when
 * the view is built; showRedCotView sets it.
 */
package com.braronix.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;

public class MainMenuItemPortView extends LinearLayout implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private View redDotView;
    private View dividerView;
    /**
     * Its checkedIcon, uncheckedIcon and title are read directly, and it is passed back on a
     * click.
     */
    FloatItemInfoPort floatItemInfo;
    MainMenuItemClickListener mainMenuItemClickListener;
    LinearLayout contentView;

    /**
     * The context must be an Activity, because initView casts it to one to read the window size.
     */
    public MainMenuItemPortView(Context context, FloatItemInfoPort item) {
        super(context);
        this.floatItemInfo = item;
        initView(context, item);
        initListener();
    }

    private void initListener() {
        setOnClickListener(this);
    }

    private void initView(Context context, FloatItemInfoPort item) {
        // Attaching to this view lets the findViewById calls below search the inflated layout.
        LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "braronix_menu_item_main_port"), this, true);
        contentView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_menu_item_root"));
        iconView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_menu_icon_view"));
        titleView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_menu_title_view"));
        dividerView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_divider"));
        // Searched only inside the root. A null result is allowed, since showRedCotView checks for
        // it.
        redDotView = contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "braronix_red_dot"));
        titleView.setText(item.title);
        int windowsWidth = DisplayUtil.getWindowsWidth((Activity) getContext());
        int windowsHeight = DisplayUtil.getWindowsHeight((Activity) getContext());
        int itemWidth;
        // One fifth of the shorter side, so the width stays the same on rotation. Both 1080 by
        // 2340 and 2340 by 1080 give 216.
        if (windowsWidth > windowsHeight) {
            itemWidth = windowsHeight / 5;
        } else {
            itemWidth = windowsWidth / 5;
        }
        // The root was inflated into this LinearLayout, so its params are LinearLayout params and
        // the cast holds.
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.width = itemWidth;
        contentView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // initListener registers this view on itself, so v is this view and the id check passes.
        if (v.getId() == getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(floatItemInfo);
            }
        }
    }

    /**
     * Text sizes are in sp. INVISIBLE keeps the divider's space, so the entry does not change size
     * when selected.
     */
    public void reSetItemMenuStyle() {
        titleView.setTextColor(Color.parseColor("#A8B0CC"));
        titleView.setTextSize(14.0f);
        iconView.setBackgroundResource(floatItemInfo.uncheckedIcon);
        dividerView.setVisibility(INVISIBLE);
    }

    public void reSetItemMenuStyleToTrue() {
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(16.0f);
        iconView.setBackgroundResource(floatItemInfo.checkedIcon);
        dividerView.setVisibility(VISIBLE);
    }

    /**
     * Only one listener is kept. Passing null stops click delivery.
     */
    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    /**
     * INVISIBLE rather than GONE, so showing the dot does not shift the layout.
     */
    public void showRedCotView(boolean isShowRedCot) {
        if (redDotView != null) {
            redDotView.setVisibility(isShowRedCot ? VISIBLE : INVISIBLE);
        }
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfoPort itemInfo);
    }
}
