/*
 * Supplies no-op callbacks so callers override only what they need. DownloadControl forwards only
 * progress, error, completed and connected to it.
 */
package com.braronix.sdk.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloaderListener {
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    public void error(BaseDownloadTask task, Throwable e) {

    }

    public void completed(BaseDownloadTask task) {

    }

    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }

    public void warn(BaseDownloadTask task) {

    }
}
