/*
 * Handles a dialog button by cancelling the dialog, giving the PlayerDetail_old activity a
 * RESULT_OK with an empty intent, and then finishing that activity.
 */
package com.evnolin.project_trojan.awards;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class CancelAndFinishListener implements DialogInterface.OnClickListener{

		final PlayerDetail_old activity;

		CancelAndFinishListener(PlayerDetail_old context){
			this.activity = context;
		}
		
	    public void onClick(DialogInterface dialog, int id) {
	        dialog.cancel();
	        Intent intent = new Intent();
	        activity.setResult(Activity.RESULT_OK, intent);
	        activity.finish();
	    }
	}
