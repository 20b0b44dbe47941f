/*
 * Installs one process-wide uncaught exception handler that logs each crash and then passes it on
 * to whichever handler was installed before init.
 */
package com.android.ymyj.utils;

import java.lang.Thread.UncaughtExceptionHandler;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理: logs the exception, then hands it on to the handler that was installed
 * before, so the process still ends as usual.
 */
public class CrashHandler implements UncaughtExceptionHandler {

	private static CrashHandler instance;
	private UncaughtExceptionHandler mDefaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init (a new Application in the same process) must not chain this handler to
		// itself.
		if (current != this) {
			// The previous handler is kept so it still runs after the log; if there was none, only
			// the log is written.
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs the thread name and the full stack trace under the tag CrashHandler.
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
