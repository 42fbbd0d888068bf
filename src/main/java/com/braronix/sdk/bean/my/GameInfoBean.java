/*
 * Gson maps name, image_url, num and version onto public fields; num and version are both kept as
 * strings.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏的最新版本信息
 */
public class GameInfoBean {
    @SerializedName("name")
    public String name;

    @SerializedName("image_url")
    public String imageUrl;

    /** 版本号(数字) */
    @SerializedName("num")
    public String num;

    /** 版本名 */
    @SerializedName("version")
    public String version;

    public String getName() {
        return name;
    }
}
