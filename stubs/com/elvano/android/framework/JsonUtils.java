/*
 * Stand-in for the JSON helper of the com.elvano.android.framework library (not served):
 * parses with org.json.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;

public class JsonUtils {

    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(new org.json.JSONObject(text));
        } catch (org.json.JSONException e) {
            throw new JSONException("not a JSON object: " + text, e);
        }
    }
}
