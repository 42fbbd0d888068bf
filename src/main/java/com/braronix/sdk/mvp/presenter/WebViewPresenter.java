/*
 * Hosts an in-app web page that serves real-name verification and payment flows, wiring the page's
 * script to the presenter's methods. onPCreate reads the launch intent into fields, then
 * initWebView builds the page, progress dialog, back button and URL routing. When a page hands off
 * to an external payment app, the payPending flag is set, and the next onPResume queries the order
 * on the server and reports the result through PayPresenter's listener before finishing. The
 * callback in interfaceCallback is static, so every instance shares it, and onPDestroy clears it.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.entity.OrderResultEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.Iface.IWebActivity;
import com.braronix.sdk.mvp.presenter2.account.LogoutPresenter;
import com.braronix.sdk.service.net.req.ReqQueryOrder;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.CloseWindowJavaScriptInterface;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter state lives in public fields so the JavaScript bridge object and the static accessors
 * below can read and change it.
 */
public class WebViewPresenter implements IWebActivity {
    public Activity activity;
    public WebView webView;
    public Dialog progressDialog;
    public Handler handler;
    /**
     * Set only in onPCreate, when the URL contains Constants.WEB_REALNAME; close() and the logout
     * callback use it to show the verified toast, and logout also calls login again.
     */
    public Boolean realNameVerified = false;
    public TextView titleView;
    /**
     * Set when an external payment app is launched, and consumed by the next onPResume to trigger
     * one order query.
     */
    public boolean payPending = false;
    public String title;
    public String orderId;
    public String referer;
    /**
     * Defaults to true when the intent lacks the extra; when false, the back button is hidden and
     * the back key is swallowed.
     */
    public boolean isDialog = true;
    public String url;
    public boolean paymentSettled = false;
    /**
     * Static, so a second instance replaces the callback for all; it is notified with true when
     * the page is closed by the back key, the back button or close().
     */
    public static OnInterfaceCalled interfaceCallback;
    @Override
    public void onPCreate(final Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        url = intent.getStringExtra("url");
        MLog.msg(4,"webview Presneeter:>>>>>>>>>>>>>>>>>>>>>mUrl"+url);
        // A missing extra is turned into an empty string so the contains check and the later load
        // calls never receive null.
        if(TextUtils.isEmpty(url)){
            url = "";
        }
        if (url.contains(Constants.WEB_REALNAME)) {
            realNameVerified = true;
        }
        title = intent.getStringExtra("mTitle");
        isDialog = intent.getBooleanExtra("isDialog", true);
        // Referer and order id are read only when a title extra is present; without one they stay
        // null, and so does the Referer header value and the order id in any later query.
        if (title != null) {
            referer = intent.getStringExtra("wxh5pay_referer");
            orderId = intent.getStringExtra("wxh5pay_orderid");
        }
        initWebView();
    }

    @Override
    public void onPResume() {

        // The flag is cleared before the query so later resumes, such as after a dialog, do not
        // query the same order again.
        if (payPending) {
            payPending = false;
             requestPayInfo();
        }

    }

    @Override
    public void onPRestart() {

    }

    @Override
    public void onPDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Dropping the shared callback prevents a later close from notifying a caller that
        // belonged to this destroyed screen.
        interfaceCallback = null;
        if (webView != null) {
            // Blank page is loaded first so the current page stops running before the view is
            // destroyed.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }

    }

    @Override
    public void onPBackPressed() {

    }

    /**
     * Returning true swallows the back key when not in dialog mode; otherwise the callback fires
     * and false is returned, leaving the activity's own back handling to run.
     */
    @Override
    public boolean onPKeyDown(int keyCode, KeyEvent event) {
        // 这里重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isDialog) {
                return true;
            }
            if (interfaceCallback != null) {
                interfaceCallback.onCall(true);
            }

        }

        return false;
    }


    /**
     * Non-cancelable, so the spinner stays until onPageFinished or the order query dismisses it.
     */
    public final void initProgressDialog() {
        progressDialog = new Dialog(activity,MResource.getIdByName(activity,"style","braronix_style_customDialog"));
        View v = LayoutInflater.from(activity).inflate(
                MResource.getIdByName(activity,"layout","braronix_fragment_progress_dialog"), null);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(v);
    }

    /**
     * Relies on onPCreate having set url, title, referer and isDialog; it loads the page at the
     * end, so all settings and clients are in place before the first request.
     */
    public final void initWebView() {

        TextView mTvBack = activity.findViewById(MResource.getIdByName(activity,"id","tv_back"));
        mTvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (interfaceCallback != null) {
                    interfaceCallback.onCall(true);
                }
                activity.finish();
            }
        });
        if (!isDialog) {
            mTvBack.setVisibility(View.GONE);
        }
        webView = activity.findViewById(MResource.getIdByName(activity,"id","braronix_id_web_webview_content"));
        handler = new Handler();
        initProgressDialog();
        // Shown before loading and dismissed by onPageFinished, which can run more than once as
        // redirects finish.
        progressDialog.show();
        final Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", referer);
        webView.getSettings().setJavaScriptEnabled(true);                //支持js
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page script can reach this presenter through the object registered under the name lyWb,
        // since its presenter field points here.
        final CloseWindowJavaScriptInterface closeWindowInterface = new CloseWindowJavaScriptInterface();
        closeWindowInterface.presenter = this;
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(closeWindowInterface,"lyWb");
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error){
                // Any certificate error cancels the load, so the page stays unloaded and the
                // progress dialog may stay open.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MLog.msg(4, "WebViewUrl:" + url);
                if (url.startsWith("weixin://")) {//判读是否是微信支付

                    boolean avilible = FileUitl.isWeixinAvilible(activity);
                    // Without the app installed, the pay listener gets an error, a toast is shown
                    // and the screen closes; the listener is called without a null check here.
                    if (!avilible) {
                        PayPresenter.onPayResultListenter.onError(999,"未支付");
                        Toast.makeText(activity, "微信未安装,请安装后再进行支付", Toast.LENGTH_LONG).show();
                        activity.finish();
                        return true;
                    }
                    // Flag is set before leaving so that returning to this activity queries the
                    // order's real state.
                    payPending = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);

                    return true;
                }
                if (url.startsWith("alipays://")) {
                    boolean avilible = FileUitl.isAliPayInstalled(activity);
                    if (!avilible) {
                        PayPresenter.onPayResultListenter.onError(999,"未支付");
                        Toast.makeText(activity, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_LONG).show();
                        activity.finish();
                        return true;
                    }
                    payPending = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                }

                // Every other URL is loaded in this same view with the intent's Referer header;
                // returning true stops the WebView's default load, which would omit the header.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                MLog.msg(4, "mH5PayReferer:" + referer);
                extraHeaders.put("Referer", referer);
                view.loadUrl(url, extraHeaders);
                return true;
            }
        };

        webView.setWebViewClient(webViewClient);
        MgLog.msg("mTitle:>>>>>>>>>>>>>" + title);
        // When the title matches the ALIPAY pay option's visible name, url holds HTML markup, not
        // an address, so it is rendered as a document with no base URL.
        if(title != null && title.equals(PayPresenter.PAY.ALIPAY.visibleName)){
            webView.loadDataWithBaseURL(null,url,"text/html","UTF-8",null);
        }else {
            webView.loadUrl(url,extraHeaders);
        }


        titleView = activity.findViewById(MResource.getIdByName(activity,"id","tv_charge_title"));
        // Keeps the layout's default title text when no title was passed.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

    }
    /**
     * Opens a fixed site in an external viewer; this page stays open.
     */
    public void toOfficialWeb() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.official-site.example/"));
        activity.startActivity(intent);

    }

    /**
     * Notifies the shared callback before finishing, so its listener runs while the activity is
     * still alive.
     */
    public void close() {

        if(interfaceCallback!=null){
            interfaceCallback.onCall(true);
        }
        if (realNameVerified) {
            Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    /**
     * account is used as a full URI; any failure to start it, such as no app handling the scheme,
     * is caught and shown as a toast.
     */
    public void toQQ(String account) {
        try {
            Toast.makeText(activity, "准备跳转", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(account)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Uses orderId from the launch intent, the stored user token and the channel id; the response
     * is delivered on the main thread, where toasts and finish() are allowed.
     */
    public void requestPayInfo() {

        ReqQueryOrder queryOrder = new ReqQueryOrder();
        queryOrder.orderId = orderId;
        queryOrder.token = UserManager.getInstance().getToken(activity);
        queryOrder.channel_id = CheckUtils.getThirdChannelId(activity);
        ServiceApi2.getInstance()
                .queryOrder(queryOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderResultEntity>>() {
                    // A network or server failure is reported as a failed payment and closes the
                    // screen.
                    @Override
                    public void onFail(String msg) {
                        if (PayPresenter.onPayResultListenter != null) {
                            PayPresenter.onPayResultListenter.onError(999,"支付失败");
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        activity.finish();
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderResultEntity> response) {
                        OrderResultEntity result = response.data;
                        if (result != null) {

                            // Status is accepted as a word or a digit: "FAIL" or "2" means
                            // failure, "SUCCESS" or "1" success, "NOTPAY" or "0" not paid;
                            // anything else, for example "CLOSED", is passed to onError with code
                            // 100 and shown in the toast.
                            if ("FAIL".equals(result.status) || "2".equals(result.status)) {
                                //仅作失败的处理
                                if (PayPresenter.onPayResultListenter != null) {
                                    PayPresenter.onPayResultListenter.onError(999,"支付失败");
                                }
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            } else if ("SUCCESS".equals(result.status) || "1".equals(result.status)) {
                                if (PayPresenter.onPayResultListenter != null) {
                                    PayPresenter.onPayResultListenter
                                            .onSuccess(1, orderId);
                                }
                                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                            } else if ("NOTPAY".equals(result.status) || "0".equals(result.status)) {
                                if (PayPresenter.onPayResultListenter != null) {
                                    PayPresenter.onPayResultListenter.onError(999,"未支付");
                                }
                                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                            } else {
                                if (PayPresenter.onPayResultListenter != null) {
                                    PayPresenter.onPayResultListenter
                                            .onError(100, result.status);
                                }
                                Toast.makeText(activity, "交易结束:未成功 状态：" + result.status, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Runs even when data is null, so every response ends the screen, and only
                        // a null data field skips the listener.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        activity.finish();

                    }
                });
    }

    /**
     * Static accessors give other code access to a given presenter's fields.
     */
    public static Boolean isRealNameVerified(WebViewPresenter webViewPresenter) {
        return webViewPresenter.realNameVerified;
    }

    /**
     * Posts to the UI thread so it can be called from any thread, such as a JavaScript bridge
     * thread; the whole flow is skipped if no activity is attached yet.
     */
    public void logout() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogoutPresenter logoutPresenter = new LogoutPresenter();
                    logoutPresenter.logout(activity, new OnInterfaceCalled() {

                        @Override
                        public void onCall(boolean isCalled) {

                            FloatView.getInstance().hideFloat();
                            // After a verified real-name logout, login is started again with false
                            // before the logout listener is told.
                            if (isRealNameVerified(WebViewPresenter.this)) {
                                Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
                                BraroNixSDKManager.getInstance().login(activity, false);
                            }
                            if (SDKManagerPresenter.logoutListener != null) {
                                SDKManagerPresenter.logoutListener.onSuccess();
                            }

                            activity.finish();
                        }

                    });

                }
            });
        }
    }

    /**
     * Posts to the UI thread because views may only be changed there; the text replaces whatever
     * title initWebView set.
     */
    public void setTitle(final String text) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTitleView(WebViewPresenter.this).setText(text);
                }
            });
        }
    }

    public static TextView getTitleView(WebViewPresenter presenter) {
        return presenter.titleView;
    }

    public static Activity getActivity(WebViewPresenter presenter) {
        return presenter.activity;
    }

    /**
     * Returns the value it was given, so callers can use the call inside an expression.
     */
    public static boolean setPayPending(WebViewPresenter presenter, boolean tag) {
        presenter.payPending = tag;
        return tag;
    }

    public static Dialog getProgressDialog(WebViewPresenter presenter) {
        return presenter.progressDialog;
    }

    public static String getReferer(WebViewPresenter presenter) {
        return presenter.referer;
    }

    public static String getOrderId(WebViewPresenter presenter) {
        return presenter.orderId;
    }


}
