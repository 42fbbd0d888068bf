/*
 * Asks the server whether an SDK patch exists for the current SDK version and channel, and if so
 * starts downloading it into the app's download cache directory. The response's url fills a
 * DownloadBean that DownloadControl then runs. Failures are only logged and nothing reports back
 * to a caller or view, so the method is fire-and-forget.
 */
package com.braronix.sdk.mvp.presenter2;

import android.content.Context;
import android.os.Environment;

import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.entity.UpdateSDKEntity;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.service.net.req.ReqSubmitAppInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SubmitAppInfoPresenter extends BasePresenter {

    public void submitAppInfo(final Context context) {
        ReqSubmitAppInfo req = new ReqSubmitAppInfo();
        req.channel_id = CheckUtils.getThirdChannelId(context);
        // Concatenating with an empty string turns the version constant into text, so for example
        // 12 is sent as "12".
        req.num = "" + UpdateSDKPresenter.SDK_VERSION;
        ServiceApi2.getInstance().checkUpdateSdk(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UpdateSDKEntity>>() {
                    @Override
                    public void onFail(String msg) {
                        MgLog.msg("checkUpdateSdk:onFail msg>>>>>>>>" + msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UpdateSDKEntity> result) {
                        MgLog.msg("checkUpdateSdk:patch url:" + (result.data != null ? result.data.url : null));
                        // Whether a download starts depends only on the presence of data, not on
                        // the response code. Null data just ends after the log line.
                        if (result.data != null) {
                            String path = SystemUtils.getCacheDirectory(context, Environment.DIRECTORY_DOWNLOADS).getPath();
                            // The file name is fixed, so every download targets the same path
                            // under the directory that SystemUtils returns.
                            path = path + File.separator + "patch_dex.jar";
                            DownloadBean downloadBean = new DownloadBean();
                            downloadBean.url = result.data.url;
                            downloadBean.name = "patch_dex.jar";
                            downloadBean.localpath = path;
                            // The context captured from submitAppInfo is used here after the
                            // response arrives, so it must still be usable at that point.
                            DownloadControl.getImpl().startSingleTask(downloadBean, context);
                        }
                    }

                });
    }
}
