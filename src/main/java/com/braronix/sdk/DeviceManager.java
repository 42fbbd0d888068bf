/*
 * Resolves app and device identity once and keeps it in static fields. The constructor, reached
 * through the double-checked getInstance, runs readMetaData, which fills imei, appid, gameid,
 * appKey and channelId. The channel comes from getNewChannel, which tries an APK entry name, then
 * ChannelReaderUtil, then a SharedPreferences cache, and writes any newly found channel back to
 * that cache. channelId keeps its default of 100 unless the channel or the QM_AGENT metadata
 * yields an integer.
 */
package com.braronix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.Util;
import com.braronix.sdk.util.channel.ChannelReaderUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceManager {
    public static DeviceManager instance;
    public static String imei;
    public static String gameid;
    public static String appid;
    public static String appKey;
    public static int channelId = 100;
    public DeviceManager(Context context) {
        init(context);
    }
    public static DeviceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager(context);
                }
            }
        }
        return instance;
    }


    public final void init(Context context){
        readMetaData(context);
    }


    public final void readMetaData(Context context){
        PackageManager packageManager = context.getPackageManager();
        imei = getImei(context);
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so an absent QM_APPID or QM_GAMEID
                // becomes "0".
                appid = bundle.getInt("QM_APPID") + "";
                gameid = bundle.getInt("QM_GAMEID") + "";
                // String.valueOf of an int is never empty, so the agent branch is always taken
                // when no channel is found; a missing QM_AGENT gives channelId 0.
                String agent = String.valueOf(bundle.getInt("QM_AGENT"));
                appKey = bundle.getString("QM_APPKEY");
                String  channel = getNewChannel(context);
                MgLog.msg("channel = " + channel);
                try {
                    // The channel takes precedence over the agent. A non-numeric channel throws
                    // NumberFormatException, which is caught below, so channelId stays unchanged
                    // and the agent is not tried.
                    if (channel != null && !"".equals(channel)) {
                        channelId = Integer.parseInt(channel);
                        MgLog.msg("不为空");
                    } else if(!TextUtils.isEmpty(agent)){
                        channelId = Integer.parseInt(agent);
                    }
                } catch (NumberFormatException e) {
                    MgLog.msg("channel NumberFormatException= " + e.getLocalizedMessage());
                }


            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MgLog.msg("channel NameNotFoundException= " + e.getLocalizedMessage());
        }
    }

    //从APK中META-INF/gamechannel开头的文件名读取渠道号
    public  String getChannel(Context context) {
        // Takes the first APK entry whose name starts with META-INF/gamechannel and returns the
        // text between its first and second underscore. For example, META-INF/gamechannel_1234
        // gives 1234 and META-INF/gamechannel_12_x gives 12. No match, no text after an
        // underscore, or a read error gives "".
        String channel = "";
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile apkZip = null;
        try {
            apkZip = new ZipFile(apkPath);
            Enumeration<?> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/gamechannel")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            MgLog.msg("getChannel:>>>>>>>>>>" + e.getLocalizedMessage());
            channel = "";
        } finally {
            // The zip is closed in every case: match, no match or exception.
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(channel)) {
            return "";
        }
        String[] split = channel.split("_");
        if (split == null) {
            return "";
        }
        if (split.length < 2) {
            return "";
        }
        return split[1];
    }

    public String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If getUniquePsuedoID throws, the exception is ignored and the earlier static imei is
        // returned, which is null on the first call.
        try {
           imei = Util.getUniquePsuedoID();
        } catch (Exception e) {
        }
        return imei;
    }

    public String getNewChannel(Context context){
        // Only a channel found in the APK or by ChannelReaderUtil is cached, so a build with no
        // marker falls back to a value cached by an earlier run or by SDkManager.init.
        String channel = getChannel(context);
        if(TextUtils.isEmpty(channel)){
            channel = ChannelReaderUtil.getChannel(context);
        }
        if(TextUtils.isEmpty(channel)){
            channel = getCacheChannel(context);
        }else{
            saveChannelCache(context,channel);
        }
        return channel;
    }


    public static void saveChannelCache(Context context, String channel) {
        // Stores under KEY_CHANEl_AGENT in the preferences file named by DownloadControl.KEY_URL.
        // SDkManager.init also writes the HumeSDK channel here, so the value written last wins.
        MgLog.msg("device:saveChannel cache:" + channel);
        context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE)
                .edit().putString(DownloadControl.KEY_CHANEl_AGENT, channel).apply(); //apply将保存到内存，并非马上保存到硬盘，所以高效
    }
    public static String getCacheChannel(Context context) {
        // Returns "" when nothing has been cached.
        String channel = context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE)
                .getString(DownloadControl.KEY_CHANEl_AGENT, "");
        MgLog.msg("device:getChannel cache" + channel);
        return channel;
    }
}
