/*
 * Shows a one-off dialog for an incoming push message, then closes itself. onCreate expects a
 * bundle under Constants.Push_Bundle in the launching intent. A Firebase-flagged push shows the
 * bundle's title and message through AlertManager. Any other push is read from the intent's
 * top-level extras: a Parse JSON payload goes to displayDialog, and a Gimbal JSON payload goes to
 * showGimbalAlert. Each dialog button ends in finish(), so the activity lasts only as long as its
 * dialog. onStart and onStop report and clear the analytics screen name.
 */
package com.evnolin.uscgameday;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.gimbal.GimbalHelper;
import com.evnolin.uscgameday.util.AlertManager;
import com.jalrotec.bnp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDialogActivity extends Activity {
	private static final String TAG = PushDialogActivity.class.getSimpleName();
	private boolean appExist = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Constants.DEBUG)
			Logger.logD(TAG, "Method : onCreate");
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_dialog_layout);
		Bundle bundle = getIntent().getBundleExtra(Constants.Push_Bundle);
		boolean isFromFireBase = bundle.getBoolean("Push_Is_From_Firebase");
		String title = bundle.getString("push_title");
		String message = bundle.getString("push_msg");
		// Only the Firebase branch uses title and message. The other branch ignores them, checks
		// the Parse key before the Gimbal key, and shows no dialog if neither key is set.
		if(isFromFireBase){
			createNotification(title, message);
		}else {

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if(extras.getString("com.parse.Data")!=null){
					String jsonData = getIntent().getExtras().getString("com.parse.Data");
					displayDialog(jsonData);

				}else if(extras.getString("com.gimbal.Data")!=null){
					showGimbalAlert(extras.getString("com.gimbal.Data"));
				}
			}
		}
	}

	/**
	 * Both buttons do the same thing, dismiss and finish, so the choice the user makes is not
	 * reported anywhere.
	 */
	private void createNotification(String title, String message) {
		AlertDialog.Builder builder = AlertManager.getInstance().getAlert(PushDialogActivity.this, title, message);
		builder.setNegativeButton(getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.show();

		Logger.logD("data "," "+title+" "+message);
	}

	/**
	 * The payload must be a JSON object with "title" and "desc"; "url" may be missing. Empty or
	 * null data shows nothing. A missing title or desc throws JSONException, which prints the
	 * trace and finishes the activity.
	 */
	private void showGimbalAlert(String data) {
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject obj = new JSONObject(data);
				final String title = obj.getString("title");
				final String desc  = obj.getString("desc");
				// The null fallback lets an absent key and an empty string both fail the
				// TextUtils.isEmpty check below.
				final String url =  obj.optString("url", null);

				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PushDialogActivity.this, R.style.myDialog).setMessage(desc).setTitle(title)
						.setNegativeButton(getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});

				// Without a url the dialog offers only Cancel, so the continue action appears only
				// when there is somewhere to go.
				if(!TextUtils.isEmpty(url)){
					builder.setPositiveButton(getResources().getString(R.string.SUBSCIBE_NOTIFICATION_CONTINUE), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The URL is handed off with this activity as the context before the
							// dialog is dismissed and the activity finished.
							GimbalHelper.getInstance().handleUrl(url,title,desc,PushDialogActivity.this);
							dialog.dismiss();
							finish();
						}
					});
				}
				builder.show();
			} catch (JSONException e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		// Without this, string concatenation would send the screen name "PushDialogActivity:
		// null".
		if (TheApplication.global.game_name == null) {
			TheApplication.global.game_name = "";
		}
		TheApplication.tracker.setScreenName("PushDialogActivity: "
				+ TheApplication.global.game_name);
		TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}
	protected void onStop() {
		// Clears the screen name so later hits are not attributed to this dialog.
		TheApplication.tracker.setScreenName("");
		super.onStop();
	}
	/**
	 * The message comes from the "alert" key. The dialog is not cancelable, so only OK closes it.
	 * Any exception is swallowed and the activity finishes.
	 */
	private void displayDialog(String json) {
		try {
			android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(PushDialogActivity.this,R.style.myDialog);

			JSONObject jsonObj = new JSONObject(json);
			// getString throws JSONException when "alert" is absent; the catch below then finishes
			// the activity.
			if(jsonObj.getString("alert") != null){
				alertDialogBuilder
				.setMessage(jsonObj.getString("alert"))
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// The return value is ignored. isAppExist alone decides whether to finish
						// or to relaunch the app.
						isAppExist(PushDialogActivity.this);

					}
				});
				android.app.AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
				// The message TextView exists only after show(), so centering it must come after
				// that call.
				TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
				textView.setGravity(Gravity.CENTER);
			}else{
				finish();
			}



		} catch (Exception e) {
			finish();
		}

	}

	/**
	 * Returns true once it finds a running process named after this package, after acting on the
	 * foreground task. If the top task's root activity is this class, the app's launch activity is
	 * started; otherwise the activity only finishes. When no process matches, or the process list
	 * is null, it returns false and does not finish.
	 */
	private boolean isAppExist(Context context) {
		if(Constants.DEBUG)
			Logger.logD(TAG, "Method : isAppExist");
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		if (procInfos != null)
		{
			final String YOUR_APP_PACKAGE = context.getPackageName();
			for (final ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
				if (appProcess.processName.equals(YOUR_APP_PACKAGE)) {

					ActivityManager am = (ActivityManager) context
							.getSystemService(context.ACTIVITY_SERVICE);

					// The first in the list of RunningTasks is always the
					// foreground task.
					ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1)
							.get(0);

					ComponentName foregroundTaskPackageName = foregroundTaskInfo.baseActivity;
					// The check compares the fully qualified class name of the task's root
					// activity, ignoring case.
					if(foregroundTaskPackageName.getClassName().equalsIgnoreCase("com.evnolin.uscgameday.PushDialogActivity")){

						// finish() only schedules teardown, so the startActivity call below still
						// runs from this context.
						finish();
						PackageManager pm = getPackageManager();
						Intent it = pm.getLaunchIntentForPackage(YOUR_APP_PACKAGE);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (it != null) {
							startActivity(it);

						}
					}
					else{
						finish();

					}

					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(Constants.DEBUG)
			Logger.logD(TAG, "Method : onDestroy");
	}

}
