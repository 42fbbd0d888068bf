/*
 * Turns a server pay response (PayBean) into one payment flow and reports the outcome to a result
 * listener. pay() first reports an order that is already paid, then picks a handler by pay type. A
 * handler either starts the native Alipay task, opens an in-app H5 pay page, or passes a URL to
 * another app through a VIEW intent. registerPayCallPay stores the listener and a receiver that
 * turns broadcast outcomes into listener codes, using the orderId saved by the last pay() call.
 * unregisterPayCallback releases that receiver.
 */
package com.braronix.sdk.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.braronix.sdk.PayReceiver;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.pay.AlipayEntity;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.bean.pay.WxpayH5Entity;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.mvp.presenter.PayPresenter;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.pay.NativePayTask;
import com.braronix.sdk.util.pay.QMPayListener;
import com.braronix.sdk.utils.MLog;

import java.util.Map;

public class PayManager {

    /**
     * Single shared instance, created lazily in getInstance, so the listener, orderId and receiver
     * below are shared by every caller.
     */
    private static PayManager instance;
    private OnPayResultListenter onPayResultListenter;
    /**
     * Order id of the most recent pay() call whose order was not already paid; it is read later,
     * when a success broadcast arrives.
     */
    private String orderId;
    private PayReceiver payReceiver;

    private PayManager() {

    }

    /**
     * Needs an installed Alipay app. If it is there, this opens the H5 pay page with alipayParam's
     * URL and referer; if not, it only shows a toast and calls no listener.
     */
    private void alipayH5(Activity context, PayBean result) {
        //支付宝H5支付
        //判断是否有手机有安装支付宝
        if (FileUitl.isAliPayInstalled(context)) {
            MLog.msg(4, "result :" + result);
            AlipayEntity param = result.alipayParam;
            ViewManager.startH5PayWebActivity(true, param.mwebUrl, "支付宝H5", context, param.referer,
                    result.orderId);
        } else {
            Toast.makeText(context, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * synchronized so two threads can't each create an instance; a call off the main thread is
     * only logged, not refused.
     */
    public static synchronized PayManager getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("myLooper get PayManager");
        }
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Opens xdh5Param.mwebUrl with an ACTION_VIEW intent, so whatever app handles that URI shows
     * the page; no result is reported from here.
     */
    private void kdh5(Activity context, PayBean back) {
        //酷点H5支付
        MLog.msg(4, "酷点H5-支付result.xdh5Param.mwebUrl :" + back.xdh5Param.mwebUrl);
        Intent intent = new Intent();
        Uri content_url = Uri.parse(back.xdh5Param.mwebUrl);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * Same VIEW-intent hand-off as kdh5, but with kdsmParam's URL.
     */
    private void kdsm(Activity context, PayBean back) {
        //微信扫码支付
        MLog.msg(4, "微信扫码支付result.wxsmParam.mwebUrl :" + back.kdsmParam.mwebUrl);
        Intent intent = new Intent();
        Uri content_url = Uri.parse(back.kdsmParam.mwebUrl);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * Starts the native Alipay flow with alipayAppParam. Results go to the static PayPresenter
     * listener, not the one stored by registerPayCallPay: cancel gives code 100, failure gives 999
     * with fixed text, and success gives 1 with the order id.
     */
    private void nativeAlipay(Activity context, PayBean result) {
        if (result == null) {
            MLog.msg(4, "支付宝支付result : PayBean  is null");
            return;
        }
        NativePayTask.getInstance(context).toPay(NativePayTask.PayMode.ALIPAY,
                result.alipayAppParam, new QMPayListener() {
                    @Override
                    public void onPayCancel() {
                            if( PayPresenter.onPayResultListenter != null ){
                                PayPresenter.onPayResultListenter.onError(100, "取消支付");
                            }
                            Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPayError(int method, String message) {
                        // The toast shows the SDK's own message, while the listener gets only a
                        // fixed text.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if( PayPresenter.onPayResultListenter != null ){
                            PayPresenter.onPayResultListenter.onError(999, "支付失败");
                        }
                    }

                    @Override
                    public void onPaySuccess(Map<String, String> map) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        if( PayPresenter.onPayResultListenter != null ){
                            PayPresenter.onPayResultListenter.onSuccess(1,  result.orderId);
                        }
                    }
                });
    }

    /**
     * Same app check and pay page as alipayH5; only the page title differs.
     */
    private void oldZfbWap(Activity context, PayBean result) {
        //支付宝wap支付
        if (FileUitl.isAliPayInstalled(context)) {
            MLog.msg(4, "result :" + result);
            AlipayEntity param = result.alipayParam;
            ViewManager.startH5PayWebActivity(true, param.mwebUrl, "支付宝", context, param.referer,
                    result.orderId);
        } else {
            Toast.makeText(context, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports an order whose payStatus is 1 as paid through the given listener; any other status
     * does nothing here, and pay() stops on the same check.
     */
    private void onRequestPaySuccess(Activity context, PayBean result, OnPayResultListenter onPayListener) {
        if (result.payStatus == 1) {
            //该订单已支付完成
            if (onPayListener != null) {
                onPayListener.onSuccess(1, result.orderId);
            }
        }
    }

    /**
     * Needs WeChat installed; opens the H5 pay page with wxpayh5's URL and referer, and otherwise
     * only shows a toast.
     */
    private void wxWap(Activity context, PayBean result) {
        //微信wap支付
        if (FileUitl.isWeixinAvilible(context)) {
            MLog.msg(4, "result :" + result);
            WxpayH5Entity param = result.wxpayh5;
            ViewManager.startH5PayWebActivity(true, param.mwebUrl, "微信支付", context, param.referer,
                    result.orderId);
        } else {
            Toast.makeText(context, "微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as wxWap without the log line; pay() sends every WeChat H5 channel code here.
     */
    private void wxh5hg(Activity context, PayBean result) {
        if (FileUitl.isWeixinAvilible(context)) {
            WxpayH5Entity param = result.wxpayh5;
            ViewManager.startH5PayWebActivity(true, param.mwebUrl, "微信支付", context, param.referer,
                    result.orderId);
        } else {
            Toast.makeText(context, "微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * VIEW-intent hand-off of wxsmParam's URL.
     */
    private void wxsmzf(Activity context, PayBean back) {
        //微信扫码支付
        MLog.msg(4, "微信扫码支付result.wxsmParam.mwebUrl :" + back.wxsmParam.mwebUrl);
        Intent intent = new Intent();
        Uri content_url = Uri.parse(back.wxsmParam.mwebUrl);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * VIEW-intent hand-off of xjZFParam's URL.
     */
    private void xzzfbzf(Activity context, PayBean result) {
        //现金支付宝支付
        MLog.msg(4, "现金支付宝支付result.xjZFParam.mwebUrl :" + result.xjZFParam.mwebUrl);
        Intent intent = new Intent();
        Uri content_url = Uri.parse(result.xjZFParam.mwebUrl);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * Loads smParam.mwebUrl as HTML markup, not as a URL to fetch, into a WebView with JavaScript
     * enabled; the view is created here and not added to any layout.
     */
    private void zfbsmzf(Activity context, PayBean result) {
        //支付宝扫码
        MLog.msg(4, "支付宝扫码支付result :" + result);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("about:blank", result.smParam.mwebUrl, "text/html", "UTF-8",
                null);
    }

    /**
     * payType must be non-null, since it is compared and switched on.
     */
    public void pay(Activity context, String payType, PayBean result) {
        onRequestPaySuccess(context, result, onPayResultListenter);
        // An already-paid order was reported just above, so no payment starts and orderId keeps
        // its earlier value.
        if (result.payStatus == 1) {
            return;
        }
        orderId = result.orderId;
        // A non-empty server type wins. For example, if the caller passes "zfb" and result.payType
        // is "wx-wap", wxWap runs.
        if (!TextUtils.isEmpty(result.payType) && !payType.equals(result.payType)) {
            payType = result.payType;
        }
        // A type that matches no case starts nothing and calls no listener.
        switch (payType) {
            case "zfb":
                nativeAlipay(context, result);
                break;
            case "zfbsmzf":
                zfbsmzf(context, result);
                break;
            case "old-zfb-wap":
                oldZfbWap(context, result);
                break;
            case "xzzfbzf":
                xzzfbzf(context, result);
                break;
            case "wxsmzf":
                wxsmzf(context, result);
                break;
            case "kdh5":
                kdh5(context, result);
                break;
            case "kdsm":
                kdsm(context, result);
                break;
            case "wx-wap":
                wxWap(context, result);
                break;
            case "yyyb_ali_h5":
            case "xty_ali_h5":
            case "ldys_zfb_h5":
                alipayH5(context, result);
                break;
            case "wxpay-h5":
            case "xty_wx_h5":
            case "qzl_wx_h5":
            case "kjzf_wxmp_h5":
            case "yyyb_wx_h5":
            case "qmf_wxmp_h5":
            case "ybzf_wxmp_h5":
            case "ldys_wx_h5":
                wxh5hg(context, result);
                break;
        }

    }

    /**
     * Each call replaces the stored listener and registers a new receiver, and only the newest one
     * is kept in payReceiver.
     */
    public void registerPayCallPay(final Activity activity, final OnPayResultListenter onPayResultListenter) {
        this.onPayResultListenter = onPayResultListenter;
        // Only broadcasts with this exact action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("aoy.wx.BroadcastRecevier");
        payReceiver = new PayReceiver();
        // from API 33 a receiver of the app's own broadcast must say it is not exported; below it,
        // only a sender holding the manifest's signature permission (this app) reaches it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(payReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(payReceiver, intentFilter,
                    activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // The callbacks use the listener passed to this call, captured here; the error message
        // text is dropped in favour of a fixed one.
        payReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override
            public void onCancel() {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-1, "用户取消充值!");
                }
            }

            @Override
            public void onError(String message) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-999, "用户充值失败");
                }

            }

            @Override
            public void onSuccess(Context context) {
                if (onPayResultListenter != null) {
                    // orderId is read when the broadcast arrives, so it is the order from the
                    // latest pay() call.
                    onPayResultListenter.onSuccess(1, orderId);
                }
            }
        });
    }

    /**
     * Unregisters the receiver from the latest registration and must get the Activity that
     * registered it; it does nothing if nothing was ever registered.
     */
    public void unregisterPayCallback(Activity activity) {
        if (payReceiver != null) {
            activity.unregisterReceiver(payReceiver);
        }
    }
}
