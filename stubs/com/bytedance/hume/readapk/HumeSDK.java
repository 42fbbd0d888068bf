/*
 * Stand-in for ByteDance's Hume channel reader (not served): it reads the channel that a packer
 * wrote into the APK (here the APK's zip comment, through the SDK's own ChannelReaderUtil).
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import com.braronix.sdk.util.channel.ChannelReaderUtil;

public class HumeSDK {

    public static String getChannel(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }
}
