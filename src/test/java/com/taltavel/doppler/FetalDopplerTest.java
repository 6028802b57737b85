/*
 * Drives the fetal doppler screens end to end under Robolectric, from a device found through the
 * adapter's LE scan callbacks and picked on the list page to the MainActivity that the list
 * starts. SPPBluetoothService is created by the test and registered as the binder a bind to it
 * receives, so the test can wait for the service's socket and write encoded frames into it. Frames
 * come from LMTPDecoder.dataFrame, and the tests check the heart rate and toco shown, the record
 * file, the dialog after the stream ends, and the session file saved on leaving. boundService runs
 * before MainActivity is built, so the page's bind finds the registered binder.
 */
package com.taltavel.doppler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.bs.cloud.AppTestBase;
import com.taltavel.lmtpdecorder.LMTPDecoder;
import com.taltavel.lmtpdecorder.data.FhrData;
import com.taltavel.service.SPPBluetoothService;
import com.taltavel.view.FhrView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * The fetal doppler: pick the device from the scan list, connect, see the heart rate the device
 * (Robolectric's Bluetooth socket) sends, and record it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetalDopplerTest {

    /**
     * Builds one device frame with the given heart rate and toco, both presence flags set to 1;
     * reading(140, 20) is the frame after which the page shows 140 and 20. The byte cast wraps
     * toco values above 127, but the tests only use 20 to 31.
     */
    private static byte[] reading(int fhr, int toco) {
        FhrData d = new FhrData();
        d.fhr1 = fhr;
        d.toco = (byte) toco;
        d.fhrSignal = 3;
        d.isHaveFhr1 = 1;
        d.isHaveToco = 1;
        return LMTPDecoder.dataFrame(d);
    }

    private static void send(BluetoothSocket socket, byte[] frame) throws IOException {
        // The bytes become readable from the socket's input stream, as if the device had sent
        // them.
        shadowOf(socket).getInputStreamFeeder().write(frame);
    }

    /** The device list: 搜索, the doppler at address is found, and the user picks it; the page it opens. */
    /** The Bluetooth service that MainActivity binds to, set up and served for its bind. */
    private static SPPBluetoothService boundService(Application app) {
        // setupService runs onCreate, and the binder from onBind(null) is registered for the
        // service's component, so a later bind to SPPBluetoothService connects to this same
        // instance, which the test then inspects.
        SPPBluetoothService service = Robolectric.setupService(SPPBluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SPPBluetoothService.class), service.onBind(null));
        return service;
    }

    /**
     * Opens the list, starts a search and hands one scan result named LCeFM-01 at the given
     * address to each registered LE callback. It requires exactly one row, clicks it, and returns
     * the intent for MainActivity without building that page.
     */
    private static Intent pickFromTheList(String address) {
        BluetoothListActivity list = Robolectric.buildActivity(BluetoothListActivity.class).setup().get();
        AppTestBase.click(list.findViewById(R.id.search_bluetooth_ib));
        BluetoothDevice doppler = ShadowBluetoothDevice.newInstance(address);
        shadowOf(doppler).setName("LCeFM-01");
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(doppler, -50, new byte[]{0x02, 0x01, 0x06});
        }
        // Runs the work the callbacks posted to the main thread before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = list.findViewById(R.id.search_list);
        assertEquals(1, devices.getAdapter().getCount());
        shadowOf(devices).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** A phone's adapter: enable() only asks for Bluetooth; it stays off until the system has turned it on. */
    @Implements(BluetoothAdapter.class)
    public static class AdapterTurningOn extends ShadowBluetoothAdapter {
        /**
         * Returns true without changing the shadow's state, so the adapter stays off until the
         * test sets STATE_ON itself, as on a phone while the system turns Bluetooth on.
         */
        @Implementation
        protected boolean enable() {
            return true;
        }
    }

    @Test
    @Config(shadows = AdapterTurningOn.class)
    public void searchWithBluetoothOffFindsTheDopplerOnceBluetoothIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off and BLE scanning not always available, the search cannot scan at
        // once.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        shadowOf(adapter).setBleScanAlwaysAvailable(false);
        BluetoothListActivity list = Robolectric.buildActivity(BluetoothListActivity.class).setup().get();
        AppTestBase.click(list.findViewById(R.id.search_bluetooth_ib));
        // Bluetooth comes on and the system says so; the doppler nearby is then found.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        // The state is set before the broadcast, so any code reacting to it already sees the
        // adapter on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothDevice doppler = ShadowBluetoothDevice.newInstance("00:11:22:33:44:99");
        shadowOf(doppler).setName("LCeFM-01");
        // Only callbacks registered by now receive the doppler, so a count of 1 shows that a scan
        // was started once Bluetooth was on.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(doppler, -50, new byte[]{0x02, 0x01, 0x06});
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) list.findViewById(R.id.search_list)).getAdapter().getCount());
    }

    @Test
    public void pickDeviceSeeHeartRateAndRecordIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = pickFromTheList("00:11:22:33:44:66");

        SPPBluetoothService service = boundService(app);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Building the page starts the connection; the service has no socket to write to until it
        // connects.
        AppTestBase.waitUntil(() -> service.getSocket() != null);
        BluetoothSocket socket = service.getSocket();

        send(socket, reading(140, 20));
        TextView fhr = page.findViewById(R.id.fhr);
        AppTestBase.waitUntil(() -> "140".equals(fhr.getText().toString()));
        assertEquals("140", fhr.getText().toString());
        assertEquals("20", ((TextView) page.findViewById(R.id.toco)).getText().toString());

        // The first 记录 turns recording on; the second, after at least two records, turns it off,
        // and only then does a record file appear.
        AppTestBase.clickText(page.getWindow().getDecorView(), "记录");
        assertTrue(service.getRecordStatus());
        send(socket, reading(150, 30));
        send(socket, reading(152, 31));
        AppTestBase.waitUntil(() -> service.getRecord().size() >= 2);
        AppTestBase.clickText(page.getWindow().getDecorView(), "记录");
        AppTestBase.waitUntil(() -> service.getRecordFile() != null);
        List<String> lines = Files.readAllLines(service.getRecordFile().toPath());
        assertEquals("150,30,0,0", lines.get(1));
        assertEquals("152,31,0,0", lines.get(2));
        // The page shows the record file's absolute path in its service info text.
        assertEquals(service.getRecordFile().getAbsolutePath(),
                ((TextView) page.findViewById(R.id.service_info)).getText().toString());
    }

    @Test
    public void lostLinkShowsReadFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice doppler = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        SPPBluetoothService service = boundService(app);
        // The intent is built directly with the device and BLEMARK set to "false", so no list page
        // is involved and the page connects to this device at once.
        Intent open = new Intent(app, MainActivity.class)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, doppler)
                .putExtra(BluetoothListActivity.BLEMARK, "false");
        MainActivity page = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        AppTestBase.waitUntil(() -> service.getSocket() != null);
        BluetoothSocket socket = service.getSocket();

        // Closing the feeder ends the socket's input stream; the page must then show the read
        // failure text in a dialog, and confirming it must finish the page.
        shadowOf(socket).getInputStreamFeeder().close();
        AppTestBase.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = note.findViewById(R.id.choice_dlg_content_tv);
        assertEquals(app.getString(R.string.jkjc_baby_service_read_data_fail), text.getText().toString());
        AppTestBase.clickText(note.getWindow().getDecorView(), "确定");
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingWithTheBackKeySavesTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = pickFromTheList("00:11:22:33:44:88");

        SPPBluetoothService service = boundService(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
        MainActivity page = controller.get();
        AppTestBase.waitUntil(() -> service.getSocket() != null);
        send(service.getSocket(), reading(140, 20));
        FhrView trace = page.findViewById(R.id.fhrview);
        AppTestBase.waitUntil(() -> {
            // The list is read while holding the view's monitor; the wait ends once a point with
            // heart rate 140 has reached the trace.
            synchronized (trace) {
                return trace.getDataList().stream().anyMatch(d -> d.heartRate == 140);
            }
        });

        // The user leaves with the system back key, not the page's own back button.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // The lifecycle is run down to destroy before the directory is read, so anything the page
        // saves while leaving has already happened.
        controller.pause().stop().destroy();

        // listFiles returns null when the directory is missing, so the null check requires it to
        // exist; exactly one fhr_ file must be there, with a line ending in ",140,20,0".
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                .listFiles((dir, name) -> name.startsWith("fhr_"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(Files.readAllLines(saved[0].toPath()).stream().anyMatch(l -> l.endsWith(",140,20,0")));
    }
}
