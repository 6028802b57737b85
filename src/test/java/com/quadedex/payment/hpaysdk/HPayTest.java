/*
 * Each test starts the Backend server on a free port, hands a trade JSON to PayUtil.goHBpay and
 * waits until the listener has set a result. The url field in the trade decides where the order is
 * sent. The listener's error callback is empty, so only result() fills the result array.
 */
package com.quadedex.payment.hpaysdk;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.util.PayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The payment sdk as PayUtil drives it: the order goes to the payment gateway of the trade, whose answer
 * (here: not paid) comes back to the page's listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HPayTest {
    private Backend server;
    /**
     * Filled by the listener with type, result code and message; awaitResult polls index 1.
     */
    private final String[] result = new String[3];

    @Before
    public void start() throws Exception {
        server = Backend.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private PayUtil payUtil() {
        // A new PayUtil on each call, with the test's Application and a listener that copies its
        // arguments into result.
        return new PayUtil(RuntimeEnvironment.getApplication(), new PayUtil.PayResultListener() {
            @Override
            public void result(String type, String res, String msg) {
                result[0] = type;
                result[1] = res;
                result[2] = msg;
            }

            @Override
            public void error(String type, String err, Throwable e) {
            }
        });
    }

    private void awaitResult() throws InterruptedException {
        com.bs.cloud.AppTestBase.waitUntil(() -> result[1] != null);
    }

    @Test
    public void unpaidOrderReportsFailureFromGateway() throws Exception {
        JSONObject trade = new JSONObject();
        trade.put("merchantId", "M1");
        trade.put("orderInfo", "T1001");
        trade.put("sign", "s1");
        // The url field carries the full gateway address, so the request lands on the test server.
        trade.put("url", server.url() + "hpay/gateway");
        payUtil().goHBpay(PayUtil.PAY_METHOD_ALIPAY, trade.toJSONString());
        awaitResult();

        assertEquals(PayUtil.PAY_FAIL, result[1]);
        assertEquals("订单未支付", result[2]);
        // last returns the latest call to that path. The fields checked show how the trade is
        // mapped: merchantId goes to AppId and orderInfo to Data, with FunId P2003.
        Call call = server.last("hpay/gateway");
        assertNotNull(call);
        JSONObject req = call.object();
        assertEquals("P2003", req.getString("FunId"));
        assertEquals("M1", req.getString("AppId"));
        assertEquals("T1001", req.getString("Data"));
    }

    @Test
    public void unreachableGatewayReportsFailure() throws Exception {
        JSONObject trade = new JSONObject();
        trade.put("merchantId", "M1");
        trade.put("orderInfo", "T1002");
        // Port 1 on loopback is expected to refuse the connection, so no answer arrives and the
        // failure comes from the network-error path.
        trade.put("url", "http://127.0.0.1:1/hpay/gateway");
        payUtil().goHBpay(PayUtil.PAY_METHOD_ALIPAY, trade.toJSONString());
        awaitResult();

        assertEquals(PayUtil.PAY_FAIL, result[1]);
        assertEquals("网络请求失败", result[2]);
    }
}
