/*
 * An AsyncTask wraps the static isAppOnForeground so the check runs off the main thread and comes
 * back as a Boolean result; the static method can also be called directly.
 */
package com.evnolin.uscgameday;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Answers whether this app's process is currently in the foreground.
 */
public class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Context... params) {
		// Only the first Context handed to execute is used, and its application context is what
		// gets queried.
		return isAppOnForeground(params[0].getApplicationContext());
	}

	static boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as not being in the foreground.
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// A process counts only if its name equals the package name, so processes running
			// under any other name are not matched.
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
