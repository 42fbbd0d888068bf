/*
 * Configuration mapped by Gson from JSON keys, holding qq and wx ids and secrets, a game id, and
 * three on/off flags exposed as boolean checks.
 */
package com.braronix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

public class ConfigBean {
    @SerializedName("qq_apppid")
    public String qq_apppid;
    @SerializedName("qq_secret")
    public String qq_secret;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("username_type")
    private int openAccount;
    @SerializedName("wx_apppid")
    public String wx_apppid;
    @SerializedName("wx_secret")
    public String wx_secret;
    @SerializedName("qq_type")
    public int qq_type;
    @SerializedName("wx_type")
    private int wx_type;

    /**
     * Each check is true only for the value 1; 0, any other number or a missing key gives false.
     */
    public boolean isOpenAccount() {
        return openAccount == 1;
    }

    public boolean isOpenWxLogin() {
        return wx_type == 1;
    }
    public boolean isOpenQqLogin() {
        return qq_type == 1;
    }


}
