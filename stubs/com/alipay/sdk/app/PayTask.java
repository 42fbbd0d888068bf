/*
 * Stand-in for the Alipay app-pay SDK (not served; a billing service). No Alipay app or
 * payment can run here, so every payment answers "not paid": resultStatus 6001 (the user left
 * the payment) or, for an empty order string, 4000 (order could not be paid). A test can set the
 * answer of the next payV2 call with setNextResult; it is used once.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    /**
     * The activity is not kept, since no payment screen opens here; Alipay's PayTask uses it to
     * start the payment.
     */
    public PayTask(Activity activity) {
    }

    /** Sets what the next payV2 call answers, e.g. ("9000", "{...}", "") for a paid order. */
    public static synchronized void setNextResult(String resultStatus, String result, String memo) {
        nextResult = answer(resultStatus, result, memo);
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    /**
     * showLoading is ignored, and the call returns at once, whereas Alipay's payV2 blocks until
     * the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = takeNextResult();
        if (result != null) {
            return result;
        }
        if (TextUtils.isEmpty(orderInfo)) {
            return answer("4000", "", "订单信息为空");
        }
        return answer("6001", "", "用户取消支付");
    }

    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}
