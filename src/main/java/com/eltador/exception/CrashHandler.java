/*
 * Uncaught-exception handler kept as a lazy singleton. init records the context and the handler
 * that was the default at that moment. Each crash is logged, appended to crash.log in the app
 * files directory, then passed to that earlier handler. init does not itself register this object
 * as the default handler.
 */
package com.eltador.exception;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常堆栈写入日志和应用目录下的 crash.log，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler mInstance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	/**
	 * synchronized, so two threads asking at once still share one instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// 再次初始化时默认处理器已是本类，不能记成原处理器
		if (handler != this) {
			mDefaultHandler = handler;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		saveCrashInfo(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		if (mContext == null) {
			return;
		}
		PrintWriter writer = null;
		try {
			// true opens the file in append mode, so each crash adds a timestamp line and a stack
			// trace after the earlier ones.
			writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true));
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			ex.printStackTrace(writer);
		} catch (Exception e) {
			// A write failure is only logged, so the crash still reaches the earlier handler.
			Log.e(TAG, "save crash info failed", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
