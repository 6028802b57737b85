/*
 * Tests the oximeter connect dialog end to end under Robolectric. openDialogAndWaitForLink opens
 * the dialog for a bound device, waits until PicAppData reports a new connector in state 2 and
 * returns its socket. The test then plays the device by writing frames into that shadow socket's
 * input feeder. waitForReading polls the JSON strings that the dialog's callback has put in
 * results, parses them as BluetoothData<Spo2> and returns the first whose code is not -1. The
 * callback and the waiting helper share results, so the dialog must be open before any frame is
 * written.
 */
package com.selverio.bluetoothpic.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.bs.cloud.AppApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bs.cloud.AppTestBase;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The connect dialog of a bound oximeter: the device (Robolectric's Bluetooth socket) sends frames
 * built from test values, and the dialog hands on the parsed reading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class BluetoothConnectDialogTest {

    /**
     * Every JSON string the dialog hands back, in arrival order; JUnit builds a new instance per
     * test, so each test starts empty.
     */
    private final List<String> results = new ArrayList<>();

    private BluetoothSocket openDialogAndWaitForLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PicAppData appData = new PicAppData(activity);
        // The connector held before the dialog opens; the wait requires a different object, so a
        // connector left from earlier can't end it early.
        Object before = appData.getConnector();
        BluetoothInformationHttp device = new BluetoothInformationHttp();
        device.setBtcode("SPO2:HC-801B");
        device.setDeviceaddress("00:11:22:33:44:55");
        device.setBind("1");
        new BluetoothConnectDialog(activity, new BluetoothConnectDialog.OnBluetoothConnectBack() {
            @Override
            public void onBluetoothConnectDataBack(String result) {
                results.add(result);
            }
        }, 3, device).show();
        // The dialog starts the oximeter after its first poll (about 3.3 s).
        AppTestBase.waitUntil(() -> appData.getConnector() != null && appData.getConnector() != before
                && appData.getConnectorState() == 2);
        // This socket is Robolectric's shadowed one; its input feeder is how the tests act as the
        // device.
        return appData.getConnector().getSocket();
    }

    private BluetoothData<Spo2> waitForReading() throws Exception {
        List<BluetoothData<Spo2>> reading = new ArrayList<>();
        AppTestBase.waitUntil(() -> {
            // Loops over a copy, so an add from the callback during the loop can't break the
            // iteration.
            for (String json : new ArrayList<>(results)) {
                BluetoothData<Spo2> data = new Gson().fromJson(json, new TypeToken<BluetoothData<Spo2>>() {
                }.getType());
                // Results with code -1 are passed over; the first other one, reading or error,
                // ends the wait.
                if (data.getCode() != -1) {
                    // ArrayList.add returns true, so storing the reading and ending the wait
                    // happen in one step.
                    return reading.add(data);
                }
            }
            return false;
        });
        return reading.get(0);
    }

    @Test
    public void oximeterFramesComeBackAsReading() throws Exception {
        BluetoothSocket socket = openDialogAndWaitForLink();
        // A frame that fails its checksum is skipped, the next one is read.
        byte[] broken = DataUtil.frame(0x01, new byte[]{97, 70});
        // Bumping the last byte keeps the length but breaks the frame; its 97/70 payload must not
        // show up as the reading.
        broken[broken.length - 1]++;
        shadowOf(socket).getInputStreamFeeder().write(broken);
        shadowOf(socket).getInputStreamFeeder().write(DataUtil.frame(0x01, new byte[]{98, 72}));

        BluetoothData<Spo2> reading = waitForReading();

        assertEquals(0, reading.getCode());
        assertNotNull(reading.getData());
        // The values 98 and 72 come back as strings, so the reading came from the second frame,
        // not the broken one.
        assertEquals("98", reading.getData().getSpo2());
        assertEquals("72", reading.getData().getPulse());
    }

    @Test
    public void zeroSaturationIsReportedAsDataError() throws Exception {
        BluetoothSocket socket = openDialogAndWaitForLink();
        shadowOf(socket).getInputStreamFeeder().write(DataUtil.frame(0x01, new byte[]{0, 72}));

        BluetoothData<Spo2> reading = waitForReading();

        // A zero saturation byte yields code -8 instead of 0, so the caller is told the data is
        // wrong rather than given a reading.
        assertEquals(-8, reading.getCode());
    }
}
