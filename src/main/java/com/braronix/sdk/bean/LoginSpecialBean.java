/*
 * Login request bean like LoginBean but with extra cappid and qmKey entries. toJson yields a JSON
 * string, and toTreeMap yields a key-sorted map of the same entries except sign. Most optional
 * strings are added only when non-empty, and both methods read the fields without changing them.
 */
package com.braronix.sdk.bean;

import android.text.TextUtils;

import com.braronix.sdk.utils.BzddUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登陆数据实体类
 */
public class LoginSpecialBean extends BaseBean {
    public String username;
    public String channelToken;
    public String sign;
    public int gameid;
    public String prefix;
    public int appid;
    public String imeil;

    /**
     * Filled from BzddUtils.getAppInfo().get5() when each bean is constructed, so the value is
     * read at creation time, not at serialization. It is sent as qmKey only if non-empty.
     */
    public String sd15 = BzddUtils.getAppInfo().get5();
    public String cappid;
    public String cchid;
    public String userId;
    public String extparam;

    public String ext;

    @Override
    public String toJson() {
        // The result is empty if a JSONException occurs. The int fields appid and gameid are
        // always written, as 0 when unset, and device is fixed to the string 2.
        String result = "";
        JSONObject job = new JSONObject();
        try {
            job.put("appid", appid);
            job.put("sign", sign);
            if (!TextUtils.isEmpty(username)) {
                job.put("username", username);
            }
            job.put("imeil", imeil);
            job.put("gameid", gameid);
            job.put("channel_mark", prefix);
            if (!TextUtils.isEmpty(channelToken)) {
                job.put("channel_token", channelToken);
            }
            if (!TextUtils.isEmpty(cappid)) {
                job.put("cappid", cappid);
            }
            job.put("device", "2");
            job.put("ext", ext);
            if (!TextUtils.isEmpty(userId)) {
                job.put("user_id", userId);
            }
            if (!TextUtils.isEmpty(extparam)) {
                job.put("extparam", extparam);
            }

            if (!TextUtils.isEmpty(sd15)){
                job.put("qmKey", sd15);
            }
            result = job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        // Keys come out alphabetically, for example appid, channel_mark, device, ext, gameid,
        // imeil when no optional field is set. ext and imeil are kept even when null.
        TreeMap treemap = new TreeMap();
        treemap.put("appid", appid + "");
        if (!TextUtils.isEmpty(username)) {
            treemap.put("username", username);
        }
        treemap.put("imeil", imeil);
        treemap.put("gameid", gameid + "");
        treemap.put("channel_mark", prefix);
        if (!TextUtils.isEmpty(channelToken)) {
            treemap.put("channel_token", channelToken);
        }
        if (!TextUtils.isEmpty(cappid)) {
            treemap.put("cappid", cappid);
        }
        treemap.put("device", "2");
        if (!TextUtils.isEmpty(userId)) {
            treemap.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(sd15)){
            treemap.put("qmKey", sd15);
        }
        treemap.put("ext", ext);
        if (!TextUtils.isEmpty(extparam)) {
            treemap.put("extparam", extparam);
        }
        return treemap;
    }
}
