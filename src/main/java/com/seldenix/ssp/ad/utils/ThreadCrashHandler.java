/*
 * Uncaught-exception handler that reports a thread's crash through ErrorReporter; one shared
 * instance serves every thread it is set on.
 */
package com.seldenix.ssp.ad.utils;

import com.seldenix.ssp.ad.countdown.ErrorReporter;

/** For the SDK's own threads: their crash is reported to the ad service. */
public final class ThreadCrashHandler implements Thread.UncaughtExceptionHandler {
    public static final ThreadCrashHandler instance = new ThreadCrashHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The message joins thread name and exception message: a thread "worker" failing with
        // "boom" gives "worker: boom".
        ErrorReporter.getInstance().report("004", thread.getName() + ": " + e.getMessage(), e);
    }
}
