/*
 * Connects a serial device through PicAppData's connector and asks it for readings. Its handler,
 * on the main looper, passes every connector message to the subclass's onMessage. request either
 * makes and connects a connector for this address, or, when one is already connected to it, writes
 * the reading command. destroy detaches the handler and stops and deletes the connector. Because
 * the connector lives in PicAppData, a request from another address replaces it.
 */
package com.selverio.bluetoothpic.equipment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selverio.bluetoothpic.BluetoothConnector;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.utils.DataUtil;

/**
 * The common part of the serial (SPP) devices: connect through PicAppData's connector, then ask the
 * device for a reading; the connector's messages (1 state, 2 data, 5 and 6 failures) go to
 * {@link #onMessage(Message)}.
 */
abstract class SppMeasurer {

    protected final String deviceName;
    private final String deviceAddress;
    private final PicAppData picAppdata;

    /**
     * On the main looper, so onMessage runs on the main thread whichever thread the connector
     * posts from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };

    SppMeasurer(Context context, String deviceName, String deviceAddress) {
        this.picAppdata = new PicAppData(context);
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }

    protected abstract void onMessage(Message msg);

    /** Connects to the device, or when connected asks it for a reading. */
    protected void request() {
        // A connector is made when none exists or it belongs to another address; this call only
        // connects, and the reading comes from a later request (the subclass makes one on its
        // state message).
        if (picAppdata.getConnector() == null || !deviceAddress.equals(picAppdata.getConnector().getAddress())) {
            picAppdata.addHandler(handler);
            picAppdata.createConnector(deviceAddress);
            picAppdata.getConnector().connect();
            return;
        }
        // A connector for this address that is not connected yet gets no command; the request does
        // nothing.
        if (picAppdata.getConnectorState() == BluetoothConnector.STATE_CONNECTED) {
            picAppdata.getConnector().writeByte(DataUtil.getCommands("\u4f7f\u80fd\u53d1\u53c2\u6570"));
        }
    }

    /** Stops listening and closes the connector. */
    protected void destroy() {
        // The handler is removed first, so stopping the connector sends no further messages to
        // this device.
        picAppdata.removeHandler(handler);
        if (picAppdata.getConnector() != null) {
            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();
        }
    }
}
