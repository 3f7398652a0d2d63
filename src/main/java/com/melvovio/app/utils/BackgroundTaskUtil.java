package com.melvovio.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BackgroundTaskUtil {

	public interface IBackgroundTask {
		Context getContext();
		void onTaskStarted(String task);
		Object performTask(String tag, Object inputData);
		void onTaskCompleted(String tag, Object outputData);
		void onTaskFailed(String tag, Object cause);
	}

	/**
	 * Runs performTask off the main thread; its result goes to onTaskCompleted, or what it
	 * threw to onTaskFailed, on the main thread.
	 */
	public static void startTask(IBackgroundTask task, String tag, Object input) {

		Handler mainThread = new Handler(Looper.getMainLooper());
		task.onTaskStarted(tag);
		new Thread(() -> {
			try {
				Object output = task.performTask(tag, input);
				mainThread.post(() -> task.onTaskCompleted(tag, output));
			} catch (RuntimeException e) {
				mainThread.post(() -> task.onTaskFailed(tag, e));
			}
		}).start();
	}
}
