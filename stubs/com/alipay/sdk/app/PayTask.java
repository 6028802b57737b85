// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a payment service not served
// here. No Alipay app or server exists on this machine, so every payment ends unpaid: the answer is
// the SDK's "user cancelled" status (6001), never a success.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays an order; answers resultStatus, result and memo as the SDK's result map does.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成：此环境没有支付宝");
        return result;
    }
}
