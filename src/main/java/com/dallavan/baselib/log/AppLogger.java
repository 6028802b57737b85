/*
 * Static logging helper over android.util.Log. Every level method checks the shared debug flag,
 * which starts false, so nothing is written until setDebug(true) is called. Output goes to the
 * fixed tag, and each message is prefixed with the calling class and method by buildMessage.
 * buildMessage reads the stack, so it relies on being called directly from one of the level
 * methods.
 */
package com.dallavan.baselib.log;

import android.util.Log;

/**
 * ログクラス
 */
public class AppLogger {

    protected static final String TAG = "AppLogger";
    private AppLogger() {
    }

    /**
     * デバッグかどうかを判定
     */
    private static boolean debug = false;

    public static void v(String msg) {
        if (debug) {
            Log.v(TAG, buildMessage(msg));
        }
    }

    public static void v(String msg, Throwable e) {
        if (debug) {
            Log.v(TAG, buildMessage(msg), e);
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void d(String msg, Throwable e) {
        if (debug) {
            Log.d(TAG, buildMessage(msg), e);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    public static void i(String msg, Throwable e) {
        if (debug) {
            Log.i(TAG, buildMessage(msg), e);
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    public static void w(String msg) {
        if (debug) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    public static void w(String msg, Throwable e) {
        if (debug) {
            Log.w(TAG, buildMessage(msg), e);
        }
    }

    public static void w(Throwable e) {
        if (debug) {
            Log.w(TAG, buildMessage(""), e);
        }
    }

    public static void e(String msg, Throwable e) {
        if (debug) {
            Log.e(TAG, buildMessage(msg), e);
        }
    }

    /**
     * ログメッセージ構築
     * @param msg　ログメッセージ
     * @return　ログメッセージ(クラス・メソッド+ログ情報)
     */
    protected static String buildMessage(String msg) {
        // Index 0 is buildMessage and index 1 is the level method, so index 2 is the code that
        // called AppLogger; calling buildMessage from any other depth would name the wrong frame.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        // Example: a call from Foo.load gives "com.x.Foo.load()msg", with nothing between the
        // parentheses and msg.
        return caller.getClassName() + "." + caller.getMethodName() + "(" + ")" + msg;
    }

    /**
     * ログのデバッグをセット
     *
     * @param debug　「デバッグかどうか」
     */
    public static void setDebug(boolean debug) {
        AppLogger.debug = debug;
    }


}
