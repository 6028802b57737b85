/*
 * Runs BluetoothBindingDialog against a local device service. The server logs each request's path
 * and decoded form into forms. It answers a register with registerBody, a confirm with an empty
 * body, and any other path with a bound list holding the test oximeter. searchAndChoose stores the
 * device type, opens the dialog, taps 搜索, feeds a found broadcast and picks the only entry, while
 * the dialog's codes collect in results. One test follows the register and the bind list through
 * to the saved binding; the other returns a single model and follows the model dialog to the
 * confirm request.
 */
package com.selverio.bluetoothpic.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;
import android.widget.ListView;

import com.bs.cloud.AppApplication;
import com.ralvomex.jkjc.R;
import com.bs.cloud.AppTestBase;
import com.selverio.bluetoothpic.http.HttpApi;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Binding a device: scan, pick the oximeter found, register it with the device service (a local
 * server here) and get the bound list back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class BluetoothBindingDialogTest {

    /**
     * The same address ties together the found broadcast, the form checks and the bound-list
     * answer, so the dialog can match them.
     */
    private static final String ADDRESS = "00:11:22:33:44:88";
    private HttpServer server;
    /**
     * Synchronized because the server's handler thread appends while the test thread reads.
     */
    private final List<String> forms = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Dialog results as "code:msg" strings, in the order they arrive.
     */
    private final List<String> results = new ArrayList<>();
    /** The body of the device service's answer to a register: none, or the models to choose from. */
    private volatile String registerBody = "null";

    @Before
    public void startServer() throws Exception {
        // AsyncTask's serial executor is shared by every test of the sandbox: a task another test left
        // waiting must not hold up this dialog's tasks.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The form is URL-decoded so checks can match plain pairs such as btname=SPO2:HC-801B.
            forms.add(path + "?" + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            String answer;
            if (path.endsWith("/ecard.sem.device.register")) {
                answer = "{\"code\":200,\"msg\":\"ok\",\"body\":" + registerBody + "}";
            } else if (path.endsWith("/ecard.sem.device.register.confirm")) {
                answer = "{\"code\":200,\"msg\":\"ok\",\"body\":null}";
            } else {
                answer = "{\"code\":200,\"msg\":\"ok\",\"body\":[{\"btcode\":\"SPO2:HC-801B\",\"deviceaddress\":\""
                        + ADDRESS + "\",\"dvtype\":\"3\",\"bind\":\"1\"}]}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The service URL ends in /device, so every request path the checks match starts with
        // /device/.
        HttpApi.setServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/device");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void foundOximeterIsRegisteredAndKeptAsBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = oximeterFound();
        BluetoothBindingDialog dialog = searchAndChoose(found);

        // Registered, the bound list is loaded and a scan checks which bound devices are near.
        AppTestBase.waitUntil(() -> forms.size() >= 2);
        assertTrue(forms.get(0).startsWith("/device/ecard.sem.device.register?"));
        assertTrue(forms.get(0).contains("btname=SPO2:HC-801B"));
        assertTrue(forms.get(0).contains("btaddr=" + ADDRESS));
        assertTrue(forms.get(1).startsWith("/device/ecard.sem.device.bind.list?"));
        // the scan of the loaded list listens once its answer has arrived
        AppTestBase.waitUntil(() -> shadowOf(app).getReceiversForIntent(found).stream()
                .anyMatch(r -> r.getClass().getName().startsWith(BluetoothListReturns.class.getName())));
        app.sendBroadcast(found);
        // Discovery finishing ends the scan; the last result must then start with code 0.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        AppTestBase.waitUntil(() -> !results.isEmpty() && results.get(results.size() - 1).startsWith("0:"));

        // The binding is kept in Preference under BLUETOOTHDEVICE, and it must name the address.
        String bound = new Preference(app).getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
        assertTrue(bound, bound.contains(ADDRESS));
    }

    @Test
    public void aRegisterAnswerWithOneModelOffersItAndConfirmsTheChoice() throws Exception {
        // One model with id m1; the confirm request is expected to carry it as mid.
        registerBody = "[{\"id\":\"m1\",\"btcode\":\"SPO2:HC-801B\",\"bttype\":\"1\",\"dvtype\":\"3\"}]";
        BluetoothBindingDialog dialog = searchAndChoose(oximeterFound());

        // The one model the service knows the device by is offered; choosing it confirms the registration.
        AppTestBase.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BluetoothRegisterDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog register = ShadowDialog.getLatestDialog();
        assertTrue(AppTestBase.texts(register.getWindow().getDecorView()).containsAll(Arrays.asList("SPO2:HC-801B", "血氧")));
        // The register request was index 0, so the confirm request that follows is index 1.
        shadowOf((ListView) register.findViewById(R.id.listview)).performItemClick(0);
        AppTestBase.waitUntil(() -> forms.size() >= 2);
        assertTrue(forms.get(1), forms.get(1).startsWith("/device/ecard.sem.device.register.confirm?"));
        assertTrue(forms.get(1), forms.get(1).contains("mid=m1"));
        assertTrue(forms.get(1), forms.get(1).contains("btaddr=" + ADDRESS));
        // Confirming closes the model dialog and the binding dialog together.
        AppTestBase.waitUntil(() -> !register.isShowing() && !dialog.isShowing());
    }

    /** The binding dialog of the oximeter's type: 搜索, the device is found, and the user chooses it. */
    private BluetoothBindingDialog searchAndChoose(Intent found) {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is enabled so the dialog's scan can start.
        BluetoothAdapter.getDefaultAdapter().enable();
        // The type list is stored before the dialog is built, holding the oximeter's btcode and
        // dvtype 3.
        new Preference(app).setBluetoothInformation(NamingRule.BLUETOOTHTYPE,
                "[{\"btcode\":\"SPO2:HC-801B\",\"dvtype\":3,\"bind\":\"1\"}]");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothBindingDialog dialog = new BluetoothBindingDialog(activity, new BluetoothBindingDialog.OnBlueToothBindCode() {
            @Override
            public void onBlueToothBindCode(int code, String msg) {
                results.add(code + ":" + msg);
            }
        });
        dialog.show();
        AppTestBase.clickText(dialog.getWindow().getDecorView(), "搜索");

        app.sendBroadcast(found);
        // Runs the receiver's list update on the main looper before the entry count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog.findViewById(R.id.listview);
        // Exactly one entry is expected: the single oximeter broadcast.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        return dialog;
    }

    /** The scan's broadcast of the oximeter nearby. */
    private static Intent oximeterFound() {
        BluetoothDevice oximeter = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(oximeter).setName("SPO2:HC-801B");
        // The UUID given is the standard Bluetooth Serial Port Profile service UUID.
        shadowOf(oximeter).setUuids(new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        // The signal strength is passed as a short, the type the platform uses for EXTRA_RSSI.
        return new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, oximeter)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40);
    }
}
