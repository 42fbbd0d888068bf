/*
 * Backs a download list with its own copy of DownloadBean objects and draws each row from the
 * bean's status, byte counts and speed. The first time a row is drawn as completed, the adapter
 * calls DownloadControl.complete once for that URL. delete removes the task from DownloadControl,
 * then from this list, then refreshes the view.
 */
package com.braronix.sdk.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.braronix.sdk.util.MResource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadManagerAdapter extends BaseAdapter {

    private List<DownloadBean> mDownloadList = new ArrayList<>();
    /**
     * Read only in the holder constructor, so setType must be called before rows are created.
     * Recycled rows keep the visibility they got then.
     */
    private boolean isUpdate = false;
    /**
     * URLs already reported as completed. getView runs many times per row, and this set keeps
     * complete() to one call per URL for this adapter.
     */
    private final Set<String> mCompleted = new HashSet<>();

    @Override
    public int getCount() {
        return mDownloadList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDownloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_download_list"), null);
            viewHolder = new DownloadViewHolder(convertView, parent);
            // The holder is stored under a resource-id key, which leaves the plain tag free for
            // the item URL set below.
            convertView.setTag(MResource.getIdByName(parent.getContext(), "id", "layout_download_item"), viewHolder);
        } else {
            viewHolder = (DownloadViewHolder) convertView.getTag(MResource.getIdByName(parent.getContext(), "id", "layout_download_item"));
        }
        DownloadBean item = (DownloadBean) getItem(position);
        convertView.setTag(item.url);
        viewHolder.setup(parent, item);
        return convertView;
    }

    public void setDownloads(List<DownloadBean> downloads) {
        // A null list leaves the rows unchanged. Callers still need notifyDataSetChanged to
        // redraw.
        if (downloads != null) {
            mDownloadList.clear();
            mDownloadList.addAll(downloads);
        }
    }

    public class DownloadViewHolder {
        public View view;
        public ProgressBar progress;
        public TextView nameTv, speedTv;
        public ImageView iconView;

        public DownloadViewHolder(View convertView, ViewGroup parent) {
            view = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "front"));
            progress = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "progress_download_item"));
            iconView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "iv_icon_download_item"));
            speedTv = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "tv_speed_download_item"));
            nameTv = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "tv_name_download_item"));
            if (isUpdate) {
                nameTv.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);

            }
        }

        /**
         * Clamps the result to 100; for example, 512 of 1024 gives 50. With total 0, 0/0 gives
         * NaN, which casts to 0, while a positive soFar gives Infinity, which casts to
         * Integer.MAX_VALUE and is clamped to 100.
         */
        public int getProgressScale(int soFar, int total) {
            int progress = (int) ((soFar / (float) total) * 100);
            return progress >= 100 ? 100 : progress;
        }

        /**
         * downloadRateView is not used; only the name and status are applied.
         */
        public void setup(View downloadRateView, DownloadBean model) {
            nameTv.setText(model.name);
            updateControlViewForStatus(model);
        }

        /**
         * 根据下载状态更新进度条和速度显示
         *
         * @param model
         */
        public void updateControlViewForStatus(DownloadBean model) {
            int progress = -1;
            switch (model.status) {
                // -100 is what DownloadControl.logic returns for an untracked URL, and it is drawn
                // like the states before any bytes arrive.
                case -100:
                case FileDownloadStatus.started:
                case FileDownloadStatus.INVALID_STATUS:
                case FileDownloadStatus.pending:
                case FileDownloadStatus.connected:
                    speedTv.setText("速度: ---");
                    this.progress.setProgress(0);
                    break;
                case FileDownloadStatus.progress:
                    // 进度百分比
                    progress = getProgressScale(model.soFarBytes, model.totalBytes);
                    this.progress.setMax(100);
                    this.progress.setProgress(progress);
                    String unit;
                    // Speed is labelled in KB/s. Above 1000 it is divided with integer math, so
                    // 2500 shows "2MB / s" while 1000 still shows "1000KB / s".
                    if (model.speed > 1000) {
                        unit = String.valueOf(model.speed / 1000) + "MB / s";
                    } else {
                        unit = model.speed + "KB / s";
                    }

                    speedTv.setText("速度: " + unit);
                    break;
                case FileDownloadStatus.paused:
                    progress = getProgressScale(model.soFarBytes, model.totalBytes);
                    this.progress.setProgress(progress);
                    speedTv.setText("速度: ---");
                    break;
                case FileDownloadStatus.error:
                    progress = getProgressScale(model.soFarBytes, model.totalBytes);
                    this.progress.setMax(100);
                    this.progress.setProgress(progress);
                    speedTv.setText("速度: ---");
                    break;
                case FileDownloadStatus.completed:
                    this.progress.setProgress(100);
                    speedTv.setText("下载完成");
                    if (mCompleted.add(model.url)) {
                        // Passes the local path as the url argument, which complete ignores.
                        DownloadControl.getImpl().complete(iconView.getContext(), model.localpath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void delete(DownloadBean downloadBean) {
        // Also deletes the local file. The row is then dropped by URL and the list redrawn.
        DownloadControl.getImpl().remove(downloadBean);
        for (int i = 0; i < mDownloadList.size(); i++) {
            if (mDownloadList.get(i).url.equals(downloadBean.url)) {
                mDownloadList.remove(i);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    public void setType(boolean update) {
        isUpdate = update;
    }
}
