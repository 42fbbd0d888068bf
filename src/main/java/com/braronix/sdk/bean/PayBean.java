/*
 * Payment request bean: the caller sets order, role, server and product fields, then toJson
 * produces a JSON string and toTreeMap a key-sorted string map. Both emit the same keys, renamed
 * to snake case where needed, except that sign appears only in the JSON.
 */
package com.braronix.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBean extends BaseBean {
    public int appid;
    public String prefix;
    public String imeil;
    public String sign;
    public String roleid;
    public String serverid;
    public String token;
    public String attach;
    public String productID;
    public String serverName;
    public String amount;
    public String rolename;
    public String rolelevel;

    public String productName;
    /**
     * Defaults to empty, so product_desc stays in the JSON output unless a caller sets it to null.
     */
    public String productDesc = "";




    public String toJson() {
        // Overrides BaseBean.toJson even without the annotation. It returns an empty string on
        // JSONException, and null string fields are left out because JSONObject.put removes keys
        // with null values.
        String result = "";
        JSONObject job = new JSONObject();
        try {
            job.put("appid", appid);
            job.put("sign", sign);
            job.put("token", token);
            job.put("imeil", imeil);
            job.put("channel_mark", prefix);
            job.put("amount", amount);
            job.put("serverid", serverid);
            job.put("roleid", roleid);
            job.put("rolename", rolename);
            job.put("attach", attach);
            job.put("rolelevel", rolelevel);
            job.put("server_name", serverName);

            job.put("product_id", productID);
            job.put("product_name", productName);
            job.put("product_desc", productDesc);
            result = job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        // appid + "" turns the int into text, e.g. 42 becomes "42". Null string fields stay as
        // entries, unlike in toJson, and keys iterate alphabetically from amount, appid and attach
        // onward.
        TreeMap treemap = new TreeMap();
        treemap.put("appid", appid + "");
        treemap.put("token", token);
        treemap.put("imeil", imeil);
        treemap.put("channel_mark", prefix);
        treemap.put("amount", amount);
        treemap.put("serverid", serverid);
        treemap.put("roleid", roleid);
        treemap.put("rolename", rolename);
        treemap.put("attach", attach);
        treemap.put("rolelevel", rolelevel);
        treemap.put("server_name", serverName);

        treemap.put("product_id", productID);
        treemap.put("product_name", productName);
        treemap.put("product_desc", productDesc);
        return treemap;
    }

}
