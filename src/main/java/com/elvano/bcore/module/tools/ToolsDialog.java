/*
 * Builds a modal dialog in code: a vertical layout holding a title, a body and a row of buttons,
 * where the title and body stay hidden until they are set. Callers set the title and content, then
 * setButtonEvent adds the buttons. Each button first dismisses the dialog and then reports itself
 * to the listener. Because the dialog cannot be cancelled, a button press is the only way the user
 * closes it.
 */
package com.elvano.bcore.module.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 工具模块的提示框: 标题, 内容, 一排按钮; 点击按钮回调 OnButtonClickListener 并关闭
 */
public class ToolsDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final LinearLayout mButtons;

    /**
     * The pressed Button is passed so that one listener can tell the buttons apart, for instance
     * by their text.
     */
    public interface OnButtonClickListener {
        void onClick(Button b);
    }

    public ToolsDialog(Context context) {
        super(context);
        // The system title bar is removed; the title is shown instead in mTitle through the
        // setTitle override.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels. At density 2.0 this is 32 px, used for the outer padding and for the
        // body's top and bottom padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        // Hidden parts take no space, so a dialog with no title starts with its body.
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);

        mContent = new TextView(context);
        mContent.setTextSize(15);
        mContent.setPadding(0, pad, 0, pad);
        mContent.setVisibility(View.GONE);
        root.addView(mContent);

        mButtons = new LinearLayout(context);
        mButtons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mButtons);

        setContentView(root);
        // Back and outside taps do not close the dialog; with an empty button array the user has
        // no way to close it.
        setCancelable(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        mContent.setText(content);
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * 按文本依次添加按钮
     */
    public void setButtonEvent(final OnButtonClickListener listener, String[] buttonTexts) {
        // Earlier buttons are removed, so a second call replaces the row rather than adding to it.
        mButtons.removeAllViews();
        for (String text : buttonTexts) {
            final Button button = new Button(getContext());
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, and it is dismissed even
                    // when listener is null.
                    dismiss();
                    if (listener != null) {
                        listener.onClick(button);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons.
            mButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
