/*
 * Wraps AppLog analytics in a process-wide singleton. init reads the isOpen config value and, only
 * when it is "true", starts BDConvert and AppLog once, using the asset appId and a channel. The
 * enabled flag gates every reporting method, so register, pay, setUserId and setPayType do nothing
 * until init has run with the flag on. payType is shared state: setPayType writes it and pay reads
 * it.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.FileUtil;
import com.braronix.sdk.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppLogManager {
    public static AppLogManager instance;
    public boolean enabled = false;
    public boolean loaded = false;
    public String payType = "";

    /**
     * Creation is synchronized and lazy; a call from a non-main thread is only logged, not
     * refused.
     */
    public synchronized static AppLogManager getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg(" AppLogManager myLooper");
        }
        if (instance == null) {
            instance = new AppLogManager();
        }
        return instance;
    }

    /**
     * Returns an empty string if assets/config.properties cannot be read or has no jl_appId.
     */
    public final String readAppId(Context context) {
        String appid = "";
        try (InputStream in = context.getAssets().open("config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            appid = properties.getProperty("jl_appId", "");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(MLog.W, "not appId");
        }
        return appid;
    }

    public void init(Activity context) {
        // enabled is recomputed on every call, so a later call with the flag off stops reporting
        // even after AppLog has started.
        enabled = TextUtils.equals(FileUtil.getConfigValue(context, "isOpen"),"true");

        // loaded makes the AppLog setup run at most once per process.
        if (enabled && !loaded) {
            // Appending "" turns a null id into the text "null", so the "100" default below
            // applies only when the result is empty.
            String thirdChannelId = CheckUtils.getThirdChannelId(context) + "";
            MgLog.msg("AppLogManagerCHANNEL:" + thirdChannelId);
            String channel = TextUtils.isEmpty(thirdChannelId) ? "100" : thirdChannelId;
           InitConfig config = new InitConfig(readAppId(context), channel);
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(true);
            config.setEnablePlay(true);
            config.setMacEnable(false);
            config.setH5BridgeAllowAll(true);
            config.setH5BridgeEnable(true);
            config.setAbEnable(true);

            AppLog.setEncryptAndCompress(true);
            IAppLogInstance logInstance = AppLog.getInstance();

            BDConvert.getInstance().init(context, logInstance);
            AppLog.init(context,config, context);
            MgLog.msg("AppLogManagerisLoad:" + loaded);
            // loaded is set only after both init calls return, so an exception from them leaves it
            // false and a later init tries again.
            loaded = true;
        } else {
            MgLog.msg("AppLogManagerinit:isLoad:" + loaded + " isopen:" + enabled);
        }
    }


    /**
     * 注册
     */
    public void register(String account, boolean isRegister) {
        if (!enabled) return;
        MgLog.msg("appLogEvent:" + account + " isStart:" + AppLog.getInstance().hasStarted());
        GameReportHelper.onEventRegister(account, isRegister);
    }

    /**
     * 支付
     */
    public void pay(PayParam info, boolean isSuccess) {
        if (!enabled) return;
        // The formatted amount is cast to int for the event, which truncates, e.g. 6.99 is
        // reported as 6.
        double price = CheckUtils.formatDouble(info.money);
        // Without an earlier setPayType the method becomes wechat, and it stays set for later
        // payments.
        if (TextUtils.isEmpty(payType)) {
            payType = "wechat";
        }
        MgLog.msg("  appLogEvent:payisStart:" + AppLog.getInstance().hasStarted());
        GameReportHelper.onEventPurchase("purchase", info.productName, "1", 1, payType, "¥", isSuccess, (int) price);

    }

    public void setUserId(String userName) {
        if (!enabled) return;
        // UserManager.logout passes null here to clear the id.
        AppLog.setUserUniqueID(userName);
    }

    public void setPayType(String type) {
        // A type set while reporting is disabled is dropped, not kept for later.
        if (!enabled) return;
        payType = type;
    }
}
