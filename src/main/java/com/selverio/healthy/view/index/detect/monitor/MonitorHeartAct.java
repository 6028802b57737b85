/*
 * Measures heart rate from the camera preview with the torch on, by tracking the average red level
 * of each frame and counting each time it drops below the average of the last few frames. onResume
 * opens the camera and registers the surface callback, which attaches the preview and frame
 * callback and then starts the preview. Each frame adds to a beat count inside a window of at
 * least two seconds. Each window that passes the checks yields a rate, smoothed over the last
 * three windows and shown in the ring. The tenth such rate ends the round: the camera is released
 * and the mean of all shown rates is displayed and can be saved. The measurement state is held in
 * static fields shared with the frame callback and cleared by resetMeasurement.
 */
package com.selverio.healthy.view.index.detect.monitor;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.LogCat;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.index.detect.ManualEntryPresenter;
import com.selverio.healthy.widget.Ring.RingHeart;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 手机测量心跳
 */
public class MonitorHeartAct extends BaseActivity2 {
    RingHeart ringHeart;
    ObjectAnimator iconAnimator;
    /**
     * Once true, showResult ignores further rates until resetMeasurement clears it.
     */
    boolean finished;

    ManualEntryPresenter recordHelper;

    Camera camera;

    /**
     * GREEN while frames are above the rolling average and RED while below; a frame equal to the
     * average keeps the current state.
     */
    public enum HeartState {GREEN, RED};
    private static int avgPixel;
    private static HeartState stateFlag = HeartState.GREEN;
    /**
     * Beats counted in the current timing window; it is set back to zero each time a window of two
     * seconds or more is evaluated.
     */
    private static double blinkCount = 0;
    /**
     * Start of the current timing window, first set in onCreate and then after every evaluated
     * window.
     */
    private static long startTime = 0;
    /**
     * Ring of the last four accepted frame averages, written at ringIndex; a zero slot means not
     * yet filled and is left out of the rolling average.
     */
    private static final int[] recentLuma = new int[4];


    /**
     * Every smoothed rate shown during the current round, so that the final result is their mean.
     */
    List<Integer> beatSamples = new ArrayList<>();

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the rate back from the displayed three-digit text, so it saves whatever
            // showResult last displayed, including the final mean.
            int hr = Integer.parseInt(getTextOf(R.id.m_ring_count));
            recordHelper.handleAction(11, null, hr, DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }
    };

    private SurfaceHolder cameraHolder;
    private SurfaceView cameraView;
    /**
     * Remembered from surfaceChanged so that resetMeasurement can pick the same preview size
     * without a new surface callback.
     */
    int surfaceWidth;
    int surfaceHeight;
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogCat.i("surfaceChanged");
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            surfaceWidth = width;
            surfaceHeight = height;
            Camera.Size size = findPreviewSize(width, height, parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
            camera.startPreview();

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Only attaches the preview display and frame callback; the preview itself starts in
            // surfaceChanged.
            try {
                camera.setPreviewDisplay(cameraHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    private LinkedList<Integer> recentValues = new LinkedList<Integer>();
    private long lastSampleTime = 0;

    /**
     * Set while one frame is being processed; frames that arrive meanwhile are dropped, and every
     * path out of onPreviewFrame after the claim sets it back to false.
     */
    private AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Number of rates that passed the checks in this round; the tenth one finishes the
     * measurement.
     */
    int sampleCount = 0;
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {

            if (bytes == null) throw new NullPointerException();
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size == null) throw new NullPointerException();

            // Claims the flag atomically so that only one frame is handled at a time.
            if (!processing.compareAndSet(false, true)) return;

            int width = size.width;
            int height = size.height;

            int imgAvg = averageLuma(bytes.clone(), height, width);
            avgPixel = imgAvg;
            LogCat.i("平均像素值是" + String.valueOf(avgPixel));
            // A frame whose average is at either end of the 0–255 range is dropped and does not
            // enter the ring, change the state or count a beat.
            if (imgAvg == 0 || imgAvg == 255) {
                processing.set(false);
                return;
            }

            //最近四帧的平均值，未填充的0不计入
            int avg = 0;
            int count = 0;
            for (int i = 0; i < recentLuma.length; i++) {
                if (recentLuma[i] > 0) {
                    avg += recentLuma[i];
                    count++;
                }
            }
            // For example, slots {210, 214, 0, 0} give (210 + 214) / 2 = 212; with all slots empty
            // the average is 0, so any frame is above it.
            int rollingAverage = (count > 0) ? (avg / count) : 0;

            HeartState newType = stateFlag;
            // A beat is counted only on the change from GREEN to RED. Staying below the average
            // over several frames adds nothing.
            if (imgAvg < rollingAverage) {
                newType = HeartState.RED;
                if (newType != stateFlag) {
                    //由高于均值变为低于均值时，脉搏数加一
                    blinkCount++;
                    beatPhase = 0;
                    LogCat.i("脉冲数是" + String.valueOf(blinkCount));
                }
            } else if (imgAvg > rollingAverage) {
                newType = HeartState.GREEN;
            }
            //当前图像值放入数组中。
            if (ringIndex == 4) {
                ringIndex = 0;
            }
            recentLuma[ringIndex] = imgAvg;
            ringIndex++;
            stateFlag = newType;


            long endTime = System.currentTimeMillis();
            double totalTimeInSecs = ((double) endTime - startTime) / 1000d;
            //当时间大于2秒时，将脉冲数（blinkCount）除以时间秒（totalTimeInSecs）
            //在乘以60换算成一分钟，超过这个时间，计算一次心跳。
            if (totalTimeInSecs >= 2) {
                int beatsPerMinute = (int) (blinkCount / totalTimeInSecs * 60d);

                // The rate is kept only if it lies between 30 and 180 and the current frame's red
                // average is at least 200. Otherwise the window is discarded but still restarted
                // below.
                if (beatsPerMinute >= 30 && beatsPerMinute <= 180 && imgAvg >= 200) {
                    // bpm is a three-slot ring like recentLuma; zero slots are unfilled and
                    // skipped in the sum.
                    if (bpmIndex == 3) {
                        bpmIndex = 0;
                    }
                    bpm[bpmIndex] = beatsPerMinute;
                    bpmIndex++;
                    int bpmSum = 0;
                    int bpmCount = 0;
                    for (int i = 0; i < bpm.length; i++) {
                        if (bpm[i] > 0) {
                            bpmSum += bpm[i];
                            bpmCount++;
                        }
                    }
                    sampleCount++;
                    //取最近三次有效心率的平均值作为心跳值
                    beatsPerMinute = bpmSum / bpmCount;
                    LogCat.i("您的心率是" + String.valueOf(beatsPerMinute) + "  值:" + String.valueOf(bpm.length) + "    " + String.valueOf(bpmIndex) + "    " + String.valueOf(bpmSum) + "    " + String.valueOf(bpmCount));
                    // The finish flag is true only on the tenth accepted rate. That call ends the
                    // round and later calls return early.
                    showResult((int)blinkCount,beatsPerMinute,sampleCount == 10);
                }
                // The window restarts whether or not its rate was accepted, so each rate covers
                // only the beats of its own window.
                startTime = System.currentTimeMillis();
                blinkCount = 0;
            }
            processing.set(false);
        }
    };
    /**
     * These are static fields, so they persist across instances of this activity; they are
     * cleared by resetMeasurement.
     */
    private static final int[] bpm = new int[3];
    private static int ringIndex = 0;
    private static int bpmIndex = 0;

    /**
     * Records and displays one smoothed rate. On the finishing call it stops the camera and shows
     * the mean of all rates recorded this round instead, e.g. samples 70, 74 and 78 display 074.
     * It also enables reset and save and stops the icon blink with the icon fully visible.
     */
    void showResult(int beats, int rate, boolean finish) {
        if (finished) {
            return;
        }
        beatSamples.add(rate); //加入当轮结果

        //测量完毕
        if (finish) {
            releaseCamera();
            int sum = 0;
            for (int sample : beatSamples) {//求平均值
                sum += sample;
            }
            rate = sum / beatSamples.size();
            finished = true;
            getCachedView(R.id.detect_reset).setEnabled(true);
            getCachedView(R.id.detect_save).setEnabled(true);
            iconAnimator.cancel();
            getCachedView(R.id.m_ring_icon).setAlpha(1);
        }
        ringHeart.startAnimation(rate, true);
        setTextOf(R.id.m_ring_count, String.format(Locale.getDefault(), "%03d", rate));
    }

    /**
     * Builds the blinking animator on first use and reuses it afterwards; it fades the icon alpha
     * from 0 to 1 and back, each way taking BLINK_DURATION milliseconds, until cancelled.
     */
    void startIconBlink() {
        if (iconAnimator == null) {
            View v = getCachedView(R.id.m_ring_icon);
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setDuration(BLINK_DURATION);
            iconAnimator = animator;
        }
        iconAnimator.start();
    }

    private static double beatPhase = 1;
    /**
     * 获得图片红色分量的平均值
     */
    public static int averageLuma(byte[] data, int width, int height) {
        if (data == null) return 0;
        int sum = sumRedLuma(data, width, height);
        return sum / (width * height);
    }


    /**
     * Treats data as a full-resolution luma plane followed by interleaved V and U bytes at half
     * resolution (the NV21 layout). Each pixel is converted to RGB in fixed point and only the red
     * channel is summed.
     */
    private static int sumRedLuma(byte[] data, int width, int height) {
        if (data == null) return 0;

        int ui = width * height;

        int sum = 0;

        int yp = 0;
        for (int j = 0; j < height; j++) {

            // Each chroma row covers two luma rows (j >> 1), and a chroma row holds width bytes,
            // i.e. width / 2 V/U pairs.
            int uvp = ui + (j >> 1) * width;
            int u = 0;
            int v = 0;

            for (int i = 0; i < width; i++, yp++) {
                // Luma is taken as unsigned and offset by 16, then floored at zero.
                int y = (0xFF & ((int) data[yp])) - 16;
                if (y < 0) y = 0;
                // One V/U pair is read on even columns and reused for the following odd column,
                // since two horizontally adjacent pixels share chroma.
                if ((i & 1) == 0) {
                    v = (0xFF & data[uvp++]) - 128;
                    u = (0xFF & data[uvp++]) - 128;
                }

                // The coefficients are scaled by 1024, so r, g and b carry ten fractional bits.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                // Clamps each channel to 0–262143, the largest 18-bit value, which is 255 in the
                // scaled range.
                r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

                // Shifting left by 6 and masking the third byte keeps the top 8 of the 18 bits,
                // the same as r >> 10; for example 262143 gives 255.
                int _r = ((r << 6) & 0xff0000) >> 16;
                sum += _r;
            }
        }
        return sum;
    }

    private static final int BLINK_DURATION = 600;

    /**
     * 在不超过指定宽高的预览尺寸中取面积最小的一个
     */
    private Camera.Size findPreviewSize(int width, int height, Camera.Parameters parameters) {
        // Returns null when no supported size fits within the given width and height; callers then
        // leave the preview size unchanged.
        Camera.Size size = null;
        List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size s : preSizes) {
            if (s.width <= width && s.height <= height) {
                if (size == null) {
                    size = s;
                } else {
                    int lastArea = size.width * size.height;
                    int area = s.width * s.height;
                    if (area < lastArea) {
                        size = s;
                    }
                }
            }
        }
        return size;
    }

    /**
     * Starts a new round. From the reset button, it reopens the camera if a finished round
     * released it. It then reattaches the preview and applies the same torch and size settings as
     * surfaceChanged, because the surface already exists and no new surface callback is relied on.
     * Both paths then clear the rate rings, recorded rates and counters, disable reset and save,
     * restart the icon blink and display 000. The beat window, startTime, blinkCount and stateFlag
     * are left as they are.
     */
    private void resetMeasurement(boolean fromResetBtn) {
        if (fromResetBtn) {
            if (camera == null) {
                openCamera();
            }
            try {
                camera.setPreviewDisplay(cameraHolder);
                camera.setPreviewCallback(previewCallback);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                Camera.Size size = findPreviewSize(surfaceWidth, surfaceHeight, parameters);
                if (size != null) {
                    parameters.setPreviewSize(size.width, size.height);
                }
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        beatSamples.clear();
        Arrays.fill(bpm, 0);
        Arrays.fill(recentLuma, 0);
        ringIndex = 0;
        bpmIndex = 0;
        finished = false;
        sampleCount = 0;
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
        ringHeart.reset();
        getCachedView(R.id.detect_reset).setEnabled(false);
        getCachedView(R.id.detect_save).setEnabled(false);
        startIconBlink();
        setTextOf(R.id.m_ring_count, String.format(Locale.getDefault(), "%03d", 0));
    }

    /**
     * Sets the ring's maximum to 200 and hides the icon until startIconBlink fades it in.
     */
    private void initViews() {
        setTitle("手机测量");
        initBackButton();
        ringHeart = (RingHeart) getCachedView(R.id.m_ring_heart);
        ringHeart.setMax(200);
        ringHeart.setAnimIsReStart(true);
        getCachedView(R.id.m_ring_icon).setAlpha(0);
        getCachedView(R.id.detect_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMeasurement(true);
            }
        });
        getCachedView(R.id.detect_save).setOnClickListener(saveClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordHelper = new ManualEntryPresenter(this);
        setContentView(R.layout.jkjc_act_monitor_heart);
        startTime = System.currentTimeMillis();
        initViews();
        resetMeasurement(false);
    }


    /**
     * Opens the default camera with the preview rotated 90 degrees and looks up the surface view
     * only once. The surface callback is added on every open, matching its removal in
     * releaseCamera, so callbacks do not pile up across pause and resume.
     */
    void openCamera(){
        camera = Camera.open();
        camera.setDisplayOrientation(90);
        if (cameraView == null) {
            cameraView = (SurfaceView) findViewById(R.id.m_camera);
            cameraHolder = cameraView.getHolder();
            cameraHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        cameraHolder.addCallback(surfaceCallback);
    }
    /**
     * Turns the torch off, detaches the preview and frame callback, then stops and releases the
     * camera. camera is set to null, which lets the reset button and a second release call tell
     * that it is already gone.
     */
    void releaseCamera() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraHolder.removeCallback(surfaceCallback);
        }
    }
    @Override
    protected void onPause() {
        // Releases the camera whenever the activity leaves the foreground; onResume opens it
        // again.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

}
