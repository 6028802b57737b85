/*
 * Wraps one location client set for high-accuracy fixes every SCAN_SPAN ms, with address and
 * nearby places, and passes each fix on to a single PositionCallback. The constructor configures
 * the client and registers the listener once. setCallback may come before or after start, because
 * the listener reads the callback field on every fix and drops fixes while it is null. start and
 * stop only act when the client's started state differs, so calling either twice in a row does
 * nothing the second time.
 */
package com.dallavan.baselib.util;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

/**
 * 定位: one Baidu LocationClient (bd09ll coordinates, with address and nearby places). After
 * start, each fix goes to the callback as the location, its coordinates, its address and its
 * places, until stop.
 */
public class PositionUtil {

    /** Interval between fixes while started, ms. */
    static final int SCAN_SPAN = 3000;

    /**
     * Receives each fix in four pieces, all taken from the same BDLocation, in the order location,
     * coordinates, address, places, plus any hotspot messages.
     */
    public interface PositionCallback {
        void getLocation(BDLocation location);

        void getLatitudeAndLLongitude(double latitude, double longitude);

        void getAddress(Address address);

        void getPoi(List<Poi> poiList);

        void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
    }

    private final LocationClient client;
    private PositionCallback callback;

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix that arrives with no callback set is dropped, not queued, so fixes that come
            // before setCallback are lost.
            if (callback == null || location == null) {
                return;
            }
            callback.getLocation(location);
            callback.getLatitudeAndLLongitude(location.getLatitude(), location.getLongitude());
            callback.getAddress(location.getAddress());
            callback.getPoi(location.getPoiList());
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            if (callback != null) {
                callback.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
            }
        }
    };

    public PositionUtil(Context context) {
        // The application context is preferred so the long-lived client holds no reference to an
        // activity; the context passed in is the fallback when none is returned.
        client = new LocationClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(SCAN_SPAN);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        client.setLocOption(option);
        client.registerLocationListener(listener);
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }

    public boolean isStarted() {
        return client.isStarted();
    }
}
