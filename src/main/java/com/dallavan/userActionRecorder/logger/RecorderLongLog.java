/*
 * Static logging front end over the orhanobut Logger. Each i, d, e, json and xml overload fills in
 * the default type and TAG where they are missing and ends in a four-argument form. That form
 * calls loggerInit, which re-initialises Logger with the tag and output settings, and then emits
 * the message. Because Logger is reconfigured on every call, the tag and the method-count settings
 * apply per message.
 */
package com.dallavan.userActionRecorder.logger;

import android.text.TextUtils;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

/**
 * 描述：基于Logger的日志输出
 */
public class RecorderLongLog {
    // 默认TAG
    public static String TAG = "android-pub-recorder";
    private static final int TYPE_FULL = 1;
    private static final int TYPE_NORMAL = 1;

    /**
     * 设置TAG，使用该类会话最好设置，推荐使用程序名+模块名
     */
    public static void setTAG(String TAG) {
        // A null or empty tag throws; otherwise the new tag becomes the default for every overload
        // that takes no tag argument.
        if (TextUtils.isEmpty(TAG)) {
            throw new IllegalArgumentException("tag can't be null");
        }
        RecorderLongLog.TAG = TAG;
    }

    //---------------------------Log.i-----------------------------------------
    public static void i(String message) {
        // The short forms use TYPE_NORMAL and the TAG field, which is read at call time, so a
        // later setTAG takes effect at once.
        i(TYPE_NORMAL, RecorderLongLog.TAG, message);
    }

    public static void i(String tag, String message) {
        i(TYPE_NORMAL, tag, message);
    }

    public static void i(int type, String message) {
        i(type, TAG, message);
    }

    /**
     * Every log level ends in a four-argument form like this one: configure Logger first, then
     * log.
     */
    public static void i(int type, String tag, String message) {
        loggerInit(type, tag);
        Logger.i(message);
    }

    //---------------------------Log.d-----------------------------------------
    public static void d(String message) {
        d(TYPE_NORMAL, TAG, message);
    }

    public static void d(String tag, String message) {
        d(TYPE_NORMAL, tag, message);
    }

    public static void d(int type, String message) {
        d(type, TAG, message);
    }

    public static void d(int type, String tag, String message) {
        loggerInit(type, tag);
        Logger.d(message);
    }

    //---------------------------Log.e-----------------------------------------
    public static void e(String message) {
        e(TYPE_NORMAL, TAG, message);
    }

    public static void e(String tag, String message) {
        e(TYPE_NORMAL, tag, message);
    }

    public static void e(int type, String message) {
        e(type, TAG, message);
    }

    public static void e(int type, String tag, String message) {
        loggerInit(type, tag);
        Logger.e(message);
    }

    //---------------------------Log.e,Throwable-------------------------------
    public static void e(String message, Throwable throwable) {
        // The Throwable overloads hand the throwable to Logger.e together with the message.
        e(TYPE_NORMAL, TAG, message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        e(TYPE_NORMAL, tag, message, throwable);
    }

    public static void e(int type, String message, Throwable throwable) {
        e(type, TAG, message, throwable);
    }

    public static void e(int type, String tag, String message, Throwable throwable) {
        loggerInit(type, tag);
        Logger.e(throwable, message);
    }

    //---------------------------Log集合-----------------------------------------
    public static void json(String message) {
        json(TYPE_NORMAL, TAG, message);
    }

    public static void json(String tag, String message) {
        json(TYPE_NORMAL, tag, message);
    }

    public static void json(int type, String message) {
        json(type, TAG, message);
    }

    public static void json(int type, String tag, String message) {
        loggerInit(type, tag);
        // The message goes to Logger.json, which formats it as JSON.
        Logger.json(message);
    }

    public static void xml(String message) {
        xml(TYPE_NORMAL, TAG, message);
    }

    public static void xml(String tag, String message) {
        xml(TYPE_NORMAL, tag, message);
    }

    public static void xml(int type, String message) {
        xml(type, TAG, message);
    }

    public static void xml(int type, String tag, String message) {
        loggerInit(type, tag);
        Logger.xml(message);
    }

    /**
     * 最后真正Log输出初始化
     *
     * @param type TYPE_*
     * @param tag  tag
     */
    private static void loggerInit(int type, String tag) {
        // Tags can also arrive through the overloads that take one, which bypass setTAG's check,
        // so an empty tag is rejected here too.
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag = null");
        }

        // Logger.init points the shared Logger at this tag with every log level enabled before
        // each message.
        Settings settings = Logger.init(tag).logLevel(LogLevel.FULL);

        // With TYPE_FULL the output shows only the message, with no method lines or thread info; a
        // type matching neither constant leaves the method count and thread info untouched.
        if (type == TYPE_FULL) {
            // 隐藏方法和线程信息，只输出消息
            settings.methodCount(0).hideThreadInfo();
        } else if (type == TYPE_NORMAL) {
            // 输出两层调用方法
            settings.methodCount(2);
        }
    }
}
