/*
 * Writes debug-level messages to Android's log under the caller's tag.
 */
package com.melvovio.app.utils;

import android.util.Log;

public class LogUtil {

	/** The app's debug log. */
	public static class Dev {

		public static void log(String tag, String message) {
			Log.d(tag, message);
		}
	}
}
