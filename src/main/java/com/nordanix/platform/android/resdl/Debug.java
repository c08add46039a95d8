/*
 * Writes debug-level lines under the tag ResDL, only while the static DEBUG flag is true.
 */
package com.nordanix.platform.android.resdl;

import android.util.Log;

/**
 * Logs while DEBUG is set.
 */
public final class Debug {
	public static boolean DEBUG = true;

	public static void log(String message) {
		log(message, null);
	}

	public static void log(String message, Throwable t) {
		if (DEBUG) {
			Log.d("ResDL", message, t);
		}
	}
}
