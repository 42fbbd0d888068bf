/*
 * An Html tag handler that sets the third-party services list title, including its book-title
 * brackets, to 16 dp whenever the parsed text contains it.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * 处理协议标签中指定内容的大小
 */
public class SizeLabel implements Html.TagHandler {
    private Context context;
    private int size = 16;

    public SizeLabel(Context context) {
        this.context = context;
    }

    public int dip2px(float dpVal) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, truncated to
        // 44.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String allText = output.toString();
        if (allText.contains("《第三方服务共享清单》")) {
            String beforeText = allText.split("《第三方服务共享清单》")[0];
            int startIndex = beforeText.length();
            // The span starts after the text before the first occurrence and covers 11 characters,
            // the marker's length with its brackets; it is set again on each tag callback.
            output.setSpan(new AbsoluteSizeSpan(dip2px(size)), startIndex, startIndex + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
