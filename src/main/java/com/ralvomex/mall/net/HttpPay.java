/*
 * Requests payment details for one or more orders and returns the payment string from the reply.
 * HttpPayInfo posts the order numbers, a type and the configured pay source to one of two pay
 * endpoints, and parserData reads orderInfo under the single request code.
 */
package com.ralvomex.mall.net;

import android.content.Context;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.xlibs.core.net.BaseOkHttp;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;

import okhttp3.FormBody;

import org.json.JSONObject;

public class HttpPay extends BaseOkHttp {


    public HttpPay(Context context, OnRequestCallback onRequestCallback) {
        super(context, onRequestCallback);
    }

    public HttpPay(Context context) {
        super(context);
    }
    public static final int HttpPayInfo = 1;

    public void HttpPayInfo(String orderIds, int type, int payModle) {
        FormBody.Builder builder = body();
        builder.add("outTradeNos", orderIds).add("type", type+"");

        // source is read from the AIJKMallconfig singleton on each call.
        builder.add("source", AIJKMallconfig.getInstance().getPaySource() + "");
        // payModle 1 pays with Alipay, anything else with WeChat
         doRequst(post(payModle == 1 ? "app/alipay/pay" : "app/wx/pay", builder.build(), HttpPayInfo));
    }

    @Override
    protected void parserData(int what, String json, NetResult result) throws Exception {
        switch (what) {
            case HttpPayInfo:
                // Only orderInfo is read from the reply, and a missing key makes getString throw.
                result.setData(new JSONObject(json).getString("orderInfo"));
                break;
        }
    }
}
