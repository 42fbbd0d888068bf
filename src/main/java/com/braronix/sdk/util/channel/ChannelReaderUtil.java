/*
 * Reads the APK's zip comment and returns it trimmed as the channel.
 */
package com.braronix.sdk.util.channel;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * 从 APK 的 zip 注释读取渠道号, 没有时为 ""
 */
public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        // try-with-resources closes the APK on every path. A null comment, or any exception while
        // opening or reading, yields the empty string.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
