/*
 * Builds a paged grid of home-screen buttons on a sliding menu from the tab entries in the game
 * parameters, and shows a randomly chosen background image behind it. Each button's normal and
 * pressed images load asynchronously and are applied on the UI thread. The current page is
 * restored from preferences after the buttons are placed and saved again on pause. The background
 * is fetched on each resume, but only while a data connection exists.
 */
package com.evnolin.uscgameday;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class MultiIconRowFragment extends Fragment {

	SlidingMenu sm;
	SharedPreferences prefs;
	OnMenuButtonClickedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frag_multiiconrow_home, container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		sm = (SlidingMenu)getView().findViewById(R.id.menu_base2);
		prefs = getActivity().getSharedPreferences(HomeScreenActivity2.shared_pref_name, Context.MODE_PRIVATE);


		setupButtons();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {

		if (NativeHelper.isDataConnectionAvailable(getActivity()))
		{
			downLoadBackImage();
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		SharedPreferences.Editor edit = prefs.edit();
		// Stores the page being shown so setupButtons can reopen the menu on it next time.
		edit.putInt("current_page", sm.current_page);
		edit.commit();
		super.onPause();
	}

	void setupButtons()
	{
		sm.buttons.clear();
		if (TheApplication.global.game_params==null)
			return;
		PList tabs = TheApplication.global.game_params.get("HomeScreen.Tabs");

		if (tabs!=null && tabs.getMap()!=null)
		for (Map.Entry<String, PList> me :tabs.getMap().entrySet())
		{
			// Each tab entry needs an integer order value, and a zero or negative order leaves the
			// tab out of the menu.
			int order = Integer.parseInt(me.getValue().get("order").data);
			final String name = me.getKey();
			
			if (order > 0)
			{
				// Tab keys may hold several names joined by ||. Only the first, lowercased, names
				// the button and its images, so a key such as Tickets||Info gives but_tickets and
				// pressed_tickets.
				final String[] subnames = name.split("\\|\\|");
				final SlidingMenu.ButtonInfo bi = sm.new ButtonInfo(order, 0,0, null,null,null, subnames[0].toLowerCase());

				bi.data = me;
				bi.click = listener;
				sm.buttons.add(bi);

				{
					if (getActivity() instanceof HomeScreenActivity2)
					{
						final HomeScreenActivity2 activity = (HomeScreenActivity2) getActivity();

						// Each image request starts the progress indicator once and stops it
						// either when the drawable arrives or through the stop callback.
						activity.startProgress();
						final Button button = new Button(getActivity());
						activity.controller.requestImage("but_"+subnames[0].toLowerCase(), true, new OnDrawableReadyListenerNew() {
							@Override
							public void onDrawableReady(final Drawable dr) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										activity.stopProgress();
										bi.setDrawable(dr);
										sm.requestLayout();
										button.setBackgroundDrawable(dr);

									}
								});
							}
						}, new StopSpinnerListener() {
							@Override
							public void stopSpinner() {
								activity.stopProgress();

							}
						});
						activity.startProgress();
						activity.controller.requestImage("pressed_"+subnames[0].toLowerCase(), true, new OnDrawableReadyListenerNew() {
							@Override
							public void onDrawableReady(final Drawable dr) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										activity.stopProgress();
										bi.setDrawablePressed(dr);
									}
								});
							}
						}, new StopSpinnerListener() {
							@Override
							public void stopSpinner() {
								activity.stopProgress();
							}
						});
					}
				}
			}
		}
		// Six buttons fit on a page, so this rounds up: 7 buttons give (7+5)/6 = 2 pages, and 0
		// buttons give 0 pages.
		sm.npages = (sm.buttons.size()+5)/6;

		if (sm.current_page>=sm.npages)
			sm.current_page=0;



		// Collections.sort is stable, so buttons with equal page values keep the order in which
		// the tab entries were added.
		Collections.sort(sm.buttons, new Comparator<SlidingMenu.ButtonInfo>() {
			@Override
			public int compare(SlidingMenu.ButtonInfo buttonInfo, SlidingMenu.ButtonInfo buttonInfo2) {
				return buttonInfo.page-buttonInfo2.page;
			}
		});
		for (int i = 0; i < sm.buttons.size(); i++) {
			SlidingMenu.ButtonInfo bi = sm.buttons.get(i);
			// Position i goes to page i/6, row (i/3)%2 and column i%3, giving three columns and
			// two rows per page; for i = 7 that is page 1, row 0, column 1.
			bi.y = (i/3) % 2;
			bi.page = i / 6;
			bi.x = i%3;
		}



		sm.invalidate();
		// The page saved at the last pause replaces the current one. It is clamped because the new
		// page count may be smaller than when it was saved.
		sm.current_page=prefs.getInt("current_page",0);
		if (sm.current_page>=sm.npages)
			sm.current_page=0;
	}


	/**
	 * Picks one name at random from the configured image list, loads it from the image base URL
	 * and shows it behind the menu. With no list, or an empty one, the background is cleared.
	 */
	private void downLoadBackImage() {

		// list img
		PList plist = null;
		{
			if (TheApplication.global.game_params!=null)
				plist = TheApplication.global.game_params.get("HomeScreen.Images.ImageNames");

		}

		int ss = 0;
		if (plist != null)
			ss = plist.size();

		String bimg;

		if (ss > 0) {
			// Truncating Math.random() * ss gives an index from 0 to ss - 1, so with 4 names a
			// random value of 0.9 maps to index 3.
			bimg = TheApplication.global.imageUrl + "/" + TheApplication.global.game_params.get("HomeScreen.Images.ImageNames").getAt((int) (Math.random() * ss)).data;

			final String img = TheApplication.global.game_params.get("HomeScreen.Images.ImageNames").getAt((int) (Math.random() * ss)).data;
			final int s = img.indexOf(".");
			String imgPresedName = img.substring(0, s);

			if (bimg != null && (getView() != null) && (getActivity() instanceof HomeScreenActivity2)) {
				final HomeScreenActivity2 activity = (HomeScreenActivity2) getActivity();
				activity.startProgress();
				activity.controller.requestImage(bimg, true, new OnDrawableReadyListenerNew() {
					@Override
					public void onDrawableReady(final Drawable dr) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.stopProgress();
								// The fragment's view can be gone by the time the image arrives,
								// so the background is set only while the view still exists.
								if (getView() != null) {
									((WidthImageView) getView().findViewById(R.id.view_back)).setDrawable(dr);
									getView().findViewById(R.id.view_back).requestLayout();
								}
							}
						});
					}
				}, new StopSpinnerListener() {
					@Override
					public void stopSpinner() {
						activity.stopProgress();

					}
				});
			}
			else
			{
				((WidthImageView) getView().findViewById(R.id.view_back)).setDrawable(null);
			}
		}
		else
		{
			((WidthImageView) getView().findViewById(R.id.view_back)).setDrawable(null);
		}


	}

}
