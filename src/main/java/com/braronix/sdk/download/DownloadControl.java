/*
 * Tracks downloads on top of the FileDownloader library, as one process-wide instance. Every
 * tracked task gets the shared listener from createFileDownloadListener. That listener finds the
 * DownloadBean in mDownloadList by the task URL, writes status, byte counts and speed onto it, and
 * forwards the event to the bean's own DownloaderListener. updateVersion builds an APK-update flow
 * with a progress notification on that path. startSingleTask runs an untracked one-off download
 * guarded by a stored URL. init must run before start, since it sets up FileDownloader and the
 * root directory.
 */
package com.braronix.sdk.download;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.MLog;
import com.braronix.sdk.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadControl {

    /**
     * KEY_URL names the SharedPreferences file. KEY_APK and KEY_DATA are keys inside it, holding
     * the URL of the last finished update APK and the last finished single-task download. These
     * fields are not final, so reassigning one changes which file or key later calls read.
     */
    public static String KEY_URL = "hot_patch_url";
    public static String KEY_DATA = "jar_url";
    public static String KEY_NOTICE = "notice_id";
    public static String KEY_HOST_NAME_DEV = "host_name_url_dev";
    public static String KEY_HOST_NAME_RELEASE = "host_name_url_release";
    public static String KEY_APK = "apk_url";
    public static String KEY_CHANEl_AGENT = "channel_agent";
    public static String KEY_AD_GIFT = "ad_gift_url";
    public static String KEY_AD_COUPON = "ad_coupon_url";
    /**
     * Holds at most one bean per URL when added through start or updateVersion, and lookups return
     * the first bean whose url matches. A bean leaves the list on completion, error or remove, so
     * being in the list means tracked, not necessarily transferring.
     */
    private List<DownloadBean> mDownloadList = new ArrayList<>();
    /**
     * Null until init or setLocalPath runs; start builds every file path from it.
     */
    private String mRootPath;
    /**
     * Set by setOnCompleback; while it is null, complete does nothing.
     */
    private OnInterfaceCalled mCompleCallback;


    /**
     * Holder idiom: INSTANCE is created when getImpl first touches this class, and class
     * initialisation guarantees that happens once.
     */
    public static final class HolderClass {
        private static final DownloadControl INSTANCE = new DownloadControl();

        private HolderClass() {
        }
    }

    public static DownloadControl getImpl() {
        return DownloadControl.HolderClass.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {

        // The cast requires the Application object itself; passing an Activity context throws
        // ClassCastException.
        FileDownloader.setupOnApplicationOnCreate((Application) context);
        // Files downloaded by start land under <files dir>/atmp/<bean.name>.
        mRootPath = context.getFilesDir().getAbsolutePath() + File.separator + "atmp";
    }


    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;

    /**
     * Shows notification id 1 with an empty progress bar, plus a toast. updateVersion's listener
     * calls this on every connected event, so each reconnect rebuilds mBuilder and resets the bar
     * to 0 until the next progress event.
     */
    private void initNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //渠道id需要在NotificationCompat.Builder(context, "channel_id")参数传入
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later a notification needs a channel, and this id "0" must match
            // the channel id passed to the builder below.
            NotificationChannel channel = new NotificationChannel("0", "chat message", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The icon is resolved by name at runtime through MResource, and the same id feeds both
        // the small and the large icon.
        int icon = MResource.getIdByName(context, "drawable", "braronix_logo_icon");
        mBuilder = new NotificationCompat.Builder(context, "0")
                .setContentTitle("最新游戏应用更新")
                .setContentText("正在下载新版本")
                .setWhen(System.currentTimeMillis()) // 通知产生的时间
                .setSmallIcon(icon) //设置通知小图标
                .setProgress(100, 0, false)
                .setAutoCancel(true) //设置自动消失的
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));

        // Id 1 is shared with the progress updates and the cancel in updateVersion, so all of them
        // address this one notification.
        notificationManager.notify(1, mBuilder.build()); // 显示通知
        Toast.makeText(context, "最新版本后台下载中,可在通知栏查看下载进度", Toast.LENGTH_LONG).show();
    }



    /**
     * 版本更新
     */

    public void updateVersion(DownloadBean bean, Context context) {
        // The preferences hold the URL of the last APK this flow finished. If bean.url matches it
        // and bean.localpath still exists, the file is installed without downloading. Example:
        // stored "x.apk", bean.url "x.apk", file present → install and return; file missing →
        // download again.
        SharedPreferences preferences = context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE);
        String url = preferences.getString(DownloadControl.KEY_APK, "");
        // Only non-empty URLs ending in .apk qualify; any other URL just shows the
        // not-yet-packaged toast.
        if (!TextUtils.isEmpty(bean.url) && bean.url.endsWith(".apk")) {
            // A URL already in mDownloadList is not started twice; the user only gets a toast.
            if (isDownloading(bean.url)) {
                Toast.makeText(context, "最新版本已在下载,请稍候", Toast.LENGTH_SHORT).show();
            } else {
                if (bean.url.equals(url)) {
                    File jarFile = new File(bean.localpath);
                    if (jarFile.exists()) {
                        Util.installApk(context, bean.localpath);
                        return;
                    }
                } else {
                    // A different URL means the file at localpath belongs to an older APK, so it
                    // is removed before downloading to the same path.
                    File jarFile = new File(bean.localpath);
                    if (jarFile.exists()) {
                        jarFile.delete();
                    }
                }
                // This listener only receives events because the shared listener forwards them to
                // bean.listener, and that works only while the bean is in mDownloadList.
                bean.listener = new DownloaderListener() {
                    @Override
                    public void completed(BaseDownloadTask task) {
                        super.completed(task);
                        if (notificationManager != null) {
                            notificationManager.cancel(1);
                        }
                        Toast.makeText(context, "下载完成,准备安装中", Toast.LENGTH_SHORT).show();
                        SharedPreferences preferences = context.getSharedPreferences(KEY_URL, Context.MODE_PRIVATE);
                        // The URL is recorded only after completion, which lets the next call with
                        // the same URL install straight from disk.
                        preferences.edit().putString(KEY_APK, task.getUrl()).apply();
                        Util.installApk(context, task.getPath());
                    }

                    @Override
                    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        initNotification(context);

                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        MLog.msg("updateVersion:downloaderListener :  error" + e.getLocalizedMessage());
                        // Deletes whatever exists at the task path, so the next updateVersion call
                        // does not find and reuse a file there.
                        File file = new File(task.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                        Toast.makeText(context, "下载失败,请重新下载", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Util.getProgressData turns the byte counts into the percentage used for
                        // both the text and the bar.
                        int progress = Util.getProgressData(soFarBytes, totalBytes);
                        if (mBuilder != null) {
                            mBuilder.setContentText("正在下载新版本" + progress + "%");
                            mBuilder.setProgress(100, progress, false);
                        }
                        if (notificationManager != null) {
                            notificationManager.notify(1, mBuilder.build());
                        }
                    }

                };
                // setPath(..., false) treats localpath as a file path, not a directory. Progress
                // callbacks are capped at 300 per task, and speed is resampled at most every 400
                // ms. The URL tag and the shared listener tie the events back to the bean.
                BaseDownloadTask downloadTask = FileDownloader.getImpl().create(bean.url).setPath(bean.localpath,
                        false).
                        setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).
                        setTag(bean.url).setListener(createFileDownloadListener());

                // The bean is added before start(), so the first callback can already find it.
                if (!isDownloading(bean.url)) {
                    mDownloadList.add(bean);
                }
                downloadTask.start();
                MgLog.msg("updateVersion download url:" + bean.url);
            }
        } else {
            MgLog.msg("updateVersion download url:" + bean.url);
            Toast.makeText(context, "最新版本还未打包更新,请联系渠道方打包！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Notifies the callback set by setOnCompleback with true; context and url are not used.
     * DownloadManagerAdapter calls this at most once per URL.
     */
    public void complete(Context context, String url) {
        if (mCompleCallback != null) {
            mCompleCallback.onCall(true);
        }
    }

    /**
     * Downloads a .jar, .dex or .apk to bean.localpath unless its URL equals the one stored under
     * KEY_DATA. The task is never added to mDownloadList, so the shared listener, logic and
     * isDownloading know nothing of it. Example: stored "a.dex", bean.url "b.dex" → old file
     * deleted, b.dex downloaded, stored URL becomes "b.dex"; a second call with "b.dex" only logs.
     */
    public void startSingleTask(DownloadBean bean, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE);
        String url = preferences.getString(DownloadControl.KEY_DATA, "");
        if (!TextUtils.isEmpty(bean.url) && !url.equals(bean.url)) {
            if (bean.url.endsWith(".jar") || bean.url.endsWith(".dex") || bean.url.endsWith(".apk")) {
                File jarFile = new File(bean.localpath);
                // Any old file is deleted first, so the new download does not start from stale
                // content at that path.
                if (jarFile.exists()) {
                    jarFile.delete();
                    MgLog.msg("FileDownloader  jarFile is exits now delete");

                }
                FileDownloader.getImpl().create(bean.url)
                        .setPath(bean.localpath)
                        .setListener(new FileDownloadListener() {
                            @Override
                            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                MgLog.msg("download path jar progress");

                            }

                            @Override
                            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            public void error(BaseDownloadTask task, Throwable e) {
                                MgLog.msg("download path jar error" + e.getLocalizedMessage());

                            }

                            @Override
                            public void completed(BaseDownloadTask task) {
                                if (preferences != null) {
                                    // The URL is stored only on success, so after an error the
                                    // next call with that URL downloads again.
                                    preferences.edit().putString(KEY_DATA, bean.url).apply();
                                }
                                MgLog.msg("download path jar completed url:" + bean.url);

                            }

                            @Override
                            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                MgLog.msg("download path jar connected");

                            }

                            @Override
                            public void blockComplete(BaseDownloadTask task) {

                            }

                            @Override
                            public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                            }

                            @Override
                            public void warn(BaseDownloadTask task) {
                                MgLog.msg("download path jar warn");

                            }
                        }).start();

            } else {
                MgLog.msg("FileDownloader  url is no right type (jar dex apk) " + bean.url);
            }
        } else {
            MgLog.msg("FileDownloader  url is same or null  url:" + bean.url);
            // An empty URL means no file should be kept, so the file at localpath is deleted. A
            // matching URL leaves the existing file alone.
            if (TextUtils.isEmpty(bean.url)) {
                MgLog.msg("FileDownloader url is null  ");
                File jarFile = new File(bean.localpath);
                if (jarFile.exists()) {
                    jarFile.delete();
                    MgLog.msg("FileDownloader  jarFile is exits now delete");
                }
            }
        }
    }

    /**
     * Builds a fresh listener for each task that routes every event by task URL to the tracked
     * bean. Events for URLs no longer in mDownloadList, for example after remove, are dropped.
     */
    public FileDownloadSampleListener createFileDownloadListener() {
        return new FileDownloadSampleListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                super.completed(task);
                Log.e("download", "completed");
                if (isDownloading(task.getUrl())) {
                    DownloadBean bean = getDownloadBean(task.getUrl());
                    // Copies the last progress event's totalBytes, so the bean reads as fully
                    // downloaded.
                    bean.soFarBytes = bean.totalBytes;
                    bean.status = FileDownloadStatus.completed;
                    bean.speed = task.getSpeed();
                    DownloaderListener listener = bean.listener;
                    if (listener != null) {
                        // The bean's listener runs while the bean is still tracked; the bean is
                        // removed only afterwards.
                        listener.completed(task);
                    }

                    mDownloadList.remove(bean);
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.e("download", "connected");
                if (isDownloading(task.getUrl())) {
                    DownloadBean bean = getDownloadBean(task.getUrl());
                    // taskId is known only from connected onward. paused(int) needs it, and before
                    // this point it still holds the field default.
                    bean.taskId = task.getId();
                    bean.status = FileDownloadStatus.connected;
                    bean.speed = task.getSpeed();
                    DownloaderListener listener = getDownloadBean(task.getUrl()).listener;
                    if (listener != null) {
                        listener.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                Log.e("download", "progress");
                if (isDownloading(task.getUrl())) {
                    DownloadBean bean = getDownloadBean(task.getUrl());
                    // Raw byte counts are kept so the adapter can compute the percentage itself.
                    bean.soFarBytes = soFarBytes;
                    bean.totalBytes = totalBytes;
                    bean.status = FileDownloadStatus.progress;
                    bean.speed = task.getSpeed();
                    DownloaderListener listener = bean.listener;
                    if (listener != null) {
                        listener.progress(task, soFarBytes, totalBytes);
                    }
                }
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                if (isDownloading(task.getUrl())) {
                    DownloadBean bean = getDownloadBean(task.getUrl());
                    // Paused is recorded on the bean but not forwarded to the bean's listener.
                    bean.status = FileDownloadStatus.paused;
                    bean.speed = task.getSpeed();
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (isDownloading(task.getUrl())) {
                    DownloadBean bean = getDownloadBean(task.getUrl());
                    DownloaderListener listener = bean.listener;
                    bean.status = FileDownloadStatus.error;
                    // Unlike completed, the bean is removed before its listener runs. So inside
                    // error, isDownloading(url) is already false, and a new updateVersion call
                    // with that URL can track it again.
                    mDownloadList.remove(bean);
                    if (listener != null) {
                        listener.error(task, e);
                    }
                }
            }
        };
    }

    /**
     * 开始下载任务
     *
     * @param bean 下载相关属性
     */
    public int start(DownloadBean bean) {

        //创建文件路径
        String path = mRootPath + File.separator + bean.name;

        //开始任务
        BaseDownloadTask downloadTask = FileDownloader.getImpl().
                create(bean.url).
                setPath(path, false).
                setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).
                setTag(bean.url).setListener(createFileDownloadListener());

        // The path is mRootPath/bean.name, so two beans with the same name share one file. If the
        // URL is already tracked, this bean is not added and events keep updating the earlier
        // bean. The returned value is the task id from FileDownloader's start.
        bean.localpath = path;
        if (!isDownloading(bean.url)) {
            MgLog.msg("start add url");
            mDownloadList.add(bean);
        }
        return downloadTask.start();
    }

    /**
     * @param url 任务唯一标识
     * @return byte
     */
    public byte logic(String url) {

        // -100 means the URL is not tracked, a value the adapter draws like its idle states.
        DownloadBean bean = getDownloadBean(url);

        if (bean == null) {
            return -100;
        }

        byte downloadResult = FileDownloader.getImpl().getStatus(bean.url, bean.localpath);

        byte result = 0;
        // Maps the library's status for this URL and path: progress→paused, completed→completed,
        // paused or error→started, anything else→0. Example: a task currently receiving progress
        // returns paused.
        switch (downloadResult) {
            case FileDownloadStatus.progress:
                result = FileDownloadStatus.paused;
                break;
            case FileDownloadStatus.completed:
                result = FileDownloadStatus.completed;
                break;
            case FileDownloadStatus.paused:
            case FileDownloadStatus.error:
                result = FileDownloadStatus.started;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 暂停任务
     *
     * @param taskId
     */
    public void paused(int taskId) {
        // Expects bean.taskId as recorded by the connected callback. Pausing keeps the bean in
        // mDownloadList.
        FileDownloader.getImpl().pause(taskId);
    }

    /**
     * 移除任务记录并删除本地文件
     */
    public void remove(DownloadBean bean) {
        // Finds the first tracked bean that matches by gameId when bean.gameId is non-zero, or by
        // URL. Because && binds tighter than ||, the URL test applies whatever the gameId. Tracked
        // beans with an empty url never match.
        int index = -1;
        for (int i = 0; i < mDownloadList.size(); i++) {
            DownloadBean queued = mDownloadList.get(i);
            if (!TextUtils.isEmpty(queued.url) && (bean.gameId != 0 && queued.gameId == bean.gameId || queued.url.equals(bean.url))) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mDownloadList.remove(index);
        }
        // The file at bean.localpath is deleted whether or not a tracked bean was found. The task
        // is not paused, and its later events are dropped because it is no longer tracked.
        File file = new File(bean.localpath);
        file.delete();
    }

    /**
     * 根据URL获取任务信息
     *
     * @param url 任务唯一标识
     * @return DownloadBean
     */
    public DownloadBean getDownloadBean(String url) {

        // A linear scan that returns the first bean with an equal non-null url, or null.
        for (DownloadBean bean : mDownloadList) {
            if (bean.url != null && bean.url.equals(url)) {
                return bean;
            }
        }

        return null;
    }

    public byte getStatus(String url, String localPath) {
        return FileDownloader.getImpl().getStatus(url, localPath);
    }

    /**
     * 获取下载任务集合
     */
    public List<DownloadBean> getDownloadQueue() {
        // Returns the live list, so a caller that changes it changes what the shared listener
        // sees.
        return mDownloadList;
    }

    public int getTaskSize() {
        return mDownloadList.size();
    }

    /**
     * Returns true while the URL is in mDownloadList, which includes paused beans; FileDownloader
     * is not consulted.
     */
    public boolean isDownloading(String url) {

        for (DownloadBean bean : mDownloadList) {
            if (bean.url != null && bean.url.equals(url)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Beans with gameId -1 are skipped. The default gameId is 0, though, so isDownloading(0) is
     * true whenever a tracked bean never had its gameId set.
     */
    public boolean isDownloading(int gameId) {
        for (DownloadBean bean : mDownloadList) {
            if (bean.gameId != -1 && bean.gameId == gameId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前资源存储根目录
     */
    public String getLocalPath() {
        return mRootPath;
    }

    /**
     * Affects only the paths built by later start calls.
     */
    public void setLocalPath(String rootPath) {
        mRootPath = rootPath;
    }

    public void setOnCompleback(OnInterfaceCalled compleCallback) {
        mCompleCallback = compleCallback;
    }

}
