/*
 * Common request fields, copied from DeviceManager, Constants and UpdateSDKPresenter when an
 * instance is constructed, so later changes to those sources are not seen by an existing request.
 */
package com.braronix.sdk.entity;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.util.Constants;

/**
 * 基础请求信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseRequset {
    public int gameid;
    public int appid;
    public String imeil;
    public String oaid;
    public String version;
    public int channel_id;

    public BaseRequset() {
        // A null or empty gameid becomes 0, but a non-numeric one makes the constructor throw
        // NumberFormatException; appid below works the same way.
        gameid = TextUtils.isEmpty(DeviceManager.gameid) ? 0 : Integer.parseInt(DeviceManager.gameid);
        appid = TextUtils.isEmpty(DeviceManager.appid) ? 0 : Integer.parseInt(DeviceManager.appid);
        imeil = DeviceManager.imei;
        oaid = Constants.oaid;
        version = UpdateSDKPresenter.SDK_VERSION_NAME;
    }
}
