/*
 * Base activity that localizes resources, loads menu typefaces, manages one shared progress dialog
 * and fills the title bar with either a drawable or styled text. onCreate applies the locale from
 * game params, and subclasses call onBaseCreate to load fonts. onStop waits for
 * ForegroundCheckTask and sets TheApplication.isFromBackGround when the app has left the
 * foreground. The next onResume clears that flag and may start MACAddressHitService. startProgress
 * and stopProgress open or close the dialog only while the controller's imageUrlQueue is empty.
 * setScreenData turns incoming data into a Message for handler2.
 */
package com.evnolin.uscgameday;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.ImageDownloaderControllerNew;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.util.CommonMethod;
import com.jalrotec.bnp.R;

import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class TitleBarBaseActivity extends BaseActivity implements
		DialogInterface.OnKeyListener, IActionController {

	/**
	 * Built when the activity is constructed and stopped in onDestroy; the size of its
	 * imageUrlQueue decides whether startProgress and stopProgress act.
	 */
	public ImageDownloaderControllerNew controller = new ImageDownloaderControllerNew(
			this, 6, this, "", true, "");
	public Handler handler = new Handler();
	/**
	 * setScreenData posts each result here, with obj holding the data and arg1 the event code.
	 */
	public Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * onCreate replaces this with the LOADING_INDICATOR_MESSAGE string; the startSppiner(boolean)
	 * overload uses it as the dialog body.
	 */
	protected String _progressDialogBodyText = "Loading...";
	public Typeface mainTypeface;
	protected Typeface mainTypefaceBold;
	public ProgressDialog _progressDialog;
	protected Locale myLocale;
	private String TAG = TitleBarBaseActivity.class.getSimpleName();
	String buttonImage;

	/**
	 * Takes the first array entry of "HomeScreen.Info.locale", so a value of "fr" gives
	 * Locale("fr"). A missing key, or any exception such as an empty array, falls back to "en".
	 */
	protected void setLocale() {
		try {

			if (TheApplication.global.game_params.get("HomeScreen.Info.locale") != null) {
				String locale = TheApplication.global.game_params.get(
						"HomeScreen.Info.locale").array.get(0).data;

				myLocale = new Locale(locale);
			} else {
				myLocale = new Locale("en");
			}

		} catch (Exception e) {
			Logger.logE(TAG, "setlocale " + e);
			myLocale = new Locale("en");
		}
		Resources res = getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		// Later resource lookups in this activity resolve against the updated locale.
		res.updateConfiguration(conf, dm);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This string is read before setLocale runs, so it comes from the configuration that was
		// in force before the locale change.
		_progressDialogBodyText = getResources().getString(
				R.string.LOADING_INDICATOR_MESSAGE);
		setLocale();
	}

	/**
	 * Subclasses must call this themselves. Both typefaces stay null until they do, and when the
	 * regular-font key is absent or loading throws.
	 */
	public void onBaseCreate(Bundle savedInstanceState) {
		Logger.logD(TAG, "Method : onCreate");
		Runtime.getRuntime().gc();
		if ((TheApplication.global != null) && (TheApplication.global.root_config != null)
				&& (TheApplication.global.root_config.get("fonts.menu.font-regular") != null)) {
			String fontMenu = TheApplication.global.root_config.get("fonts.menu.font-regular").data;
			String fontMenuBold = TheApplication.global.root_config.get("fonts.menu.font-bold").data;
			try {
				mainTypeface = CommonMethod.getTypeFace(this, fontMenu);
				mainTypefaceBold = CommonMethod
						.getTypeFace(this, fontMenuBold);
			} catch (Exception e) {
				Logger.logE(TAG, " Exception is :" + e.toString());
			}
		}
		Runtime.getRuntime().gc();
		// Replaces the handler created at field initialization with a new one.
		handler = new Handler();

	}

	@Override
	protected void onResume() {
		super.onResume();

		Runtime.getRuntime().gc();

		try {

			Logger.logE(TAG, "Method : onResume");

			// onStop sets this flag. Clearing it here means the service check below runs once for
			// each return from the background.
			if (!TheApplication.isFromBackGround) {
				Logger.logE(TAG, "Method : onResume - app already in foreground");
			} else {
				Logger.logE(TAG, "Method : onResume -app comes from background");
				SharedPreferences settings = getSharedPreferences(TheApplication.prefName,
						Context.MODE_PRIVATE);
				TheApplication.isFromBackGround = false;
				// The service starts only when the "isMacHitExist" preference is false and the
				// root config has a "bnp-wifi" entry.
				if ((settings != null)
						&& (!settings.getBoolean("isMacHitExist", false))
						&& (TheApplication.global.getRoot_config(this).get(
								"bnp-wifi") != null)) {
					startService(new Intent(this, MACAddressHitService.class));
				}
			}

		} catch (Exception e) {
			// Exceptions from the resume check are logged only in debug builds; otherwise they are
			// dropped.
			if (Constants.DEBUG) {
				Logger.logE(TAG, "" + e);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Runtime.getRuntime().gc();

		Runtime.getRuntime().gc();
	}

	@Override
	protected void onStart() {
		// A null game_name becomes "" before the framework's onStart runs.
		if (TheApplication.global.game_name == null) {
			TheApplication.global.game_name = "";
		}

		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

		Runtime.getRuntime().gc();
		Runtime.getRuntime().gc();
		// A dialog that is still showing is dismissed when the activity stops without finishing.
		if ((isFinishing() == false) && (_progressDialog != null)) {
			if (_progressDialog.isShowing()) {
				_progressDialog.dismiss();
			}
		}

		// Remember when the app went to the background so onResume can react
		try {
			// get() waits for the task's result. If the task throws or is interrupted,
			// isFromBackGround keeps its previous value.
			boolean isAppOnForeground = new ForegroundCheckTask()
					.execute(getApplicationContext()).get();
			if (!isAppOnForeground) {
				TheApplication.isFromBackGround = true;

			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void startSppiner(View view, String titleTxt, String bodyText,
			boolean isCancelable) {
		Runtime.getRuntime().gc();
		// The dialog is built lazily, once. Later calls reuse it, so a different title, body or
		// view passed later is ignored until stopProgress nulls the field.
		if ((_progressDialog == null) && (isFinishing() == false)) {
			_progressDialog = new ProgressDialog(this, 3);

			_progressDialog.setTitle(titleTxt);
			_progressDialog.setMessage(bodyText);
			_progressDialog.setIndeterminate(true);
			_progressDialog.setOnKeyListener(this);
			_progressDialog.setCancelable(isCancelable);
			_progressDialog.setProgressStyle(0);
			if (view != null) {
				_progressDialog.setView(view);
			}
		}
		// isFinishing is checked first, so when a finishing activity skipped creation above,
		// isShowing is never called on the null field.
		if ((isFinishing() == false) && (_progressDialog.isShowing() == false)) {
			_progressDialog.show();
			Runtime.getRuntime().gc();
		}
	}

	public void startSppiner(String titleTxt, String bodyText,
			boolean isCancelable) {
		startSppiner(null, titleTxt, bodyText, isCancelable);
	}

	public void startSppiner(boolean isCancelable) {
		// Uses an empty title and the current default body text.
		startSppiner("", _progressDialogBodyText, isCancelable);
	}

	public void startSppiner() {
		startSppiner(false);
	}

	/**
	 * Dismisses the dialog but keeps the instance, so showSppiner can show it again.
	 */
	public void stopSppiner() {
		if ((isFinishing() == false) && (_progressDialog != null)
				&& (_progressDialog.isShowing() == true)) {
			_progressDialog.dismiss();
		}
	}

	/**
	 * Shows the existing dialog again, or creates a cancelable one if none exists.
	 */
	public void showSppiner() {
		if (_progressDialog != null) {
			_progressDialog.show();
		} else {
			if (_progressDialog == null) {
				startSppiner(true);
			}
		}
	}

	public void setProgressDialogBodyText(String progressDialogBodyText) {
		_progressDialogBodyText = progressDialogBodyText;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false passes every key to the dialog's default handling, so Back cancels it
		// only when it was built cancelable.
		return false;
	}

	@Override
	public void setScreenData(Object screenData, int event, long time,
			boolean isFromCache) {
		// Only screenData and event are passed on; time and isFromCache are dropped.
		Message msg = new Message();
		msg.obj = screenData;
		msg.arg1 = event;
		handler2.sendMessage(msg);
	}

	@Override
	public Activity getMyActivityReference() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeHelper.isShown = false;
		if (controller != null) {
			controller.stopThread();
		}
		Runtime.getRuntime().gc();
	}

	public void startProgress() {
		Logger.logI(TAG, "Method : startProgress");

		// Example: with 3 image URLs queued, no spinner appears; the spinner is shown only when
		// the queue is empty.
		if (controller.imageUrlQueue.size() == 0) {
			startSppiner();
		}
	}

	protected void startProgress(boolean isCancelable) {
		Logger.logI(TAG, "Method : startProgress");

		if (controller.imageUrlQueue.size() == 0) {
			startSppiner(isCancelable);
		}
	}

	public void stopProgress() {
		Logger.logI(TAG, "Method : stopProgress");

		if (controller.imageUrlQueue.size() == 0) {
			stopSppiner();
			// Nulling the field makes the next startSppiner build a fresh dialog with the current
			// text. If images are still queued, the dialog stays as it is.
			_progressDialog = null;
		}
	}

	/**
	 * Stores the name in CommonMethod. "home", in any case, maps to the drawable "titlebar_home".
	 * Any other name uses the plist's title image name, or plain text when that name is empty.
	 */
	public void setTitleName(String _titleimage) {
		CommonMethod.getInstance().setCurrentHomeName(_titleimage);
		if (_titleimage.equalsIgnoreCase("home")) {
			setTitleBarImage(_titleimage, "titlebar_home");
		} else {
			String titlebarImageName = PlistHelper.getInstance()
					.getTitleNameFromPlist();
			if (!TextUtils.isEmpty(titlebarImageName)) {
				setTitleBarImage(_titleimage, titlebarImageName);
			} else {
				setTitleBarText(_titleimage);
			}
		}
	}

	/**
	 * Looks up a drawable by name, then again with "titlebar_" removed: "titlebar_scores" is
	 * retried as "scores". If neither is found, it shows the original name as text. Returns true
	 * only when a drawable was set.
	 */
	private boolean setTitleBarImage(String orignalName,
			String titlebarImageName) {
		boolean ifImageFound=false;
		WidthImageView view = NativeHelper.getTitleBarView();
		if (view != null) {
			TitleBarText text = NativeHelper.getTitleText();
			if (!TextUtils.isEmpty(titlebarImageName)) {

				int resID = getResources().getIdentifier(titlebarImageName,
						"drawable", getPackageName());
				if (resID == 0) {
					String strippedName = titlebarImageName.replace(
							"titlebar_", "");
					resID = getResources().getIdentifier(strippedName,
							"drawable", getPackageName());
				}

				if (resID == 0) {
					text.setVisibility(View.VISIBLE);
					setTitleBarText(orignalName);
				} else {
					view.setDrawable(getResources().getDrawable(resID));
					text.setVisibility(View.GONE);
					ifImageFound=true;
				}
			}
	}
		return ifImageFound;
	}

	/**
	 * Shows the filtered name on the default title bar drawable. The text is uppercased by
	 * TitleBarText.setText. The font size comes from "fonts.titlebar.size5": a non-numeric value
	 * such as "abc" keeps 22, and "0" also falls back to 22.
	 */
	private void setTitleBarText(String titleName) {
		if (!TextUtils.isEmpty(titleName)) {
			titleName = NativeHelper.getInstance().filterAphaNumeric(titleName);
			this.titleName = CommonMethod.getImgName(titleName);
			final WidthImageView view = NativeHelper.getTitleBarView();
			TitleBarText text = NativeHelper.getTitleText();
			view.setDrawable(getResources().getDrawable(
					R.drawable.titlebar_default));
			text.setVisibility(View.VISIBLE);
			text.setText(titleName);
			if ((TheApplication.global != null) && (TheApplication.global.root_config != null)
					&& (TheApplication.global.root_config.get("fonts.titlebar.font-bold") != null)) {
				String fontMenu = TheApplication.global.root_config
						.get("fonts.titlebar.font-bold").data;
				String fontSize = TheApplication.global.root_config
						.get("fonts.titlebar.size5").data;
				float fontSizeF = 22.0f;
				try {
					fontSizeF = Float.parseFloat(fontSize);
				} catch (NumberFormatException numberFormatException) {
				}
				if (fontSizeF > 0) {
					text.setTextSize(fontSizeF, titleName);
				} else {
					text.setTextSize(22, titleName);
				}
				text.setTypeface(CommonMethod.getTypeFace(this, fontMenu));
			}
		}
	}

	public Typeface getFont(String string) {
		// This local hides the field of the same name, so the field is not changed.
		Typeface mainTypeface = null;
		if (TextUtils.isEmpty(string)) {
			// A null or empty key falls back to "form.font-regular".
			string = "form.font-regular";
		}
		// Returns null when the config or its "fonts" entry is missing, or when loading the
		// typeface throws.
		if ((TheApplication.global.root_config != null)
				&& (TheApplication.global.root_config.get("fonts") != null)) {

			String fontMenu = TheApplication.global.root_config.get(string).data;
			try {
				mainTypeface = CommonMethod.getTypeFace(this, fontMenu);
			} catch (Exception e) {
				Logger.logE(TAG, " Exception is :" + e.toString());
			}
		}
		return mainTypeface;
	}
}
