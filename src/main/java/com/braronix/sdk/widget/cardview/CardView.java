/*
 * FrameLayout that paints itself white with 8 dp rounded corners unless the layout gives it a
 * background, and clips its children to its outline.
 */
package com.braronix.sdk.widget.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.braronix.sdk.utils.DisplayUtil;

/**
 * 圆角卡片容器; 布局里设了 background 时用布局的背景
 */
public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The super constructor has already applied any XML background, so a non-null value here
        // means the layout's background is kept.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // 8 dp is converted per screen density, for example 16 px at density 2.
            background.setCornerRadius(DisplayUtil.dp2px(context, 8));
            setBackground(background);
        }
        // 子 View 按背景圆角裁剪
        setClipToOutline(true);
    }
}
