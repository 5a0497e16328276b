/*
 * Closes the dialog and finishes the PlayerDetail activity with RESULT_OK and an empty result
 * Intent, so the activity that started it receives a success code.
 */
package com.evnolin.project_trojan.awards;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DownloadDialogClickListener implements
		DialogInterface.OnClickListener {
	/**
	 * The activity that gets the result and is finished; it is fixed at construction.
	 */
	final PlayerDetail activity;

	DownloadDialogClickListener(PlayerDetail activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
