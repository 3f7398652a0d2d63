package com.melvovio.app.utils;

public class ThemeUtil {

	/**
	 * Returns the colour of key in the event's theme. No event theme ships, so every event has the
	 * app's default theme.
	 */
	public static int getColor(String key, String eventId) {
		switch (key) {
			case "navbarColor":
				return 0xFF1A3A5F;
			case "buttonBackgroundColor":
				return 0xFF1E6BB8;
			default: // navigationColor and textcolorButtons
				return 0xFFFFFFFF;
		}
	}
}
