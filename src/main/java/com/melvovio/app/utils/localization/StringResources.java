package com.melvovio.app.utils.localization;

import android.content.Context;

public class StringResources {

	/** Returns the app's text for key, from the string resource of that name. */
	public static String getString(Context context, String key) {
		return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
	}
}
