/*
 * Holds the Bluetooth state the screens share. The connector and the handler list are static, so
 * every PicAppData instance works on the same connector and handlers, while the display switches
 * belong to each instance. createConnector() gives the new connector the static handler list
 * itself, so handlers added later also hear it. loadSettings() and serializeDevices() read and
 * write the device list as Gson JSON in private preferences. The static settings object is shared
 * as well.
 */
package com.selverio.bluetoothpic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The Bluetooth state that the device dialogs and device classes share, app-wide: the adapter,
 * the one serial connector (see {@link BluetoothConnector}) with the handlers that hear it, the
 * list of found devices (kept in preferences when collecting is on) and the display switches.
 */
public class PicAppData {

    private static final String PREFS = "jkjc_bluetooth_devices";
    private static final String KEY_DEVICES = "devices";

    /**
     * At most one connector at a time, replaced and cleared under the PicAppData.class lock.
     */
    private static BluetoothConnector connector;
    /**
     * Passed by reference to each connector, whose send() locks this list while copying it; every
     * change here is made under the same lock.
     */
    private static final List<Handler> handlers = new ArrayList<>();
    private static final Settings settings = new Settings();

    private final Context context;

    /** Keep the found devices in preferences. */
    public boolean collectDevicesStat = true;
    /** List devices that report no services too. */
    public boolean showNoServicesDevices = false;
    public boolean showDateTimeLabels = true;
    public int receivedMessageColor = Color.BLACK;
    public int sentMessageColor = Color.GRAY;
    // The device classes the binding lists show.
    public boolean showAudioVideo = false;
    public boolean showComputer = false;
    public boolean showHealth = true;
    public boolean showImaging = false;
    public boolean showMisc = true;
    public boolean showNetworking = false;
    public boolean showOther = true;
    public boolean showPeripheral = true;
    public boolean showPhone = false;
    public boolean showToy = true;
    public boolean showUncategorized = true;

    public PicAppData(Context context) {
        // The application context is kept when there is one, so an instance does not hold the
        // Activity it was made from.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            // No Bluetooth adapter, or a missing permission below, gives an empty set instead of
            // an exception.
            return Collections.emptySet();
        }
        try {
            return adapter.getBondedDevices();
        } catch (SecurityException e) {
            return Collections.emptySet();
        }
    }

    public void cancelDiscovery() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    /** Makes the connector to a device (not yet connected); the added handlers hear it. */
    public void createConnector(String address) {
        synchronized (PicAppData.class) {
            if (connector != null) {
                // The old connector is stopped first, so its thread finishes without sending
                // messages to the shared handlers.
                connector.stop();
            }
            connector = new BluetoothConnector(address, handlers);
        }
    }

    public BluetoothConnector getConnector() {
        return connector;
    }

    public void deleteConnector() {
        synchronized (PicAppData.class) {
            // Only drops the reference; disconnect() is the one that also stops the connector.
            connector = null;
        }
    }

    /** The connector's state (see BluetoothConnector); 0 without a connector. */
    public int getConnectorState() {
        // Read once into a local, so a concurrent disconnect() cannot null it between the check
        // and the call.
        BluetoothConnector c = connector;
        return c == null ? BluetoothConnector.STATE_NONE : c.getState();
    }

    /** Closes and drops the connector. */
    public void disconnect() {
        synchronized (PicAppData.class) {
            if (connector != null) {
                connector.stop();
                connector = null;
            }
        }
    }

    /** A handler that hears the connector (the current one and those made later). */
    public void addHandler(Handler handler) {
        synchronized (handlers) {
            // Duplicates are ignored. Even so, send() would deliver only once to a handler in both
            // lists.
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void removeHandler(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
        BluetoothConnector c = connector;
        if (c != null) {
            // Also removed from the current connector's own list, which is separate from the
            // shared one.
            c.getHandlers().remove(handler);
        }
    }

    public void removeAll() {
        synchronized (handlers) {
            handlers.clear();
        }
        BluetoothConnector c = connector;
        if (c != null) {
            // Clears the shared list and the current connector's own list.
            c.getHandlers().clear();
        }
    }

    public Settings getSettings() {
        return settings;
    }

    /** Restores the kept device list (when collecting is on). */
    public void loadSettings() {
        // Cleared first, even when collecting is off, so the list then starts empty.
        settings.getDevices().clear();
        if (!collectDevicesStat) {
            return;
        }
        String json = prefs().getString(KEY_DEVICES, null);
        if (json != null) {
            // TypeToken keeps the element type, so Gson builds DeviceData objects and not maps;
            // bDevice, being transient, comes back null.
            List<DeviceData> kept = new Gson().fromJson(json, new TypeToken<List<DeviceData>>() {
            }.getType());
            if (kept != null) {
                settings.getDevices().addAll(kept);
            }
        }
    }

    /** Keeps the switches and, when collecting is on, the device list. */
    public void saveSettings() {
        if (collectDevicesStat) {
            serializeDevices();
        }
    }

    /** Keeps the device list. */
    public void serializeDevices() {
        // apply() writes in the background; the whole list replaces the stored JSON.
        prefs().edit().putString(KEY_DEVICES, new Gson().toJson(settings.getDevices())).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The found devices. */
    public static class Settings {
        private final ArrayList<DeviceData> devices = new ArrayList<>();

        public ArrayList<DeviceData> getDevices() {
            return devices;
        }
    }
}
