/*
 * Checks whether the current user is real-name verified and, if not, asks the server whether a
 * certification popup is required, opening the certification screen when it is. Unlike the other
 * presenters, it draws its own progress dialog from resources looked up by name, so it works from
 * a plain Context rather than the attached view. isRealName shows the dialog and calls isVerified.
 * On an unverified result it chains into requestPayRealPop with the same request object.
 */
package com.braronix.sdk.mvp.presenter2.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.PayPopupBean;
import com.braronix.sdk.entity.RealNameEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IBaseView;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IsPayRealPopPresenter extends BasePresenter {
    /**
     * Null until createDialog runs, and then reused for every later loading display.
     */
    public Dialog dialog;
    public TextView tipView;
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void createDialog(Context context) {
        // The style, layout and view id are resolved by name through MResource at runtime, so
        // these names must exist in the packaged resources.
        dialog = new Dialog(context, MResource.getIdByName(context,"style", "braronix_style_customDialog"));
            View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout", "braronix_fragment_progress_dialog"), null);
            // Back presses and outside touches cannot dismiss the dialog; only dismissDialog
            // closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            //初始化控件
            tipView = view.findViewById(MResource.getIdByName(context,"id", "braronix_id_progress_tv_tip"));
            //将布局设置给Dialog
            dialog.setContentView(view);
    }

    /**
     * Requires createDialog to have run, or dialog and tipView are still null; showLoading ensures
     * this.
     */
    public final void showMessage(String msg) {
        tipView.setText(msg);
        dialog.show();
    }

    /**
     * Returns the superclass result unchanged.
     */
    @Override
    public IBaseView getView() {
        return super.getView();
    }

    public void showLoading(Context context) {
        // The dialog is built once with the first context passed in. Later calls reuse it even if
        // they pass a different context.
        if (dialog == null)
            createDialog(context);

        showMessage("加载中。。");

    }

    public void hideLoading() {
        dismissDialog();
    }

    public void isRealName(final Context context, final OnInterfaceCalled called) {
        showLoading(context);
        final ReqIsVerified reqIsVerified=new ReqIsVerified();
        reqIsVerified.token = UserManager.getInstance().getToken(context);
        reqIsVerified.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().isVerified(reqIsVerified)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<RealNameEntity>>() {
            @Override
            public void onSuccess(BaseResponse<RealNameEntity> result) {
                final RealNameEntity data =result.data;
                hideLoading();
                // Any value other than 1, for example 0, counts as unverified and leads to the
                // popup query. Exactly 1 sends true to the callback without a second request.
                if (data.isVerified !=1) {
                    // The same ReqIsVerified, carrying the token and channel id, is reused as the
                    // body of the popup query.
                    requestPayRealPop(context,reqIsVerified, called);
                }else{
                    called.onCall(true);
                }
            }

            @Override
            public void onFail(String msg) {
                hideLoading();
                called.onCall(false);

            }
        });

    }

    public final void requestPayRealPop(final Context context, ReqIsVerified reqIsVerified, final OnInterfaceCalled called){
        ServiceApi2.getInstance().isPayRealPop(reqIsVerified)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayPopupBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayPopupBean> result) {
                        // The dialog was already hidden in isRealName, and dismissDialog checks
                        // isShowing, so this repeat call does nothing.
                        hideLoading();
                        // The popup is needed only when isPayPopup is greater than 1. For example,
                        // 2 opens the certification screen, while 0 or 1 sends false to the
                        // callback. In the opening branch the callback is not called.
                        if (result.data.isPayPopup>1) {
                            Intent intent = new Intent();
                            // The activity is addressed by its class name string, and the fragment
                            // to show travels in the ViewManager.TAG_MAIN extra.
                            intent.setClassName(context, "com.braronix.sdk.ui.SDKMainActivity");
                            intent.putExtra(ViewManager.TAG_MAIN, "com.braronix.sdk.ui.CertificationFragment");
                            context.startActivity(intent);
                        }
                        else {
                            called.onCall(false);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // The callback hears about the failure before the view check, so the
                        // caller learns of it even with no attached view. The toast appears only
                        // when a view is attached.
                        called.onCall(false);
                        if(!isViewAttached())
                            return;
                        getView().showToast(msg);
                    }

                });
    }
}
