/*
 * Holds one download's identity, target path and live progress; DownloadControl's shared listener
 * writes status, byte counts and speed here and forwards events to listener.
 */
package com.braronix.sdk.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloadBean {
    public int gameId;//该任务在游戏库唯一标识ID
    public int taskId;//taskID 唯一标识
    public String url;    //下载地址
    public String name;		//下载文件名
    public String icon;    //游戏图标
    public String tag;
    /**
     * Holds FileDownloadStatus byte values, or -100 for an untracked state.
     */
    public int status;		//下载状态
    public String localpath;    //下载之后本地存储地址
    public int soFarBytes;    //已下载大小
    public int totalBytes;    //文件总大小
    public String downloadTime;
    public String createTime;
    public int speed; // 下载实时 速度
    public DownloaderListener listener;
    public BaseDownloadTask downloadTask;
}
