package com.selverio.healthy.view.index.detect.monitor;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvomex.jkjc.R;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.index.detect.graph.BabyHeartChartFragment;
import com.taltavel.doppler.MainActivity;
import com.taltavel.view.Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fetal heart chart: recording goes to the doppler's recording screen for the device found;
 * playback shows a stored record's beats in {@link BabyHeartChartFragment}, under a title (the
 * time left to the expected date).
 */
public class MonitorBabyHeartChartAct extends BaseActivity2 {

    /**
     * The beats to play, handed over by launchPlaybackWithTitle (they are not Parcelable), and kept
     * for the page's recreation.
     */
    private static List<Listener.TimeData> pendingBeats;

    private BabyHeartChartFragment chartFragment;
    private List<Listener.TimeData> beats;
    private boolean shown;

    /**
     * Opens the doppler recording screen for the device.
     *
     * @param bleMark "true" for a BLE device, "false" for a classic (SPP) one
     */
    public static void launchRecording(Context context, BluetoothDevice device, String bleMark) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra("android.bluetooth.device.extra.BLEMARK", bleMark);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Plays a stored record's beats. */
    public static void launchPlaybackWithTitle(Context context, ArrayList<Listener.TimeData> beats, String title) {
        pendingBeats = beats;
        Intent intent = new Intent(context, MonitorBabyHeartChartAct.class);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_baby_heart_chart);
        String title = getIntent().getStringExtra("title");
        setTitleText(title == null ? "" : title);
        initBackButton();
        beats = pendingBeats;
        if (savedInstanceState == null) {
            chartFragment = new BabyHeartChartFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, chartFragment).commitNow();
        } else {
            chartFragment = (BabyHeartChartFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's view exists once the activity has started.
        if (!shown) {
            shown = true;
            chartFragment.showBeats(beats);
        }
    }

    public List<Listener.TimeData> getBeats() {
        return beats;
    }
}
