package com.sydatia.lib.livestreaming.utils;

import android.util.Log;

/**
 * Logging of the live streaming library.
 */
public class PGLiveStreamLog {

	public static void logWarn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
