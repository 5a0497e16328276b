package com.telbelia.logger;

import android.util.Log;

public class Logger {

	/** Logs msg at level, an android.util.Log priority (2 = VERBOSE ... 6 = ERROR). */
	public static void easyLog(short level, String tag, String msg) {
		Log.println(level, tag, msg);
	}
}
