/*
 * Samples microphone loudness on a background thread and reports it to the caller's Handler about
 * ten times a second. getNoiseLevel builds an AudioRecord, publishes it in mAudioRecord under
 * mLock, sets isGetVoiceRun, then starts a worker that reads, converts each buffer to decibels and
 * posts a Message per reading. The loop ends only when onDestory clears isGetVoiceRun; the worker
 * then stops and releases its recorder and clears mAudioRecord if it still points to it.
 */
package com.selverio.healthy.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class NoiseUtil {
    private static final String TAG = "AudioRecord";

    static final int SAMPLE_RATE_IN_HZ = 8000;
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    AudioRecord mAudioRecord;
    boolean isGetVoiceRun;
    final Object mLock = new Object();
    long mStartTime;

    public void getNoiseLevel(final Handler handler) {
        // A second call while a session runs is ignored, so only one worker records at a time.
        if (isGetVoiceRun) {
            Log.e(TAG, "还在录着呢");
            return;
        }
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        synchronized (mLock) {
            mAudioRecord = record;
        }

        isGetVoiceRun = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                record.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun) {
                    //r是实际读取的数据长度
                    int r = record.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < buffer.length; i++) {
                        v += ((long) buffer[i] * (long) buffer[i]);
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    double mean = v / (double) r;
                    // For example, a mean of 1,000,000 gives 10 × 6 = 60.
                    double volume = 10 * Math.log10(mean);
                    Log.d(TAG, "分贝值:" + volume);

                    // 每隔5秒的消息标记为 true
                    long now = System.currentTimeMillis();
                    // mStartTime starts at 0, so the first reading is flagged true; after that,
                    // about one flagged reading every five seconds.
                    if (now - mStartTime >= 5000) {
                        // The decibel value is truncated to an int in what, and the five-second
                        // flag travels as a Boolean in obj.
                        Message.obtain(handler, (int) volume, true).sendToTarget();
                        mStartTime = System.currentTimeMillis();
                    } else {
                        Message.obtain(handler, (int) volume, false).sendToTarget();
                    }
                    try {
                        // 大概一秒十次
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                record.stop();
                record.release();
                synchronized (mLock) {
                    // Only cleared if no later recorder has replaced it.
                    if (mAudioRecord == record) {
                        mAudioRecord = null;
                    }
                }
            }
        }).start();
    }

    public void onDestory() {
        isGetVoiceRun = false;
    }
}
