/*
 * Scans a code from the camera preview and returns its text to the caller. The camera opens when
 * the preview surface exists and closes on surface loss or pause. onResume starts a background
 * decode thread and reopens the camera if the surface survived. Each frame goes to that thread
 * only when no other frame is decoding, and the text is posted back to the main thread, where
 * onDecoded finishes the activity once with RESULT_OK. Apart from setHints in onCreate, the
 * MultiFormatReader is used only on the decode thread, one frame at a time.
 */
package com.bs.cloud.activity.common;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：后置摄像头预览，逐帧用 zxing 识别二维码与条形码；识别到后以 extra "result" 带回内容（RESULT_OK）。
 * 标题取 extra "title"。调用方先取得相机权限。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * decoding is set from the preview callback and cleared on the decode thread, so it is
     * volatile; finished is only read and written on the main thread.
     */
    private volatile boolean decoding;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        findView();
    }

    @Override
    public void findView() {
        String title = getIntent().getStringExtra("title");
        findActionBarWithBack(TextUtils.isEmpty(title) ? "扫一扫" : title);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // When resuming with a surface that is still valid, surfaceCreated is not called again, so
        // the camera is reopened here.
        if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed before the thread quits so no new frame is posted to a stopped
        // handler. decodeHandler is set to null so onPreviewFrame drops frames until onResume.
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                showToast("无法打开相机");
                return;
            }
            // Rotates only the on-screen preview for portrait; the byte arrays passed to
            // onPreviewFrame keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            closeCamera();
            showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || finished || decodeHandler == null || data == null) {
            return;
        }
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        // Set before posting, so frames arriving while this one decodes are dropped instead of
        // queued.
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                decoding = false;
                if (text != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDecoded(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * 识别一帧（NV21），识别不到时返回 null
     */
    String decode(byte[] data, int width, int height) {
        try {
            // Reads the first width*height bytes, which are the luminance plane of an NV21 frame,
            // over the full frame without cropping.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Reset in finally so state from one attempt, whether it succeeds or fails, does not
            // carry into the next frame.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // More than one decoded result can be posted before finish takes effect; only the first is
        // returned.
        if (finished) {
            return;
        }
        finished = true;
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
