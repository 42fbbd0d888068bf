/*
 * Stand-in for the JSON object of the com.elvano.android.framework library (not served):
 * a thin wrapper around org.json.JSONObject. getString gives null and getIntValue 0 for a
 * missing key.
 */
package com.elvano.android.framework.json;

public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject() {
        this(new org.json.JSONObject());
    }

    public JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value instanceof JSONObject ? ((JSONObject) value).json : value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public String getString(String key) {
        Object value = json.opt(key);
        return value == null || value == org.json.JSONObject.NULL ? null : value.toString();
    }

    public int getIntValue(String key) {
        return json.optInt(key, 0);
    }

    public String toJSONString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
