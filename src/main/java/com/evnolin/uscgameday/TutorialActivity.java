/*
 * Shows a swipeable set of full-screen tutorial images named by the launching intent, with a
 * circle indicator following the pager. The user leaves with the close button or by dragging on
 * past the last page. In either case, unless the intent marks a start from the home menu, the
 * activity then starts the login screen, or the sport chooser with the caller's extra bundle when
 * the app-wide flag says login is not shown.
 */
package com.evnolin.uscgameday;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evnolin.uscgameday.login.LoginActivity;
import com.parsers.PList;
import com.jalrotec.bnp.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TutorialActivity extends TitleBarBaseActivity {
	
	private ViewPager mPager;
	private ImageSlideAdapter mAdapter;
	private CirclePageIndicator mIndicator;
	private ArrayList<PList> imgArr;
	private boolean isFromHomeMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.tutorial_screen);
		// A missing extra, or one of another type, falls back to an empty list. The pager then has
		// no pages, and only the close button can leave.
		if (getIntent().getSerializableExtra("img_arr") instanceof ArrayList) {
			imgArr = (ArrayList<PList>) getIntent().getSerializableExtra("img_arr");
		} else {
			imgArr = new ArrayList<PList>();
		}
		isFromHomeMenu = getIntent().getBooleanExtra("is_from_home_menu", false);
		mAdapter = new ImageSlideAdapter(imgArr);
		mPager = (ViewPager)findViewById(R.id.view_pager);
		// Keeps up to ten pages alive on each side, so a tutorial of up to eleven images never
		// destroys and re-requests a page while swiping.
		mPager.setOffscreenPageLimit(10);
		mPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// The pager starts on the first page, which is never reported through onPageSelected.
			int selectedIndex = 0;
			// pageEnd is raised by any scroll-state change while the last page is selected, and
			// cleared by any scroll callback that doesn't end the tutorial. callHappened limits
			// the finish-and-launch step to one run, since scroll callbacks keep arriving after
			// it.
			boolean pageEnd, callHappened;

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// With an empty list, getCount() - 1 is -1, which neither position nor
				// selectedIndex can equal, so this branch never fires.
				if (pageEnd && position == mAdapter.getCount() - 1 && !callHappened) {
					pageEnd = false;
					callHappened = true;
					// finish() only schedules the close, so the startActivity calls below still
					// run from this activity.
					finish();
					if(!isFromHomeMenu) { //launch the next screen only if the activity was not opened from the home menu
						if (TheApplication.global.isShowLogin()) {
							startActivity(new Intent(TutorialActivity.this, LoginActivity.class));
						} else {
							Intent i = new Intent(TutorialActivity.this, ChooseSportActivity.class);
							i.putExtra("gimbleInfoBundle", getIntent().getBundleExtra("gimbleInfoBundle"));
							startActivity(i);
						}
					}
				} else
					pageEnd = false;
			}

			@Override
			public void onPageSelected(int position) {
				selectedIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (selectedIndex == mAdapter.getCount() - 1)
					pageEnd = true;
			}
		});
		Button close = (Button) findViewById(R.id.close_button);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if(!isFromHomeMenu) { //launch the next screen only if the activity was not opened from the home menu
					if (TheApplication.global.isShowLogin()) {
						startActivity(new Intent(TutorialActivity.this, LoginActivity.class));
					} else {
						Intent i = new Intent(TutorialActivity.this, ChooseSportActivity.class);
						i.putExtra("gimbleInfoBundle", getIntent().getBundleExtra("gimbleInfoBundle"));
						startActivity(i);
					}
				}
			}
		});
	}
	
	private class ImageSlideAdapter extends PagerAdapter {
		
		ArrayList<PList> imagesArr;

		public ImageSlideAdapter(ArrayList<PList> images) {
			imagesArr = images;
		}

		@Override
		public int getCount() {
			return imagesArr.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			String imgName;
			final ImageView mImageView = new ImageView(TutorialActivity.this);
			mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imgName = imagesArr.get(position).data;

			controller.requestImage(imgName, true,
					new OnDrawableReadyListenerNew() {
						@Override
						public void onDrawableReady(final Drawable d) {
							// The drawable is applied through runOnUiThread, so the ImageView is
							// touched only on the UI thread, whichever thread delivers it.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mImageView.setImageDrawable(d);
								}
							});
						}
					}, null);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The ImageView itself is the page key: isViewFromObject compares by identity, and
			// destroyItem removes that same view.
			container.addView(mImageView);
			return mImageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
