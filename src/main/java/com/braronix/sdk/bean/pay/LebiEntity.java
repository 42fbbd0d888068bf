/*
 * Holds a coin balance record from JSON: its id, owner, type, remaining value, amount, status,
 * expiry and game.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class LebiEntity {

    @SerializedName("mc_id")
    public int lebiId; // 平台币 编号

    @SerializedName("userid")
    public int userId; // 平台币 用户 id

    @SerializedName("title")
    public String title; // 乐币币描述

    @SerializedName("coin_type")
    public String type; // 乐币币 编号

    /**
     * Both the remaining value and the amount are strings, not numbers, so they must be parsed
     * before any arithmetic.
     */
    @SerializedName("mc_coin_residue")
    public String lebiValue; // 余乐币

    @SerializedName("amount")
    public String amount; // 消费的乐币

    @SerializedName("status")
    public int status; // 乐币状态

    @SerializedName("mc_expire_time")
    public String expireTime; //到期时间

    @SerializedName("game_id")
    public int game_id;
}
