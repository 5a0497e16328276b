package com.evnolin.uscgameday.common_utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dorririx.PlistHelper;
import com.evnolin.uscgameday.BaseActivity;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.WidthImageView;
import com.evnolin.uscgameday.css.DefaultCellSeparatorLabel;
import com.jalrotec.bnp.R;
import com.parsers.PListParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Helpers shared by the screens: the current activity's title bar (ids view_title, view_title2,
 * text_title, button_back, button_home inside rl_header), home/back navigation, error dialogs,
 * permissions, sizes and small conversions. The current activity is the latest one registered with
 * setGoogleTracker, which every BaseActivity does when it is created, that is not yet finishing.
 */
public class NativeHelper {

	private static final NativeHelper INSTANCE = new NativeHelper();

	/** True while an error dialog from showError is on screen. */
	public static boolean isShown;

	public boolean isNewUserCreated;
	public String userEmail;

	private final java.util.List<WeakReference<Activity>> createdActivities = new java.util.ArrayList<WeakReference<Activity>>();
	private Bundle gimbleInfo;
	private boolean isOnNotification;

	public static NativeHelper getInstance() {
		return INSTANCE;
	}

	// ---------------------------------------------------------------- title bar

	private static View findInCurrent(int id) {
		Activity activity = INSTANCE.getGoogleTracker();
		return activity == null ? null : activity.findViewById(id);
	}

	public static WidthImageView getTitleBarView() {
		return (WidthImageView) findInCurrent(R.id.view_title);
	}

	public static WidthImageView getTitle_banner() {
		return (WidthImageView) findInCurrent(R.id.view_title2);
	}

	public static TitleBarText getTitleText() {
		return (TitleBarText) findInCurrent(R.id.text_title);
	}

	public static View getBackButton() {
		return findInCurrent(R.id.button_back);
	}

	public static View getHomeButton() {
		return findInCurrent(R.id.button_home);
	}

	/** Shows the title bar for a screen that is about to set its title. */
	public void setTitleBar() {
		showTitleBARs();
		WidthImageView titleBar = getTitleBarView();
		if (titleBar != null)
			titleBar.setVisibility(View.VISIBLE);
	}

	public static void hideAllBarViewBars() {
		View header = findInCurrent(R.id.rl_header);
		if (header != null)
			header.setVisibility(View.GONE);
	}

	public static void showTitleBARs() {
		View header = findInCurrent(R.id.rl_header);
		if (header != null)
			header.setVisibility(View.VISIBLE);
	}

	/**
	 * A home screen shows the home button, any other the back button. Null buttons mean the title
	 * bar's own.
	 */
	public static void setHomeBackBtnVisibility(View back, View home, Bundle args) {
		if (back == null)
			back = getBackButton();
		if (home == null)
			home = getHomeButton();
		boolean isHome = args != null && args.getBoolean("isHome", false);
		if (back != null)
			back.setVisibility(isHome ? View.GONE : View.VISIBLE);
		if (home != null)
			home.setVisibility(isHome ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBar(RelativeLayout navigationBar) {
		if (navigationBar != null && checkIfCssExists("NavigationBar.backgroundColor"))
			navigationBar.setBackgroundColor(PListParser.stringToColor(
					TheApplication.global.root_config.getData("css.NavigationBar.backgroundColor")));
	}

	/** rgb is "r,g,b" (or "a,r,g,b"); nothing changes before Android 5 or without a colour. */
	public void setStatusBarColor(Activity activity, String rgb) {
		if (activity == null || TextUtils.isEmpty(rgb) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(rgb.startsWith("#") ? Color.parseColor(rgb)
				: PListParser.stringToColor(rgb));
	}

	public boolean checkIfCssExists(String key) {
		return TheApplication.global != null && TheApplication.global.root_config != null
				&& TheApplication.global.root_config.get("css." + key) != null;
	}

	public void setDefaultSeparatorHeight(DefaultCellSeparatorLabel separator, Context context) {
		if (separator != null && separator.getLayoutParams() != null) {
			separator.getLayoutParams().height = PlistHelper.getInstance().getDefaultSeparatorHeight(context);
			separator.requestLayout();
		}
	}

	/**
	 * Background that shows pressedColor while pressed or selected, focusedColor when focused,
	 * disabledColor when disabled and normalColor otherwise, with the given corner radius in dp.
	 */
	public Drawable setDrawableSelector(int pressedColor, int normalColor, int focusedColor,
			int disabledColor, int cornerRadius) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor, cornerRadius));
		selector.addState(new int[]{android.R.attr.state_selected}, shape(pressedColor, cornerRadius));
		selector.addState(new int[]{android.R.attr.state_activated}, shape(pressedColor, cornerRadius));
		selector.addState(new int[]{android.R.attr.state_focused}, shape(focusedColor, cornerRadius));
		selector.addState(new int[]{-android.R.attr.state_enabled}, shape(disabledColor, cornerRadius));
		selector.addState(new int[]{}, shape(normalColor, cornerRadius));
		return selector;
	}

	private GradientDrawable shape(int color, int cornerRadius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(cornerRadius * Resources.getSystem().getDisplayMetrics().density);
		return drawable;
	}

	/**
	 * Text colours: selectedColor while pressed or selected, and also while checked/activated
	 * (list rows marked with setItemChecked) when withActivated is true; normalColor otherwise.
	 */
	public ColorStateList setTextviewSelector(int selectedColor, int normalColor, boolean withActivated) {
		if (withActivated) {
			return new ColorStateList(new int[][]{{android.R.attr.state_pressed},
					{android.R.attr.state_selected}, {android.R.attr.state_activated}, {}},
					new int[]{selectedColor, selectedColor, selectedColor, normalColor});
		}
		return new ColorStateList(new int[][]{{android.R.attr.state_pressed},
				{android.R.attr.state_selected}, {}},
				new int[]{selectedColor, selectedColor, normalColor});
	}

	// ---------------------------------------------------------------- navigation

	/**
	 * The home button: opens or closes the side menu; with the icon-row or grid menu it leaves
	 * every screen and shows the menu again.
	 */
	public static void handleHomeClick(Bundle args, Activity activity, View parentView) {
		if (parentView != null)
			hideKeyboard(parentView);
		if (!(activity instanceof BaseActivity))
			return;
		BaseActivity baseActivity = (BaseActivity) activity;
		if (BaseActivity.MENU_STYLE_SIDE_SLIDER.equalsIgnoreCase(BaseActivity.MENU_TYPE)) {
			baseActivity.toggleDrawer(false);
		} else {
			baseActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (BaseActivity.MENU_STYLE_SINGLE_ROW.equalsIgnoreCase(BaseActivity.MENU_TYPE))
				baseActivity.OnSingleIconRowListner(args == null ? 0 : args.getInt("order"));
		}
	}

	/** The back button: back to the previous screen, or out of an activity without one. */
	public static void handleBackClick(Activity activity) {
		if (activity == null)
			return;
		if (activity instanceof FragmentActivity
				&& ((FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount() > 0) {
			((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
		} else {
			activity.finish();
		}
	}

	/** The side menu can be opened from home screens only. */
	public static void lockUnlockDrawer(Activity activity, Bundle args) {
		if (!(activity instanceof BaseActivity))
			return;
		if (args != null && args.getBoolean("isHome", false))
			((BaseActivity) activity).unLockDrawer();
		else
			((BaseActivity) activity).lockDrawer();
	}

	public void setGoogleTracker(Activity activity) {
		createdActivities.add(new WeakReference<Activity>(activity));
	}

	public Activity getGoogleTracker() {
		for (int i = createdActivities.size() - 1; i >= 0; i--) {
			Activity activity = createdActivities.get(i).get();
			if (activity != null && !activity.isFinishing())
				return activity;
			if (activity == null || activity.isDestroyed())
				createdActivities.remove(i);
		}
		return null;
	}

	public void setGimbleInfo(Bundle info) {
		gimbleInfo = info;
	}

	public Bundle getGimbleInfo() {
		return gimbleInfo;
	}

	public void setIsONNotification(boolean isOn) {
		isOnNotification = isOn;
	}

	public boolean getIsOnNotification() {
		return isOnNotification;
	}

	// ---------------------------------------------------------------- errors and dialogs

	/** 0: network error, 99999: bad server response, anything else: a general problem. */
	public static void showError(int errorCode, Activity activity) {
		if (activity == null)
			return;
		int message = errorCode == 0 ? R.string.network_error
				: errorCode == 99999 ? R.string.server_response_error_msg : R.string.problem_error_msg;
		showError(activity.getString(message), 0, activity);
	}

	/**
	 * Shows the message in a dialog with an OK button (kind does not change how it looks). Nothing
	 * is shown for an activity that is closing; from a non-activity context it is a toast.
	 */
	public static void showError(final String message, int kind, final Context context) {
		if (context == null)
			return;
		if (!(context instanceof Activity)) {
			android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
			return;
		}
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing())
					return;
				AlertDialog.Builder builder = INSTANCE.getAlertBuilder(activity, "", message);
				builder.setPositiveButton(android.R.string.ok, null);
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isShown = false;
					}
				});
				isShown = true;
				builder.show();
			}
		});
	}

	public AlertDialog.Builder getAlertBuilder(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.myDialog);
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		if (!TextUtils.isEmpty(message))
			builder.setMessage(message);
		return builder;
	}

	// ---------------------------------------------------------------- device

	public static boolean isDataConnectionAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void askPermission(String permission, Activity activity, int requestCode) {
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
	}

	public void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
	}

	private static void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null)
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Opens this app's page in the store app, or on the store's web site without one. */
	public void appOnPlaystore(Activity activity) {
		String packageName = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public int dpToPx(int dp, Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	public int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * Sizes the ad view to the ad's width and height in dp, scaled down to the screen width when
	 * it is wider.
	 */
	public WebView setAdViewResolution(int height, int width, WebView webView, Activity activity) {
		int widthPx = dpToPx(width, activity);
		int heightPx = dpToPx(height, activity);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		if (widthPx > screenWidth && widthPx > 0) {
			heightPx = heightPx * screenWidth / widthPx;
			widthPx = screenWidth;
		}
		if (webView.getLayoutParams() != null) {
			webView.getLayoutParams().width = widthPx;
			webView.getLayoutParams().height = heightPx;
			webView.requestLayout();
		}
		return webView;
	}

	// ---------------------------------------------------------------- text and images

	/** Keeps letters, digits and single spaces. */
	public String filterAphaNumeric(String text) {
		if (text == null)
			return null;
		return text.replaceAll("[^\\p{L}\\p{N}\\s]", "").replaceAll("\\s+", " ").trim();
	}

	public String convertStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		in.close();
		return out.toString("UTF-8");
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
			return ((BitmapDrawable) drawable).getBitmap();
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The picture at uri, scaled so its longer side is at most maxDim pixels and turned upright by
	 * its EXIF orientation; null when it is no image.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxDim) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, bounds);
		in.close();
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		int longer = Math.max(bounds.outWidth, bounds.outHeight);
		options.inSampleSize = 1;
		while (longer / (options.inSampleSize * 2) >= maxDim)
			options.inSampleSize *= 2;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null)
			return null;
		int rotation = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			in = context.getContentResolver().openInputStream(uri);
			int orientation;
			try {
				orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
			} finally {
				in.close();
			}
			rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		}
		float scale = Math.min(1f, (float) maxDim / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		if (rotation == 0 && scale == 1f)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
