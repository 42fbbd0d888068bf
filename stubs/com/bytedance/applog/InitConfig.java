/*
 * Stand-in for ByteDance AppLog's InitConfig (an analytics service, not served): holds the app id,
 * channel and switches the SDK sets.
 */
package com.bytedance.applog;

public class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean imeiEnable, autoTrackEnabled, logEnable, enablePlay, macEnable, h5BridgeAllowAll, h5BridgeEnable, abEnable;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrackEnabled = enable;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }

    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }

    public void setH5BridgeAllowAll(boolean allow) {
        h5BridgeAllowAll = allow;
    }

    public void setH5BridgeEnable(boolean enable) {
        h5BridgeEnable = enable;
    }

    public void setAbEnable(boolean enable) {
        abEnable = enable;
    }
}
