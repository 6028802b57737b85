package com.ralvomex.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.Backend;
import backend.Call;

/** Shared set-up of the mall tests: the back-end stand-in as the mall's server (AIJKMallconfig's server URL). */
public abstract class MallTestBase {

    protected Backend server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(0);
        AIJKMallconfig.getInstance().setServerUrl(server.url() + "mall/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The first request to the mall path as "path field=value&...", or null. */
    protected String request(String path) {
        return request(path, "");
    }

    /** The first request to the mall path whose fields hold the text, or null. */
    protected String request(String path, String text) {
        for (Call call : server.received()) {
            if (call.path.equals("mall/" + path)) {
                StringBuilder line = new StringBuilder(path).append(' ');
                for (Map.Entry<String, String> e : call.form.entrySet()) {
                    line.append(line.charAt(line.length() - 1) == ' ' ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                }
                if (line.indexOf(text) >= 0) {
                    return line.toString();
                }
            }
        }
        return null;
    }

    /** Sends a request with the mall's own client (what the app writes elsewhere) and waits for its answer. */
    protected NetResult send(Consumer<OnRequestCallback> request) throws Exception {
        final NetResult[] answer = {null};
        final boolean[] done = {false};
        request.accept(new OnRequestCallback() {
            public void onFailure(okhttp3.Call call, int code, String errMsg) {
                done[0] = true;
            }

            public void onSucsess(okhttp3.Call call, int what, int code, String msg, NetResult result) {
                answer[0] = code == 0 ? result : null;
                done[0] = true;
            }
        });
        await(() -> done[0]);
        if (answer[0] == null) {
            throw new AssertionError("the mall server refused the request");
        }
        return answer[0];
    }

    /** An unpaid order of two 电子体温计 (goods 91 of data.json, 12.50 each), made with the mall's own client. */
    protected OrderCreateModel unpaidOrder() throws Exception {
        final GoodsAddressModel address = new GoodsAddressModel();
        address.name.set("李四");
        address.mobile.set("13800000000");
        address.area.set("浙江 杭州 西湖区");
        address.address = "文三路1号";
        ShopModel item = new ShopModel();
        item.specModel = new ShopSpecificationModel();
        item.specModel.goodsId = 91;
        item.buyNum = 2;
        final List<ShopModel> goods = new ArrayList<>();
        goods.add(item);
        return send(callback -> new HttpMall(RuntimeEnvironment.getApplication(), callback)
                .HttpMallOrderCreate(address, false, null, null, goods)).getResultData();
    }

    /** Runs the main looper until the condition holds (requests run on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
