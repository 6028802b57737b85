/*
 * Shows a recorded series of fetal heart readings on an FhrView chart and can replay them one
 * reading at a time. showBeats stores the list, draws a preview of up to 180 readings and wires
 * the toggle button. startPlayback posts a Runnable on the chart view that adds the next reading
 * every 500 ms, updates the time label and, when the host is BloodPressureActivity, pushes that
 * reading's values and a status to it. The fields restart, playing, beatIndex and beatRunnable are
 * shared by the button handler, the runnable, stopPlayback and onDestroy.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.basics.widget.material.ThemeButton;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.taltavel.view.FhrView;
import com.taltavel.view.Listener;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BabyHeartChartFragment extends BaseFragment2 {
    /**
     * When true, the next start clears the chart and rewinds to the first reading. It is set by
     * showBeats and after the last reading is shown, so a pause followed by a start resumes, while
     * a finished run replays from the beginning.
     */
    boolean restart = true;
    boolean playing;
    /**
     * The callback most recently posted for playback, kept so showBeats, stopPlayback and
     * onDestroy can remove it from the chart view's queue.
     */
    Runnable beatRunnable;
    /**
     * Index of the next reading the runnable will add.
     */
    int beatIndex;
    List<Listener.TimeData> beats;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jkjc_baby_heart_chart, container, false);

        fhrView = (FhrView) findView(R.id.bh_fhrview);
        fhrView.setDataList(new LinkedList<Listener.TimeData>());

        toggleButton = (ThemeButton) findView(R.id.bh_btn);

        return rootView;
    }

    FhrView fhrView;
    ThemeButton toggleButton;

    /**
     * Acts only while an activity is attached and its fragment manager is not destroyed. A null or
     * empty list hides the chart, button, time and line and shows the tips view instead.
     */
    public void showBeats(List<Listener.TimeData> beats) {
        if (getActivity() != null && !getActivity().getSupportFragmentManager().isDestroyed()) {
            if (StringUtils.isEmpty(beats)) {
                hideViewById(R.id.bh_btn);
                hideViewById(R.id.bh_fhrview);
                hideViewById(R.id.bh_time);
                hideViewById(R.id.bh_line);
                showViewById(R.id.bh_tips);
                return;
            }
            this.beats = beats;
            fhrView.clear();


            // Resets playback state and cancels any pending callback, so a runnable left over from
            // an earlier list stops before beatIndex indexes into the new one.
            beatIndex = 0;
            playing = false;
            restart = true;
            fhrView.removeCallbacks(beatRunnable);


            setTextById(R.id.bh_time, this.beats.get(0).getTimeStr() + "" + this.beats.get(this.beats.size() - 1).getTimeStr());
            showViewById(R.id.bh_fhrview);
            showViewById(R.id.bh_btn);
            showViewById(R.id.bh_time);
            showViewById(R.id.bh_line);
            hideViewById(R.id.bh_tips);

            // Caps the preview. For example, 400 readings draw the first 180, while 50 readings
            // draw all 50.
            int count = Math.min(180, this.beats.size());
            for (int i = 0; i < count; i++)
                fhrView.addBeat(this.beats.get(i));

            // Each call replaces the listener, which toggles between starting and stopping
            // playback based on playing.
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playing) {
                        playing = false;
                        stopPlayback();
                    } else {
                        startPlayback();
                        playing = true;
                    }
                }
            });
        }
    }

    private void startPlayback() {
        if (restart) {
            fhrView.clear();

            beatIndex = 0;
            restart = false;
        }
        setTextById(R.id.bh_btn, "");

        // Storing the runnable as it is posted lets later removeCallbacks calls target it. Because
        // it reposts itself with this, the stored reference stays valid for the whole run.
        fhrView.postDelayed(beatRunnable = (new Runnable() {
            @Override
            public void run() {
                Listener.TimeData beat = beats.get(beatIndex);
                fhrView.addBeat(beat);
                setTextById(R.id.bh_time, (beat.getTimeStr() + "/" + beats.get(beats.size() - 1).getTimeStr()));

                // Checked before the increment. With 3 readings, the call that adds index 2 is the
                // last one and does not repost.
                boolean isEnd = beatIndex == beats.size() - 1;
                beatIndex++;

                LogCat.d(beatIndex + "_" + beats.size() + "_" + isEnd);
                // At the end nothing is reposted. Setting restart makes the next start replay from
                // the beginning, and clearing playing makes the next tap start again.
                if (isEnd) {
                    restart = true;
                    // finished
                    showToast("");

                    playing = false;

                    setTextById(R.id.bh_btn, "");
                } else {
                    fhrView.postDelayed(this, 500);
                }
                // Only a BloodPressureActivity host receives the live values. On the last reading
                // the values are formatted from 0 and the state shows "--".
                if (getActivity() instanceof BloodPressureActivity) {
                    String text = String.format(Locale.getDefault(), "", isEnd ? 0 : beat.afmWave) + " "
                            + String.format(Locale.getDefault(), "", isEnd ? 0 : beat.heartRate) + " "
                            + String.format(Locale.getDefault(), "", isEnd ? 0 : beat.tocoWave);
                    ((BloodPressureActivity) getActivity()).setTextOf(R.id.chart_count, text + "");
                    String status = "";
                    String stateStr = StandardValueUtils.getBabyHeartStatus(context, beat.heartRate + "");
                    // The branch depends on the string returned by getBabyHeartStatus for the
                    // heart rate: "normal", "high", or anything else.
                    if (stateStr.equals("normal")) {
                        status = "";
                    } else if (stateStr.equals("high")) {
                        status = "";
                    } else {
                        status = "";
                    }

                    ((BloodPressureActivity) getActivity()).setTextOf(R.id.chart_state, isEnd ? "--" : status);

                }
            }
        }), 500);
    }

    /**
     * Removing the callback freezes playback at beatIndex. restart is left unchanged, so the next
     * start continues from the same point.
     */
    private void stopPlayback() {
        fhrView.removeCallbacks(beatRunnable);

        setTextById(R.id.bh_btn, "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passing null takes the empty branch of showBeats, so the tips view shows until a caller
        // supplies readings.
        showBeats(null);
    }

    @Override
    public void onDestroy() {
        // fhrView is null if the view was never created. Removing the callback stops the runnable
        // from touching views after destruction.
        if (fhrView != null) {
            fhrView.removeCallbacks(beatRunnable);
        }
        super.onDestroy();
    }
}
