/*
 * Shows notices fetched from the server in a popup over an activity, and turns the confirm button
 * into either a dismiss or a step in a version-update flow. getNoticeDialog requests a NoticeBean.
 * On the main thread it passes the bean's first item to showNoticeFor. That method skips
 * non-update notices whose id is already stored for the user in SharedPreferences. It then builds
 * and shows the popup through createNotice and show, or only relabels the button if a popup is
 * already showing. The singleton keeps the current popup, its views, the context and the last
 * notice in fields shared across calls, so createNotice must run before show or dismiss.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.NoticeBean;
import com.braronix.sdk.bean.my.NoticeItem;
import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.mvp.Iface.INoticeDialogPresnetner;
import com.braronix.sdk.service.net.req.ReqNoticeInfo;
import com.braronix.sdk.service.net.req.ReqVersionInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class NoticeDialogPresenter implements INoticeDialogPresnetner, View.OnClickListener {
    private PopupWindow popupWindow;
    private View dialogView;
    private TextView confirmView;
    private Window window;
    private Context context;
    private static NoticeDialogPresenter instance;

    /**
     * Double-checked locking creates the one shared presenter on first use; later callers get the
     * same object and so share its popup and context fields.
     */
    public static NoticeDialogPresenter getInstance() {
        if (instance == null) {
            synchronized (NoticeDialogPresenter.class) {
                if (instance == null) {
                    instance = new NoticeDialogPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Last NoticeBean from a successful getNotice; onClick reads its type, status and url to
     * choose what the confirm button does.
     */
    private NoticeBean notice;

    @Override
    public void createNotice(Context context, String title, String webContent, String id, String downloadStatusName) {
        // Each call replaces dialogView, confirmView and popupWindow; showNoticeFor only calls
        // this when no popup is currently showing.
        dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "braronix_layout_dialog_notice"), null);
        TextView title_tv = dialogView.findViewById(MResource.getIdByName(context, "id", "braronix_toolbar_title"));
        WebView webView = dialogView.findViewById(MResource.getIdByName(context, "id", "braronix_normal_content"));
        confirmView = dialogView.findViewById(MResource.getIdByName(context, "id", "braronix_normal_confirm"));
        // An empty label keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(downloadStatusName)) {
            confirmView.setText(downloadStatusName);
        }
        confirmView.setOnClickListener(this);
        // The notice id rides on the button as its tag so onClick can hand it to saveNoticeId.
        confirmView.setTag(id);
        title_tv.setText(TextUtils.isEmpty(title) ? "" : title);
        if (!TextUtils.isEmpty(webContent)) {
            webView.setVisibility(View.VISIBLE);
            // The WebView is made visible only when there is HTML to show; otherwise it keeps the
            // layout's own visibility.
            webView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);
        }
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen and not focusable, and touches outside do not close it; the interceptor
        // consumes ACTION_OUTSIDE events and lets all others reach the content.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截窗口外的触摸
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置透明度
        lp.alpha = 0.7f;
        window.setAttributes(lp);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });
    }


    @Override
    public void show() {
        // Requires a prior createNotice or createInstallTip, since popupWindow is null until one
        // of them runs.
        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

    }

    @Override
    public void dismiss() {
        // Keeps the popupWindow reference, unlike cancel; isShowing is then false, so the next
        // showNoticeFor builds a fresh popup.
        popupWindow.dismiss();
    }


    @Override
    public void createInstallTip(Context context, String tipContent, View.OnClickListener install, View.OnClickListener cancle) {
        // Reuses the same fields as createNotice, replacing any notice popup reference. It does
        // not show anything, so the caller must call show. There is no dimming, and with a
        // background set a touch outside closes it.
        dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "braronix_layout_dialog_install"), null);
        TextView contentTv = dialogView.findViewById(MResource.getIdByName(context, "id", "braronix_id_install_tv_title"));
        contentTv.setText(TextUtils.isEmpty(tipContent) ? "" : tipContent);
        Button confrim = dialogView.findViewById(MResource.getIdByName(context, "id", "braronix_id_install_btn_install"));
        Button cancleBtn = dialogView.findViewById(MResource.getIdByName(context, "id", "braronix_id_install_btn_cancle_installtip"));
        confrim.setOnClickListener(install);
        cancleBtn.setOnClickListener(cancle);
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    @Override
    public void cancel() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the reference makes showNoticeFor treat the popup as absent next time.
            popupWindow = null;
        }
    }


    public void getNoticeDialog(final Context mContext) {
        // Stored for later use by showNoticeFor, saveNoticeId, downloadNewVersion, getNewPackage
        // and the click handler.
        context = mContext;
        ReqNoticeInfo reqNoticeInfo = new ReqNoticeInfo();
        reqNoticeInfo.token = UserManager.getInstance().getToken(mContext);
        reqNoticeInfo.channel_id = CheckUtils.getThirdChannelId(mContext);
        reqNoticeInfo.num = UpdateSDKPresenter.SDK_VERSION + "";
        // The request runs on the io scheduler and callbacks arrive on the main thread, because
        // onSuccess builds views.
        ServiceApi2.getInstance()
                .getNotice(reqNoticeInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NoticeBean>>() {

                    @Override
                    public void onFail(String err) {
                        // A failed fetch is only logged and no popup appears.
                        MgLog.msg("getNoticeDialog:onFail:" + err);
                    }


                    @Override
                    public void onSuccess(BaseResponse<NoticeBean> noticeResponse) {
                        // The notice is stored even when no popup is then built, so a later
                        // confirm click acts on the newest response.
                        notice = noticeResponse.data;
                        // A reply that comes after the activity finished builds no popup on it.
                        if (notice != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                            List<NoticeItem> itemList = notice.getItemList();
                            if (itemList != null && itemList.size() > 0) {
                                // Only the first item of the list is ever shown.
                                NoticeItem noticeItem = itemList.get(0);
                                showNoticeFor(context, noticeItem, notice);
                            }
                        }

                    }
                });
    }

    private void showNoticeFor(Context mContext, NoticeItem item, NoticeBean mNotice) {
        // Type 3 marks a version-update notice. These skip the seen-id check and are shown on
        // every fetch.
        boolean forVersion = mNotice.type == 3;
        if (!forVersion) {
            //不是版本更新
            SharedPreferences sharedPreferences = context.getSharedPreferences(DownloadControl.KEY_URL,
                    Context.MODE_PRIVATE);
            // The key is per username, and the value is the comma-joined id list written by
            // saveNoticeId. For example, after saving "12" then "15" the value is ",12,15", which
            // splits to ["", "12", "15"], so an item with id "15" returns here unshown.
            String key = DownloadControl.KEY_NOTICE + "_" + UserManager.getInstance().getUsername(mContext);
            String oldList = sharedPreferences.getString(key, "");
            String[] split = oldList.split(",");
            MgLog.msg("showNoticeWindow: contains old id  oldList:" + oldList);
            if (split != null) {
                List<String> strings = Arrays.asList(split);
                if (strings.contains(item.id)) {
                    MgLog.msg("showNoticeWindow: contains old id  oldList:" + strings.toString() + "|id:" + item.id);
                    return;
                }
            }

        }
        // The status label is worked out for every notice but used only for type 3.
        String downloadStatusName = CheckUtils.getDownloadStatusName(this.context, mNotice.getStatus());
        // If nothing is showing, a popup is built; non-update notices get the fixed label "知道了".
        // If a popup is already showing, only a type 3 notice updates its button text, and any
        // other notice is dropped.
        if (popupWindow == null || !popupWindow.isShowing()) {//未显示，主动显示
            createNotice(mContext, item.title, item.content, item.id, forVersion ? downloadStatusName : "知道了");
            show();
        } else {//已显示 ，更新按钮文字
            if (forVersion) {
                confirmView.setText(downloadStatusName);
            }
        }

    }

    private void saveNoticeId(Object obj) {
        // Only String tags are saved. Each save appends ",id", so a repeated id is appended again
        // and the list only grows.
        if (obj instanceof String) {
            String username = UserManager.getInstance().getUsername(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences(DownloadControl.KEY_URL,
                    Context.MODE_PRIVATE);
            String oldList = sharedPreferences.getString(DownloadControl.KEY_NOTICE + "_" + username, "");
            oldList = oldList + ("," + obj);
            sharedPreferences.edit().putString(DownloadControl.KEY_NOTICE + "_" + username, oldList).apply();
        }
    }

    private void downloadNewVersion(String url) {
        // Every update writes to the same file name in the downloads cache directory.
        String savePath = SystemUtils.getCacheDirectory(context, Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "new_version.apk";
        DownloadBean downloadBean = new DownloadBean();
        downloadBean.localpath = savePath;
        downloadBean.url = url;
        DownloadControl.getImpl().updateVersion(downloadBean, context);
        // The update activity opens only if DownloadControl reports this url as downloading after
        // updateVersion.
        if (DownloadControl.getImpl().isDownloading(url)) {
            Intent intent = new Intent();
            intent.setClassName(context, Constants.ACTIVITY_UPDATEGAMEACTIVITY);
            context.startActivity(intent);
        }
    }

    /**
     * Both outcomes refetch the notice so the still-open popup's button reflects the new status; a
     * failure first toasts the error, and a null success response refetches nothing.
     */
    public void getNewPackage() {
        ReqVersionInfo reqVersionInfo = new ReqVersionInfo();
        reqVersionInfo.username = UserManager.getInstance().getUsername(context, false);
        reqVersionInfo.token = UserManager.getInstance().getToken(context);
        reqVersionInfo.channel_id = CheckUtils.getThirdChannelId(context);
        reqVersionInfo.num = UpdateSDKPresenter.SDK_VERSION + "";
        ServiceApi2.getInstance()
                .getNewPackage(reqVersionInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        if (objectBaseResponse != null) {
                            getNoticeDialog(context);
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                        getNoticeDialog(context);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled, and its id is always saved first. For type 3, status
        // 2 starts the download, status 3 or 5 asks for a new package, and any other status
        // refetches the notice, which relabels the open popup. Other notices are dismissed, and
        // their saved id keeps them from showing again for this user.
        if (v == confirmView) {
            saveNoticeId(v.getTag());
            if (notice != null && notice.type == 3) {//版本升级类型
                if (notice.getStatus() == 2) {
                    downloadNewVersion(notice.url);
                } else if (notice.getStatus() == 3 || notice.getStatus() == 5) {
                    getNewPackage();
                } else {
                    getNoticeDialog(context);
                }

            } else {//正常流程
                dismiss();
            }


        }
    }


}
