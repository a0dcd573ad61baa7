/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). A billing service is not rebuilt:
 * this is not the SDK and pays nothing. payV2 always answers unpaid, as Alipay does when the user
 * cancels, in the map form that the app's PayResult reads.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
