package com.selverio.healthy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.UpdateBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Call;

/** Shared set-up of the health monitoring tests: the back-end stand-in as the module's server. */
public abstract class HealthTestBase {

    protected Backend server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(0);
        NetworkRequester.setBaseUrl(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        NetworkRequester.setBaseUrl(null);
    }

    /** The arguments of the first call of a measurement service method, or null. */
    protected JSONArray args(String method) {
        List<JSONArray> all = allArgs(method);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The arguments of each call of a measurement service method, in the order they arrived. */
    protected List<JSONArray> allArgs(String method) {
        List<JSONArray> all = new ArrayList<>();
        for (Call call : server.received()) {
            if ((DetectApi.SERVICE + "." + method).equals(call.key())) {
                all.add(call.args());
            }
        }
        return all;
    }

    /** Uploads one reading (item sn, title, value, ...) measured at time, through the module's own client. */
    protected void upload(UpdateBean person, String time, String... items) {
        Devices device = new Devices();
        device.deviceSn = "LOCAL-CLOUD";
        device.deviceTitle = "手动输入";
        device.measureDate = time;
        for (int i = 0; i + 2 < items.length; i += 3) {
            Items item = new Items();
            item.itemSn = items[i];
            item.itemTitle = items[i + 1];
            item.measureValue = items[i + 2];
            device.setItem(item);
        }
        UpdateBean bean = (UpdateBean) person.clone();
        bean.setDevices(new ArrayList<Devices>());
        bean.setDevice(device);
        final boolean[] done = {false};
        new DetectApi(RuntimeEnvironment.getApplication(), new NetworkRequester.DataLoadListener() {
            public boolean dataStartLoad(NetworkRequester requester, RequestTag tag) {
                return false;
            }

            public void dataLoadDone(NetworkRequester requester, RequestTag tag, String code, ResponseData data) {
                done[0] = true;
            }

            public void requestNeedLogin(NetworkRequester requester, RequestTag tag, String code) {
                done[0] = true;
            }
        }).uploadMeasureData(bean);
        waitFor(() -> done[0]);
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
