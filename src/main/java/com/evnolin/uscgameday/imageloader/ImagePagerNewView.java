/*
 * Full-screen viewer for one album photo. It reads the position from the intent and the photo list
 * from `TheApplication.global.plistPicasa`, as filled by the grid. `setView` loads the item's
 * full-size URL into a zoomable `ImageViewTouch` while a spinner shows, and `setDesc` puts the
 * title in a caption in portrait only. The navigation bar hides itself: two runnables on two
 * handlers share `isTouchedRecently`, one clearing it 4000 ms after a touch and the other hiding
 * the bar once it is false. `onDestroy` removes both handlers' pending callbacks.
 */
package com.evnolin.uscgameday.imageloader;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dorririx.PlistHelper;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.HomeButton;
import com.evnolin.uscgameday.css.NavigationBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.HashMap;

public class ImagePagerNewView extends Activity {

	private static final String STATE_POSITION = "STATE_POSITION";
	private int delayTime;
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private com.nostra13.universalimageloader.core.ImageLoader loader;
	DisplayImageOptions options;
	private PList images = null;
	ViewPager pager;
	ProgressBar spinner = null;
	ImageViewTouch imageView = null;
	TextView txtDesc = null;
	/**
	 * Index into `images` taken from the "position" extra, defaulting to 0.
	 */
	int pagerPosition = 0;
	FrameLayout lytParent;
	private NavigationBar navigationBar;
	private Animation ani_right = null;
	private Animation ani_left = null;
	private HashMap<String, Drawable> image_cache = new HashMap<>();
	private Handler handler = new Handler();
	private Handler touchCancelHandler = new Handler();
	/**
	 * Each touch posts another copy without removing earlier ones, so the flag drops 4000 ms after
	 * every touch.
	 */
	private Runnable touchCancelVarRunnable = new Runnable() {
		@Override
		public void run() {
			isTouchedRecently = false;
		}
	};

	/**
	 * While the flag is set, this runnable reposts itself every 4000 ms and only hides the bar
	 * once the flag is false. With no touches after launch, it first fires at 4 s while the flag
	 * is still true, then hides the bar at about 8 s.
	 */
	private Runnable touchCancelRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isTouchedRecently) {
				animateTitleBar(false);
			} else {
				handler.postDelayed(touchCancelRunnable, 4000);
			}
		}
	};
	/**
	 * Starts true so that the first hide check reposts instead of hiding immediately.
	 */
	private boolean isTouchedRecently = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before `setContentView`, so this call stays above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_pager_image);
		NativeHelper.getInstance().setStatusBarColor(this, PlistHelper.primaryColor);
		// Null or short when the grid has not loaded. `setView` catches the resulting exception
		// and hides the spinner.
		images = TheApplication.global.plistPicasa;
		ani_right = AnimationUtils.loadAnimation(this, R.anim.slide_right);
		ani_right.setRepeatCount(1);
		ani_left = AnimationUtils.loadAnimation(this, R.anim.slide_left);
		ani_left.setRepeatCount(1);
		delayTime = getResources().getInteger(R.integer.swap_full_time);
		Bundle bundle = getIntent().getExtras();
		assert bundle != null;

		Utils.initImageLoader(this);
		loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		pagerPosition = bundle.getInt("position", 0);

		// No memory cache here, unlike the grid's thumbnails. The view is reset before loading,
		// the image is scaled exactly, and it fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		imageView = (ImageViewTouch) findViewById(R.id.image);
		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

		lytParent = (FrameLayout) findViewById(R.id.frameparent);
		handleNavigationButton();
		txtDesc = (TextView) findViewById(R.id.textView_desc);

		spinner = (ProgressBar) findViewById(R.id.loading);

		setView();

		handleTouchONScreen();

	}

	/**
	 * Shows the bar at launch. The touch listener returns false, so `ImageViewTouch` still
	 * receives every event for zooming and panning.
	 */
	private void handleTouchONScreen() {
		animateTitleBar(true);
		touchCancelHandler.postDelayed(touchCancelVarRunnable, 4000);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isTouchedRecently) {
					isTouchedRecently = true;
					animateTitleBar(true);
				}
				touchCancelHandler.postDelayed(touchCancelVarRunnable, 4000);
				return false;
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The caption is recomputed for the new orientation: cleared in landscape, restored in
		// portrait.
		setDesc(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		if (TheApplication.global.game_name == null) {
			TheApplication.global.game_name = "";
		}
		TheApplication.tracker.setScreenName("Gallery Full Screen: " + TheApplication.global.game_name);
		TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	protected void onStop() {
		TheApplication.tracker.setScreenName("");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnables keeps them from touching the navigation bar after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		touchCancelHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	private void setView() {

		// Without a data connection, no load is attempted and only a network error is shown.
		if(NativeHelper.isDataConnectionAvailable(ImagePagerNewView.this)){
			try {
				spinner.setVisibility(View.VISIBLE);
				// Uses the full-size "media:group.media:content" URL, not the thumbnail list the
				// grid reads.
				String url = images.getAt(pagerPosition).get("media:group.media:content").attrs.get("url");

				loader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});
				setDesc(getResources().getConfiguration().orientation);

			} catch (Exception e) {
				spinner.setVisibility(View.GONE);

				e.printStackTrace();
			}
		}
		else {
			NativeHelper.showError(getResources().getString(R.string.network_error), 0, ImagePagerNewView.this);
		}
	}


	private void setDesc(int orientation) {
		String desc;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			desc = "";
		} else {
			desc = images.getAt(pagerPosition).getData("title");
			// Titles that are bare file names get a single-space caption. Only the listed cases
			// match: "Beach.jpg" becomes " ", while "Beach.Jpg" is shown as is.
			if (desc.endsWith(".PNG") || desc.endsWith(".JPG") || desc.endsWith(".JPEG") || desc.endsWith(".png") || desc.endsWith(".jpg") || desc.endsWith(".jpeg")) {
				desc = " ";
			}
		}
		txtDesc.setText(desc);
	}

	private void clearView() {
		imageView.setImageDrawable(null);
		txtDesc.setText("");
	}

	private void handleNavigationButton() {
		navigationBar = (NavigationBar) findViewById(R.id.view_header);
		HomeButton backButton = (HomeButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Showing animates only when the bar is currently GONE, and every show call posts another hide
	 * check 4000 ms ahead. Hiding starts the slide-up animation, then sets GONE.
	 */
	private void animateTitleBar(boolean shouldShow) {
		if (shouldShow) {
			if (navigationBar.getVisibility() == View.GONE) {
				navigationBar.setVisibility(View.VISIBLE);
				navigationBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_from_up));
			}
			handler.postDelayed(touchCancelRunnable, 4000);
		} else {
			navigationBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_1));
			navigationBar.setVisibility(View.GONE);

		}
	}

}
