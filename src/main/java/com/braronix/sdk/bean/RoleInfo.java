/*
 * Role report bean: the caller fills server, role and account fields, then toJson builds a JSON
 * string and toTreeMap a key-sorted string map. Both write the same keys, including several fixed
 * empty placeholders, except that sign appears only in the JSON.
 */
package com.braronix.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo extends BaseBean {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String vipLevel;
    public String roleBalance;
    public boolean isCreateRole;
    public String partyName;
    public String channelMark;
    public String appid;
    public String token;
    public String imeil;
    public String sign;

    public String roleCreateTime;

    public String toJson() {
        // The result is empty if a JSONException is thrown, and null fields other than appid are
        // omitted by JSONObject.put.
        String result = "";
        JSONObject job = new JSONObject();
        try {

            job.put("server_id", serverId);
            job.put("server_name", serverName);
            job.put("role_id", roleId);
            job.put("role_name", roleName);
            job.put("role_level", roleLevel);
            // Profession, gender, power and party id are always sent as empty strings; no field
            // feeds them.
            job.put("role_profession_id", "");
            job.put("role_profession_name", "");
            job.put("role_gender", "");
            job.put("role_power", "");
            job.put("role_vip_level", vipLevel);
            job.put("role_balance", roleBalance);
            // The action is derived from isCreateRole: true gives create, and false, the default,
            // gives up_level.
            job.put("role_action", isCreateRole ? "create" : "up_level");
            job.put("role_party_id", "");
            job.put("role_party_name", partyName);
            job.put("channel_mark", channelMark);
            // appid is already a String, so appending an empty string turns null into the text
            // null rather than dropping the key.
            job.put("appid", appid + "");
            job.put("token", token);
            job.put("imeil", imeil);
            job.put("sign", sign);


            result = job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        // Keys iterate alphabetically, starting appid, channel_mark, imeil, role_action, and null
        // fields remain as entries with null values.
        TreeMap treemap = new TreeMap();
        treemap.put("server_id", serverId);
        treemap.put("server_name", serverName);
        treemap.put("role_id", roleId);
        treemap.put("role_name", roleName);
        treemap.put("role_level", roleLevel);
        treemap.put("role_profession_id", "");
        treemap.put("role_profession_name", "");
        treemap.put("role_gender", "");
        treemap.put("role_power", "");
        treemap.put("role_vip_level", vipLevel);
        treemap.put("role_balance", roleBalance);
        treemap.put("role_action", isCreateRole ? "create" : "up_level");
        treemap.put("role_party_id", "");
        treemap.put("role_party_name", partyName);
        treemap.put("channel_mark", channelMark);
        treemap.put("appid", appid + "");
        treemap.put("token", token);
        treemap.put("imeil", imeil);

        return treemap;
    }

}
