/*
 * Shows a row with a title, a content text and a red-dot counter, inflated into this
 * RelativeLayout. load fills the texts and routes row clicks through OnClick, so taps less than
 * 1500 ms after an accepted tap are dropped. setRedDot shows a positive count, capped at "99+",
 * and hides the dot otherwise.
 */
package com.braronix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class NormalItemView extends RelativeLayout {
    private TextView contentView;
    private TextView redDotView;
    private TextView titleView;

    public NormalItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors inflate the same layout. The attributes are not read.
     */
    public NormalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Attached to this view so the lookups below search the inflated layout.
        LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "braronix_normal_item"), this, true);
        titleView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_title_view"));
        contentView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_content_view"));
        redDotView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_red_dot"));
    }

    /**
     * Each call installs a new proxy with its own 1500 ms window. The item listener is called with
     * no check, so it must not be null when the row is clicked.
     */
    public void load(String title, String content, ItemClickListener itemClickListener) {
        titleView.setText(title);
        contentView.setText(content);
        setOnClickListener(OnClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick();
            }
        }));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }


    public void setContentTextColor(int color){
        if (contentView!=null){
            contentView.setTextColor(color);
        }
    }

    /**
     * For example, 5 shows "5", 150 shows "99+", and 0 or a negative count hides the dot while
     * leaving its last text.
     */
    public void setRedDot(int num) {
        if (num > 0) {
            redDotView.setVisibility(VISIBLE);
            redDotView.setText("" + num);
            if (num > 99) {
                redDotView.setText("99+");
            }
        } else {
            redDotView.setVisibility(INVISIBLE);
        }

    }

    /**
     * The color string is parsed, for example "#333333". A string that cannot be parsed throws
     * IllegalArgumentException.
     */
    public void setTitleColor(String color) {
        titleView.setTextColor(Color.parseColor(color));
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
