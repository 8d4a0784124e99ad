package com.android.nnb.util;

import android.util.Log;

/**
 * Logs an uncaught exception of any thread before the handler installed earlier
 * (base/CrashHandler) deals with it.
 */
public class ExceptionHandling {

    public ExceptionHandling() {
        // The earlier handler is captured before it is replaced, so crashes still reach it after
        // being logged.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("ExceptionHandling", "uncaught exception in " + thread.getName(), throwable);
                // There may be no earlier handler at all.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
