/*
 * Tests the measuring loop that scans for bound devices. Preferences record an oximeter type and a
 * bound device address, the loop dialog is shown for type "3", and a shadow device with that
 * address, name and UUID is broadcast as found before discovery finishes. The loop picks it on a
 * later tick and connects, which the test sees as PicAppData's connector state 2. A frame written
 * into the connector's socket must then come back exactly once through the callback, prefixed with
 * the device type.
 */
package com.selverio.bluetoothpic.operation.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;

import com.bs.cloud.AppApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bs.cloud.AppTestBase;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.DataUtil;
import com.selverio.bluetoothpic.utils.NamingRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The measuring loop: it scans, finds the bound oximeter nearby, connects to it and hands on the
 * reading the device (Robolectric's Bluetooth socket) sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class BluetoothLoopFilterTest {

    /**
     * The same address is stored as the bound device and given to the found device, so the loop
     * can match the two.
     */
    private static final String ADDRESS = "00:11:22:33:44:99";

    @Test
    public void boundOximeterNearbyIsMeasured() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter.getDefaultAdapter().enable();
        Preference preference = new Preference(app);
        // Two stores are needed: the type list, with dvtype as a number, and the bound-device
        // list, with dvtype as a string; both carry bind "1".
        preference.setBluetoothInformation(NamingRule.BLUETOOTHTYPE,
                "[{\"btcode\":\"SPO2:HC-801B\",\"dvtype\":3,\"bind\":\"1\"}]");
        preference.setBluetoothInformation(NamingRule.BLUETOOTHDEVICE,
                "[{\"btcode\":\"SPO2:HC-801B\",\"deviceaddress\":\"" + ADDRESS + "\",\"dvtype\":\"3\",\"bind\":\"1\"}]");
        final List<String> readings = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BluetoothLoopFilter(activity, new BluetoothLoopFilter.OnBluetoothLoopFilter() {
            @Override
            public void onBluetoothLoopFilterBack(String data, int type) {
                // Type and data are joined with "|"; substring(2) later strips "3|", which works
                // only while the type has one digit.
                readings.add(type + "|" + data);
            }
        }, new String[]{"3"}, 0).show();

        BluetoothDevice oximeter = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(oximeter).setName("SPO2:HC-801B");
        // The Serial Port Profile's well-known UUID, which a classic RFCOMM link is opened with.
        shadowOf(oximeter).setUuids(new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, oximeter)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        // Ending discovery lets the loop act on the devices found so far.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        // The loop takes the next device on its 5 s tick.
        PicAppData appData = new PicAppData(app);
        AppTestBase.waitUntil(() -> appData.getConnectorState() == 2);
        assertEquals(ADDRESS, appData.getConnector().getAddress());
        shadowOf(appData.getConnector().getSocket()).getInputStreamFeeder()
                .write(DataUtil.frame(0x01, new byte[]{96, 80}));
        AppTestBase.waitUntil(() -> !readings.isEmpty());

        // Exactly one entry: the frame must not be reported twice.
        assertEquals(1, readings.size());
        assertTrue(readings.get(0).startsWith("3|"));
        BluetoothData<Spo2> reading = new Gson().fromJson(readings.get(0).substring(2),
                new TypeToken<BluetoothData<Spo2>>() {
                }.getType());
        assertEquals("96", reading.getData().getSpo2());
        assertEquals("80", reading.getData().getPulse());
    }
}
