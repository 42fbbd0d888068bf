/*
 * Holds a version-check reply with public fields plus getters and setters, so callers may read it
 * either way. No method checks status, so it is up to callers to compare it with 2 before they use
 * the URLs.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

public class VersionBean {

    @SerializedName("status") // 有版本更新则为2
    public int status;

    /**
     * This field is filled from the file_url key and is returned unchanged by getUrl.
     */
    @SerializedName("file_url")
    public String url;//版本更新地址

    @SerializedName("game")
    public GameInfoBean gameInfo;//游戏信息对象

    /**
     * This field is filled from the short_link key, and getImageUrl and setImageUrl read and write
     * this same value.
     */
    @SerializedName("short_link")
    public String imageUrl;//版本下载地址

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setGameInfo(GameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
