/*
 * Base fragment that attaches the image loader's pause-on-scroll listener to `listView` and keeps
 * its two pause flags across recreation. `onActivityCreated` restores the flags from a saved
 * bundle, `onResume` builds the listener from them, and `onSaveInstanceState` writes them back. A
 * subclass must assign `listView` before `onResume` runs. `onStart` and `onStop` set and clear the
 * analytics screen name.
 */
package com.evnolin.uscgameday.imageloader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.AbsListView;

import com.google.android.gms.analytics.HitBuilders;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.TheApplication;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class AbsListViewBaseActivity extends BaseFragment {

	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	/**
	 * Defaults: image loading continues during a normal scroll and pauses during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	protected AbsListView listView;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			// The fallbacks match the field initializers, so a bundle missing either key behaves
			// like a first start.
			pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
			pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
		}
	}

	@Override
	public void onStart() {
		// A null name would be concatenated as "null". Replacing it with "" gives
		// "AbsListViewBase: " instead.
		if (TheApplication.global.game_name == null) {
			TheApplication.global.game_name = "";
		}
		TheApplication.tracker.setScreenName("AbsListViewBase: " + TheApplication.global.game_name);
		TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	public void onStop() {
		// Clearing the name keeps hits sent after stop from carrying this screen's name.
		TheApplication.tracker.setScreenName("");
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	/**
	 * A new listener is built on every resume from the current flags, so flag changes take effect
	 * at the next resume.
	 */
	private void applyScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}

}
