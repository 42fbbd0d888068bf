/*
 * Builds one float-menu entry from a FloatItemInfo: it inflates a layout, adds it as its only
 * child, and fills in the icon, the title and the red dot from the item. A click on that child is
 * passed to the registered listener with the item. Selection is shown only by the background color
 * of the inner item view; the icon stays the checked one.
 */
package com.braronix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.util.MResource;

public class MainMenuItemView extends LinearLayout implements View.OnClickListener {
    private View itemView;
    private View redDotView;
    /**
     * Read directly for its icon, title and red-dot flag, and passed back on a click.
     */
    FloatItemInfo floatItemInfo;
    MainMenuItemClickListener mainMenuItemClickListener;
    View contentView;

    public MainMenuItemView(Context context, FloatItemInfo item) {
        super(context);
        this.floatItemInfo = item;
        initView(context, item);
        initListener();
    }

    private void initListener() {
        contentView.setOnClickListener(this);
    }

    private void initView(Context context, FloatItemInfo item) {
        // Inflated with no parent and then added, so the root's layout attributes from the XML are
        // not kept and LinearLayout's default params apply.
        contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "braronix_menu_item_main"), null);
        addView(contentView);
        itemView = contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "braronix_menu_item_view"));
        ImageView imageView = contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "braronix_menu_icon_view"));
        // Always the checked icon; the reSet methods change only the background.
        imageView.setBackgroundResource(item.checkedIcon);
        TextView textView = contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "braronix_menu_title_view"));
        textView.setText(item.title);
        redDotView = contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "braronix_red_dot"));
        // Unlike the portrait entry, the dot starts in the state stored on the item.
        showRedCotView(item.isShowRedCot());
    }

    @Override
    public void onClick(View v) {
        // Only contentView has this listener, so v is contentView and the check passes.
        if (v.getId() == contentView.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(floatItemInfo);
            }
        }
    }

    /**
     * An opaque dark gray for an unselected entry.
     */
    public void reSetItemMenuStyle() {
        itemView.setBackgroundColor(Color.parseColor("#363B3F"));
    }

    public void reSetItemMenuStyleToTrue() {
        // White at alpha 0x1a, which is 26 of 255 or about 10%, for the selected entry.
        itemView.setBackgroundColor(Color.parseColor("#1affffff"));
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space.
     */
    public void showRedCotView(boolean isShowRedCot) {
        if (redDotView != null) {
            redDotView.setVisibility(isShowRedCot ? VISIBLE : INVISIBLE);
        }
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfo itemInfo);
    }
}
