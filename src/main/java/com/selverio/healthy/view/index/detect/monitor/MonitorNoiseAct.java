/*
 * Measures ambient noise once microphone permission is granted, asked for as soon as the activity
 * is created. A NoiseUtil reports levels to a Handler, with the level in msg.what and an
 * end-of-round flag in msg.obj. Each level is stored and shown in the centre text. On the
 * end-of-round message the stored levels are averaged; the average is shown and animated on the
 * ring and highlights one level label. If permission is denied, an alert offers the settings page,
 * and returning from it asks again. NoiseUtil is stopped in onDestroy.
 */
package com.selverio.healthy.view.index.detect.monitor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.widget.AlertUtils;
import com.selverio.basics.permission.PermissionHelper;
import com.selverio.healthy.utils.NoiseUtil;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.widget.Ring.RingNoise;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 噪音检测
 */
public class MonitorNoiseAct extends BaseActivity2 implements PermissionHelper.PermissionCallback {
    RingNoise noiseRing;
    TextView levelText;
    /**
     * Levels received since the last end-of-round message; cleared after each average so that each
     * round is averaged on its own.
     */
    ArrayList<Integer> recentLevels = new ArrayList<>();

    private void initViews() {
        initBackButton();
        setTitle("噪音检测");
        noiseRing = (RingNoise) getCachedView(R.id.n_ring);
        noiseRing.setMax(140);
        noiseRing.setAnimIsReStart(true);
        levelText = (TextView) getCachedView(R.id.m_ring_count);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_act_monitor_noise);
        initViews();
        requestAudioPermission();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        //处理收到的数值
        Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (isActivityDestroyed()) {
                    return false;
                }
                if (msg.what < 0) {
                    return false;
                }
                int decibels = Math.max(msg.what, 0);
                // msg.obj must be a Boolean; any other value would fail this cast.
                boolean isend = (boolean) msg.obj;
                recentLevels.add(decibels);
                if (isend) {
                    int sum = 0;
                    for (int i : recentLevels) {
                        sum += i;
                    }
                    // The list holds at least the level just added, so the average always has at
                    // least one value. For example, 50, 60 and 70 give 60.
                    int avg = sum / recentLevels.size();
                    decibels = avg;
                    recentLevels.clear();
                    LogCat.i("分贝=" + decibels);
                    //判断当前分贝，只高亮第一个超过的档位
                    int[] array = {115, 80, 60, 45, 0};
                    int[] tids = {
                            R.id.m_n_5,
                            R.id.m_n_4,
                            R.id.m_n_3,
                            R.id.m_n_2,
                            R.id.m_n_1,};
                    int level = decibels;
                    for (int i = 0; i < array.length; i++) {
                        TextView tt = (TextView) getCachedView(tids[i]);
                        if (level > array[i]) {
                            tt.setTextColor(ContextCompat.getColor(activity, R.color.jkjc_themeColor));
                            ViewCompat.setScaleX(tt, 1.2f);
                            ViewCompat.setScaleY(tt, 1.2f);
                            // Setting level to -1 after the first match keeps all later labels
                            // unhighlighted, since -1 exceeds none of the thresholds. For example,
                            // 70 highlights m_n_3, while 0 highlights none because it is not
                            // greater than 0.
                            level = -1;
                        } else {
                            tt.setTextColor(ContextCompat.getColor(activity, R.color.jkjc_hintTxt));
                            ViewCompat.setScaleX(tt, 1f);
                            ViewCompat.setScaleY(tt, 1f);
                        }
                    }
                    noiseRing.startAnimation(decibels, true);
                }
                // On ordinary messages this shows the latest level; on the end-of-round message it
                // shows the average, both padded to two digits.
                levelText.setText(String.format(Locale.getDefault(), "%02d", decibels));
                return false;
            }
        });
        noiseUtil = new NoiseUtil();
        // noiseUtil stays null until permission is granted, which is why onDestroy checks it.
        noiseUtil.getNoiseLevel(mHandler);
    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        for (String permisson : permissions) {
            if (permisson.equals(Manifest.permission.RECORD_AUDIO)) {
                AlertUtils.showAlert(this.activity, "该功能需要对周围噪音进行采集,请在设置中开启录音权限", new AlertUtils.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        // Request code 100 marks the return from the settings page, handled in
                        // onActivityResult by asking again.
                        startActivityForResult(PermissionHelper.getAppSettingsIntent(activity), 100);
                    }
                    @Override
                    public void onCancel() {
                    }
                });

            }
        }
    }


    void requestAudioPermission() {
        PermissionHelper.requestPermissions(this, 1111, new String[]{Manifest.permission.RECORD_AUDIO}, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            requestAudioPermission();
        }
    }


    @Override
    protected void onDestroy() {
        if (noiseUtil != null) {
            noiseUtil.onDestory();
        }
        super.onDestroy();
    }

    NoiseUtil noiseUtil;

}
