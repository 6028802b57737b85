/*
 * Routes log calls to the orhanobut Logger library. Each short overload fills in TYPE_NORMAL and
 * the static TAG when they are omitted and delegates to the four-argument form. That form calls
 * loggerInit to set Logger's tag and output settings, then prints the message, throwable, JSON or
 * XML. Because Logger is set up again before every print, each call uses its own tag and type.
 */
package com.dallavan.baselib.log;

import android.text.TextUtils;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

/**
 * ログクラス
 */
public class LongLog {
    /**
     * Default tag for the overloads without a tag argument; it passes through loggerInit, so an
     * empty value makes those calls throw. setTAG checks it, but direct assignment does not.
     */
    public static String TAG = "android-pub";

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FULL = 1;

    /**
     * tagを設置
     *
     * @param tag tag
     */
    public static void setTAG(String tag) {
        // TextUtils.isEmpty is true for both null and "", so either is rejected before TAG
        // changes.
        if (TextUtils.isEmpty(tag)){
            throw new IllegalArgumentException("tag can't be null");
        }
        LongLog.TAG = tag;
    }

    /**
     * 打印i日志
     */
    public static void i(String msg) {
        i(TYPE_NORMAL, TAG, msg);
    }

    public static void i(String tag, String msg) {
        i(TYPE_NORMAL, tag, msg);
    }

    public static void i(int type, String msg) {
        i(type, TAG, msg);
    }

    public static void i(int type, String tag, String msg) {
        loggerInit(type, tag);
        Logger.i(msg);
    }

    /**
     * d,与i一样
     */
    public static void d(String msg) {
        d(TYPE_NORMAL, TAG, msg);
    }

    public static void d(String tag, String msg) {
        d(TYPE_NORMAL, tag, msg);
    }

    public static void d(int type, String msg) {
        d(type, TAG, msg);
    }

    public static void d(int type, String tag, String msg) {
        loggerInit(type, tag);
        Logger.d(msg);
    }


    /**
     * e,与i一样
     */
    public static void e(String msg) {
        e(TYPE_NORMAL, TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(TYPE_NORMAL, tag, msg);
    }

    public static void e(int type, String msg) {
        e(type, TAG, msg);
    }

    public static void e(int type, String tag, String msg) {
        loggerInit(type, tag);
        Logger.e(msg);
    }

    /**
     * 同e通用，主要是报错信息从msg变换为throwable
     */
    public static void e(String msg, Throwable throwable) {
        e(TYPE_NORMAL, TAG, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        e(TYPE_NORMAL, tag, msg, throwable);
    }

    public static void e(int type, String msg, Throwable throwable) {
        e(type, TAG, msg, throwable);
    }

    public static void e(int type, String tag, String msg, Throwable throwable) {
        loggerInit(type, tag);
        // Logger's e takes the throwable first and the message second, the reverse of this
        // method's parameter order.
        Logger.e(throwable, msg);
    }

    /**
     * 打印json,与i一样
     */
    public static void json(String json) {
        json(TYPE_NORMAL, TAG, json);
    }

    public static void json(String tag, String json) {
        json(TYPE_NORMAL, tag, json);
    }

    public static void json(int type, String json) {
        json(type, TAG, json);
    }

    public static void json(int type, String tag, String json) {
        loggerInit(type, tag);
        Logger.json(json);
    }

    /**
     * xml,与json一样
     */
    public static void xml(String xml) {
        xml(TYPE_NORMAL, TAG, xml);
    }

    public static void xml(String tag, String xml) {
        xml(TYPE_NORMAL, tag, xml);
    }

    public static void xml(int type, String xml) {
        xml(type, TAG, xml);
    }

    public static void xml(int type, String tag, String xml) {
        loggerInit(type, tag);
        Logger.xml(xml);
    }

    private static void loggerInit(int type, String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag = null");
        }
        // Sets the shared Logger's tag and FULL level before every message; the calls below change
        // this same Settings object.
        Settings logSetting = Logger.init(tag).logLevel(LogLevel.FULL);
        // Both type constants equal 1, so a type of 1 takes this branch and prints with no method
        // frames and no thread info. Any other value leaves those settings as Settings already
        // holds them.
        if (type == TYPE_NORMAL) {
            logSetting.methodCount(0).hideThreadInfo();
        } else if (type == TYPE_FULL) {
            logSetting.methodCount(2);
        }
    }

}
