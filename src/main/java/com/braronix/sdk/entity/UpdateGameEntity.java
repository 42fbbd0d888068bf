/*
 * Gson-mapped game info whose JSON keys match the field names; visitor starts at 0, so it stays 0
 * when the JSON omits it.
 */
package com.braronix.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class UpdateGameEntity {
    @SerializedName("game_id")
    public int game_id;
    @SerializedName("game_kind")
    public int game_kind;
    @SerializedName("visitor")
    public int visitor = 0;
    @SerializedName("status")
    public boolean status;
    @SerializedName("version")
    public int version;
    @SerializedName("url")
    public String url;
}
