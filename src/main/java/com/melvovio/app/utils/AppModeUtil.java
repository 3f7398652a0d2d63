package com.melvovio.app.utils;

public class AppModeUtil {

	// Set per build: this one, com.melvovio.cetpa7641, is an event app, not the Loopd container.
	private static final boolean LOOPD_APP = false;

	public static boolean isLoopdApp() {
		return LOOPD_APP;
	}
}
