/*
 * Records one audio file at a time to a given path with MediaRecorder and reports state changes,
 * each with a short message, to the listener passed at construction. startRecord checks
 * permissions and storage, builds a fresh recorder, starts it and begins a 500 ms tick that
 * estimates elapsed time. stopRecord stops and releases the recorder and ends the tick; when
 * saving, it replaces the estimate with the file's real duration. The recorder itself caps
 * recording at 60 s, and its errors route through stopRecord(false).
 */
package com.dallavan.baselib.widget.audio;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallavan.baselib.util.PermissionUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecord implements OnErrorListener, OnInfoListener {

    private static final String TAG = "MediaRecord";
    public static final int RECORD_PLAY = 1;
    public static final int RECORD_PAUSE = 2;
    public static final int RECORD_STOP = 3;
    public static final int RECORD_ERROR = 4;
    public static final int RECORD_MAX_DURATION = 5;
    /**
     * 最大录制时长 60s
     */
    private static final int MAX_DURATION = 60 * 1000;

    /**
     * 时间步长
     */
    private static final int TIME_STEP = 500;

    private Context mContext;
    private MediaRecordInterface mInterface;
    private MediaRecorder myRecorder;
    /**
     * 录制文件时长（单位：ms）
     */
    private int durationMilliSeconds = 0;
    /**
     * 录制文件保存位置
     */
    private File saveFilePath;
    /**
     * MediaRecord 当前状态
     */
    private int curMode = RECORD_STOP;
    /**
     * A daemon timer created once and reused; tasks are cancelled but the timer itself is never
     * cancelled, so each start can schedule on it again.
     */
    private Timer mTimer;
    private MyTimerTask mTimerTask;

    public MediaRecord(Context context, MediaRecordInterface mediaRecordInterface) {
        mContext = context;
        mInterface = mediaRecordInterface;
        //时间跟踪
        mTimer = new Timer(true);
    }

    public interface MediaRecordInterface {
        void onStateChange(int state, String result);
    }

    /**
     * 开始录音
     *
     * @param filePath 录音文件保存路径
     * @return 状态
     */
    public boolean startRecord(String filePath) {
        Log.d(TAG, "MediaRecord;startRecord;filePath=" + filePath);
        // On API 23 and later, the helper must return true and external storage must be mounted;
        // otherwise RECORD_ERROR is reported and false is returned without touching the recorder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //请求录音权限
            String[] permArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            if (!PermissionUtil.requestPermission(mContext, permArr, 1) || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (mInterface != null) {
                    mInterface.onStateChange(RECORD_ERROR, "permission deny");
                }
                return false;
            }
        }
        //filePath为文件路径，包含文件名
        if (filePath == null) {
            if (mInterface != null) {
                mInterface.onStateChange(RECORD_ERROR, "filepath not null");
            }
            return false;
        }
        try {
            File saveFile = new File(filePath);
            //如果文件路径不存在，先创建路径
            if (!saveFile.getParentFile().exists()) {
                // Missing parent directories are created first; a path with no parent directory
                // makes getParentFile return null and ends in the catch block as an error.
                saveFile.getParentFile().mkdirs();
            }
            if (myRecorder != null) {
                // A recorder left from an earlier start is released before a fresh one is built.
                myRecorder.release();
            }
            initRecord();
            this.saveFilePath = saveFile;
            // MediaRecorder requires the output file to be set after the source, format and
            // encoder from initRecord and before prepare.
            myRecorder.setOutputFile(saveFilePath.getAbsolutePath());
            saveFilePath.createNewFile();
            //准备、开始
            myRecorder.prepare();
            myRecorder.start();

            // The estimate restarts at 0 and grows by 500 ms per tick, e.g. 1500 ms after three
            // ticks.
            durationMilliSeconds = 0;
            startTimerTask();
            curMode = RECORD_PLAY;

            if (mInterface != null) {
                mInterface.onStateChange(RECORD_PLAY, "play success");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (myRecorder != null) {
                myRecorder.release();
                myRecorder = null;
            }
            if (mInterface != null) {
                mInterface.onStateChange(RECORD_ERROR, "play error");
            }
        }
        return false;
    }

    /**
     * 停止录音
     * @param isSuccess 是否成功保存文件
     */
    public void stopRecord(boolean isSuccess) {
        Log.d(TAG, "MediaRecord;stopRecord;save=" + isSuccess);
        if (myRecorder != null) {
            try {
                // stop() throws if nothing was recorded yet, e.g. stopped at once; that path
                // reports "stop error" after releasing the recorder and stopping the timer.
                myRecorder.stop();
                myRecorder.release();
                myRecorder = null;
                stopTimerTask();
                curMode = RECORD_STOP;
                // The duration is re-read from the saved file only when saving; otherwise, or if
                // the file can't be opened as media, the tick estimate stays.
                if (saveFilePath != null && saveFilePath.getPath() != null && isSuccess) {
                    MediaPlayer play = MediaPlayer.create(mContext, Uri.parse(saveFilePath.getPath()));
                    if (play != null) {
                        durationMilliSeconds = play.getDuration();
                        // 只用于读取时长，读取后释放
                        play.release();
                    }
                }
                if (mInterface != null) {
                    mInterface.onStateChange(RECORD_STOP, "stop success");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The recorder is released on failure too, so this object does not keep holding
                // it.
                if (myRecorder != null) {
                    myRecorder.release();
                    myRecorder = null;
                }
                stopTimerTask();
                curMode = RECORD_STOP;
                if (mInterface != null) {
                    mInterface.onStateChange(RECORD_ERROR, "stop error");
                }
            }
        }
    }

    /**
     * 获得MediaRecord当前状态
     */
    public int getCurMode() {
        return curMode;
    }

    /**
     * 返回总时长
     *
     * @return 总时长
     */
    public int getDuration() {
        return durationMilliSeconds;
    }

    public File getSaveFilePath() {
        return saveFilePath;
    }

    private void initRecord() {
        myRecorder = new MediaRecorder();
        myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // At 60000 ms the recorder stops itself and sends MAX_DURATION_REACHED to onInfo.
        myRecorder.setMaxDuration(MAX_DURATION);
        myRecorder.setOnInfoListener(this);
        myRecorder.setOnErrorListener(this);
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Only reports the limit; curMode, the timer and the recorder object are left for the
        // listener to handle through stopRecord.
        if (mInterface != null && what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            mInterface.onStateChange(RECORD_MAX_DURATION, "max duration");
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.d(TAG, "MediaRecord;onError;what=" + what);
        if (mInterface != null) {
            // The listener sees RECORD_ERROR with the numeric code, then stopRecord(false) reports
            // either RECORD_STOP or a further RECORD_ERROR.
            mInterface.onStateChange(RECORD_ERROR, what + "");
        }
        stopRecord(false);
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs this object,
     * and the count is updated on that thread rather than the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            durationMilliSeconds += TIME_STEP;
        }
    };

    /**
     * 打开时间跟踪
     */
    private void startTimerTask() {
        if (mTimerTask != null) {
            // Cancelling any running task first keeps a single tick source, so a restart never
            // counts twice.
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, TIME_STEP, TIME_STEP);
    }

    /**
     * 时间跟踪任务
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's background thread and only posts a message; the increment
            // happens in the handler.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 关闭时间跟踪
     */
    private void stopTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
