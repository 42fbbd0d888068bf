/*
 * Backs the update-download dialog. onPCreate binds the list view, fills it from DownloadControl's
 * queue and wraps each queued bean's listener so every download event also refreshes the list.
 * Each wrapper forwards to the bean's earlier listener first, so that listener's own handling
 * still runs. The dialog cannot be dismissed by touching outside it, and onPDestroy removes the
 * first queued download before terminating the process.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.download.DownloadManagerAdapter;
import com.braronix.sdk.download.DownloaderListener;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IUpdateDialogActivityPrsenter;
import com.braronix.sdk.util.MResource;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.List;

public class UpdateDialogActivityPresenter extends BasePresenter implements IUpdateDialogActivityPrsenter {
    public ListView downloadList;
    public DownloadManagerAdapter downloadAdapter;
    public Activity activity;

    @Override
    public void onPCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        initDownloadList();
    }

    @Override
    public void onPDestroy() {
        // Only the first adapter item is removed from DownloadControl. The adapter exists only if
        // the queue was non-empty when the dialog was created.
        if (downloadAdapter != null && downloadAdapter.getItem(0) != null) {
            DownloadBean bean = (DownloadBean) downloadAdapter.getItem(0);
            DownloadControl.getImpl().remove(bean);
        }
        // Ends the whole process once the dialog is destroyed.
        System.exit(0);
    }

    public final void initDownloadList() {
        int id = MResource.getIdByName(activity, "id", "rv_download_manager");
        downloadList = activity.findViewById(id);
        List<DownloadBean> downloads = DownloadControl.getImpl().getDownloadQueue();
        // With an empty queue, no adapter is created, the list stays empty and no listeners are
        // wrapped.
        if (downloads.size() > 0) {
            downloadAdapter = new DownloadManagerAdapter();
            downloadAdapter.setDownloads(downloads);
            downloadAdapter.setType(true);
            downloadList.setAdapter(downloadAdapter);
            // Wrapping happens after the adapter is set, so the refresh inside each wrapper always
            // has an adapter to notify.
            for (DownloadBean b : downloads) {
                b.listener = createDownloaderListener(b);
            }
        }
        Log.d("prepareDownloadTask", "setFinishOnTouchOutside");
        // Keeps a tap outside the dialog from closing it.
        activity.setFinishOnTouchOutside(false);

    }

    /**
     * 刷新列表进度, 并转给下载原有的监听(如下载完成后安装)
     */
    public final DownloaderListener createDownloaderListener(DownloadBean bean) {
        // The old listener is read once here. Reading bean.listener inside the callbacks would
        // find the wrapper itself and recurse.
        final DownloaderListener origin = bean.listener;
        return new DownloaderListener() {
            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                if (origin != null) {
                    origin.connected(task, etag, isContinue, soFarBytes, totalBytes);
                }
                // Forwarding comes first; then the list is redrawn so the row shows the new state.
                downloadAdapter.notifyDataSetChanged();
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (origin != null) {
                    origin.progress(task, soFarBytes, totalBytes);
                }
                downloadAdapter.notifyDataSetChanged();
            }

            @Override
            public void completed(BaseDownloadTask task) {
                if (origin != null) {
                    origin.completed(task);
                }
                downloadAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                if (origin != null) {
                    origin.error(task, e);
                }
                downloadAdapter.notifyDataSetChanged();
            }
        };
    }
}
