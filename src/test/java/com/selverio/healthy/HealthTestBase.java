package com.selverio.healthy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;
import com.bs.cloud.model.user.LoginUser;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.UpdateBean;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Call;
import backend.Signing;

/**
 * Shared set-up of the health monitoring tests: the app's own application, pointed at the back-end stand-in,
 * which serves the module as the app's server.
 */
public abstract class HealthTestBase extends AppTestBase {

    /** Signs a resident with an ID card in; the module's person, as the app makes it from the index. */
    protected UpdateBean person() {
        // The ID card number given here is what the pages later send as the person's id, e.g. the
        // second argument of getDataByClassify.
        JSONObject me = Signing.of(server).resident("13800000000", "张三", "1", "1990-01-01", "110101199001011234");
        LoginUser user = new LoginUser();
        user.userId = me.getString("mpiId");
        app.setLoginState(true);
        // The login state is set before signing in, and the index built from the sign-in answer
        // becomes the app's person bean returned below.
        signInApp(me.getString("accessToken"), user, index(me));
        return app.getHealthBean();
    }

    /** The arguments of the first call of a measurement service method, or null. */
    protected JSONArray args(String method) {
        List<JSONArray> all = allArgs(method);
        // Null rather than an empty array lets a test assert that a method was never called.
        return all.isEmpty() ? null : all.get(0);
    }

    /** The arguments of each call of a measurement service method, in the order they arrived. */
    protected List<JSONArray> allArgs(String method) {
        List<JSONArray> all = new ArrayList<>();
        for (Call call : server.received()) {
            // Call keys are "service.method"; calls to other services or methods are skipped.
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
        // Items come in triples of sn, title and value; an incomplete trailing group is dropped,
        // e.g. five strings give one item.
        for (int i = 0; i + 2 < items.length; i += 3) {
            Items item = new Items();
            item.itemSn = items[i];
            item.itemTitle = items[i + 1];
            item.measureValue = items[i + 2];
            device.setItem(item);
        }
        // A clone keeps the caller's person unchanged; emptying its device list first means the
        // upload carries this device alone.
        UpdateBean bean = (UpdateBean) person.clone();
        bean.setDevices(new ArrayList<Devices>());
        bean.setDevice(device);
        // A one-element array, so the anonymous listener can flip it.
        final boolean[] done = {false};
        new DetectApi(RuntimeEnvironment.getApplication(), new NetworkRequester.DataLoadListener() {
            public boolean dataStartLoad(NetworkRequester requester, RequestTag tag) {
                return false;
            }

            public void dataLoadDone(NetworkRequester requester, RequestTag tag, String code, ResponseData data) {
                // A finished load ends the wait whatever its code.
                done[0] = true;
            }

            public void requestNeedLogin(NetworkRequester requester, RequestTag tag, String code) {
                // A login demand ends the wait too, so a rejected upload can't hang the test.
                done[0] = true;
            }
        }).uploadMeasureData(bean);
        waitFor(() -> done[0]);
    }

    /** AppTestBase's bounded wait, for the callers that declare no exception. */
    public static void waitFor(BooleanSupplier condition) {
        try {
            waitUntil(condition);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
