/*
 * Runs an Alipay payment for an Activity and reports the outcome to a QMPayListener. toPay starts
 * a new thread because payV2 blocks until the payment finishes. The result map is then posted to
 * the main looper, where onAlipayResult sorts it by resultStatus into success, cancel or error.
 */
package com.braronix.sdk.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.braronix.sdk.utils.MLog;

import java.util.Map;

/**
 * 原生支付: 在子线程调起支付 SDK, 结果回到主线程交给 QMPayListener
 */
public class NativePayTask {

    public enum PayMode {
        ALIPAY
    }

    // 支付宝 resultStatus
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_CANCEL = "6001";

    private final Activity activity;
    /**
     * Bound to the main looper, so posted results run on the UI thread whichever thread created
     * the task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private NativePayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new task per call, so no Activity is kept after the payment.
     */
    public static NativePayTask getInstance(Activity activity) {
        return new NativePayTask(activity);
    }

    public void toPay(PayMode mode, final String orderInfo, final QMPayListener listener) {
        // A null mode throws NullPointerException at this switch.
        switch (mode) {
            case ALIPAY:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onAlipayResult(result, listener);
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    private void onAlipayResult(Map<String, String> result, QMPayListener listener) {
        String status = result.get("resultStatus");
        MLog.msg(4, "ALIPAY result :" + result);
        if (ALIPAY_SUCCESS.equals(status)) {
            listener.onPaySuccess(result);
        } else if (ALIPAY_CANCEL.equals(status)) {
            listener.onPayCancel();
        } else {
            // Any other status becomes the error code. A missing or non-numeric status, such as
            // null, gives -1.
            int code;
            try {
                code = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                code = -1;
            }
            String memo = result.get("memo");
            // An empty or missing memo is replaced by a fixed failure message.
            listener.onPayError(code, TextUtils.isEmpty(memo) ? "支付失败" : memo);
        }
    }
}
