/*
 * Login request bean whose public fields are serialized in two ways: toJson builds a JSON string,
 * and toTreeMap builds a key-sorted string map of nearly the same keys but without sign. Callers
 * set the fields first, and neither method changes them.
 */
package com.braronix.sdk.bean;

import android.text.TextUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean extends BaseBean {
    public String username;
    public String channelToken;
    public String sign;
    public int gameid;
    public String prefix;
    public int appid;
    public String imeil;
    public String userId;
    public String extparam;

    public String ext;

    @Override
    public String toJson() {
        // The result stays empty if a JSONException is thrown. JSONObject.put drops a key whose
        // value is null, so unset string fields never appear, while the int fields appear as 0.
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
            if (!TextUtils.isEmpty(userId)) {
                job.put("user_id", userId);
            }
            job.put("device", "2");
            job.put("ext", ext);
            job.put("extparam", extparam);
            result = job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public TreeMap<String, String> toTreeMap() {
        // TreeMap orders keys alphabetically, so iteration runs appid, channel_mark,
        // channel_token, device, ext, extparam, gameid, imeil and on. Unlike JSONObject, it keeps
        // null values as entries.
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
        treemap.put("device", "2");
        if (!TextUtils.isEmpty(userId)) {
            treemap.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(extparam)) {
            treemap.put("extparam", extparam);
        }
        treemap.put("ext", ext);
        return treemap;
    }
}
