/*
 * Wraps the process-wide uncaught exception handler: register keeps the previous one and installs
 * this one. On a crash it first closes the foreground span, then hands the same thread and error
 * on.
 */
package com.dallavan.userActionRecorder.business.appUseTime;

/**
 * 描述：崩溃时先记下在线时长（不会再有退到后台的回调），再交给原来的处理器
 */
public class UseTimeCrashMonitor implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void register() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            AppUseTime.end();
        } finally {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }
}
