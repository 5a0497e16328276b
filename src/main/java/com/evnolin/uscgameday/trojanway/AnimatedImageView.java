/*
 * Plays an intro screen: it downloads one image through the inherited controller, then fades and
 * pans it in from a randomly chosen side while a randomly chosen theme track plays. It moves on
 * when the animation ends. The image URL is the trojanway_media_url string plus /PT/images/ plus
 * the ImageUrl extra. Each animation builder creates the MediaPlayer kept in mp, its listener
 * starts playback when the animation starts, and nextActivity or onStop releases it. Whether an
 * Images PList arrived decides where nextActivity goes.
 */
package com.evnolin.uscgameday.trojanway;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.feed.RosterFragment;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.lang.reflect.Field;
import java.util.Random;

public class AnimatedImageView extends TitleBarBaseActivity {
	private SizeAwareImageView imgView;
	private MediaPlayer mp;
	/**
	 * Optional page data from the Images extra. Null sends nextActivity to the roster instead of
	 * the image pager.
	 */
	PList pList; 

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animated_image_view);

		Bundle bundle = getIntent().getExtras();
		String imageUrl = (String) bundle.get("ImageUrl");
		pList =  (PList) bundle.getSerializable("Images");
		
		Log.v("Device imageUrl", "***" + imageUrl);
		Log.v("Device pList", "***" + pList);

		imgView = (SizeAwareImageView) findViewById(R.id.imageView1);
		final RelativeLayout lytProgressBar=(RelativeLayout)findViewById(R.id.lytProgressBar);
		lytProgressBar.setVisibility(View.VISIBLE);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height= displaymetrics.heightPixels;
		int width=displaymetrics.widthPixels;

		// Final copies so that the listener and the Runnable can capture the screen size.
		final int deviceHeight=height;
		final int deviceWidth=width;

		controller.requestImage(getString(R.string.trojanway_media_url) + "/PT/images/"+imageUrl, false, 
				new OnDrawableReadyListenerNew() {
			@Override
			public void onDrawableReady(final Drawable dr)
			{
				// View changes are posted to the UI thread with runOnUiThread, since views may
				// only be touched there.
				AnimatedImageView.this.runOnUiThread(new Runnable() {

					@Override
					public void run()
					{

						imgView.setVisibility(View.VISIBLE);
						imgView.setDeviceHeight(deviceHeight);
						imgView.setDeviceWidth(deviceWidth);
						imgView.setImageDrawable(dr);
						imgView.invalidate(); 
						imgView.requestLayout(); 
						imgView.setAdjustViewBounds(true);



						Random r = new Random();
						int Low = 1;
						int Max = 2;
						// nextInt(2) gives 0 or 1, so R is 1 or 2 with even odds. A value of 1
						// uses the right-side animation and 2 the left-side one.
						int R = r.nextInt(Max) + Low;

						float percentageHeight=0;
						float percentagewidth=0;
						Log.v("Device Height", "***"+ deviceHeight);
						Log.v("Device Width", "***"+ deviceWidth);

						try{
							// This uses integer division, so the test passes only when the image
							// is at least as tall as the screen. The overflow is then the
							// remainder as a fraction of the screen. For example, a 2500 px image
							// on a 1920 px screen gives 2500/1920 = 1 with remainder 580, so
							// 580/1920 ≈ 0.30. Smaller images keep 0, and an exact multiple such
							// as 3840 also gives 0.
							if(imgView!=null && imgView.getDrawable().getIntrinsicHeight()/deviceHeight>=1){
								percentageHeight=imgView.getDrawable().getIntrinsicHeight()%deviceHeight;
								percentageHeight=percentageHeight/deviceHeight;
							}

							// Same overflow rule, applied to the width.
							if(imgView!=null && imgView.getDrawable().getIntrinsicWidth()/deviceWidth>=1){
								percentagewidth=imgView.getDrawable().getIntrinsicWidth()%deviceWidth;
								percentagewidth=percentagewidth/deviceWidth;
							}


							if(R==1)
								imgView.startAnimation(inFromRightAnimation(percentagewidth, percentageHeight));
							else 
								imgView.startAnimation(inFromLeftAnimation(percentagewidth, percentageHeight));

							imgView.setVisibility  (View.VISIBLE);
							lytProgressBar.setVisibility(View.GONE);
						}catch(Exception e){e.printStackTrace();}
					}
				});

			}
		},new StopSpinnerListener() {

			@Override
			public void stopSpinner() {
				stopProgress();

			}
		});
	}


	Animation inFromRightAnimation(float differenceWidht, float differenceHeight) {

		// Offsets are fractions of the view's own size. The view starts shifted up and left by the
		// overflow fractions and slides to its laid-out position.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,  -differenceWidht, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -differenceHeight, Animation.RELATIVE_TO_SELF, 0.0f
				);

		Random r = new Random();
		int Low = 1;
		int Max = 2;
		// Picks sctheme1 or sctheme2 with even odds. getResId then looks up the raw resource id by
		// field name.
		int themeNumber = r.nextInt(Max) + Low;
		mp = MediaPlayer.create(this, getResId("sctheme"+themeNumber, com.jalrotec.rogerscup.R.raw.class));
		// setVolume takes the left volume first and then the right, so the track plays only on the
		// right channel.
		mp.setVolume(0.0f, 1.0f);

		inFromRight.setDuration(5000);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		inFromRight.setFillEnabled(true);
		// Fill-after keeps the last frame on screen instead of snapping back.
		inFromRight.setFillAfter(true);

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator()); 
		fadeIn.setDuration(3000);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromRight);
		animation.setRepeatCount(1);
		animation.setDuration(5000);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);


		// Playback starts with the animation, and it is the end of the animation, not of the
		// music, that triggers nextActivity.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mp.start();


			}

			@Override
			public void onAnimationRepeat(Animation animation) {


			}

			@Override
			public void onAnimationEnd(Animation animation) {

				nextActivity();

			}
		});


		return animation;
	}

	Animation inFromLeftAnimation(float differenceWidht, float differenceHeight) {

		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f-differenceWidht,
				Animation.RELATIVE_TO_SELF, -differenceHeight, Animation.RELATIVE_TO_SELF, 0.0f
				);

		Random r = new Random();
		int Low = 1;
		int Max = 2;
		int themeNumber = r.nextInt(Max) + Low;
		mp = MediaPlayer.create(this, getResId("sctheme"+themeNumber, com.jalrotec.rogerscup.R.raw.class));


		inFromLeft.setDuration(5000);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		inFromLeft.setFillEnabled(true);
		inFromLeft.setFillAfter(true);

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(3000);


		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(inFromLeft);
		animation.setDuration(5000);
		animation.setRepeatCount(1);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);

		mp.setVolume(0.0f, 1.0f);
		mp.getDuration();
		mp .getCurrentPosition();

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				mp.start();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {


				nextActivity();

			}
		});

		return animation;
	}

	/**
	 * Reads a public static int field named variableName from class c by reflection, passing null
	 * as the receiver since the field is static. Returns 0 if the field does not exist or cannot
	 * be read, and the exception is only printed.
	 */
	public static int getResId(String variableName, Class<?> c) {
		Field	 field = null;
		int resId=0;

		try {
			field = c.getField(variableName);
			try {
				resId = field.getInt(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resId;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Clears the controller's pending image requests and frees the player when the screen
		// leaves view.
		controller.refreshImageUrlQueue ();

		if(mp!=null)
			mp.release();
	}

	

	private void nextActivity(){
		
		// Stops the theme track before leaving.
		if(mp!=null)
			mp.release();

		// With image data, go on to the circle pager with images and title (finish() keeps this
		// screen off the back stack). Without it, the roster opens over this screen.
		if(pList != null)
		{			
			Intent intent = new Intent(AnimatedImageView.this, SampleCirclesStyledLayout.class);
			Bundle b = new Bundle();
			b.putSerializable("Images", pList);
			String title = getIntent().getExtras().getString("Title");
			b.putString("Title", title);
			intent.putExtras(b);
			startActivity(intent);
			finish();
		}
		else
		{			
			// The Intent only carries extras. Fragment.instantiate builds the roster with them,
			// and the url is passed on from this activity's own extras.
			Intent intent = new Intent(AnimatedImageView.this, RosterFragment.class);
			intent.putExtra("titleimage", "The Team");
			intent.putExtra("key", "");
			intent.putExtra("url",getIntent().getExtras().getString("url"));
			TheApplication.global.changeFragment(Fragment.instantiate(AnimatedImageView.this, RosterFragment.class.getName(), intent.getExtras()), AnimatedImageView.this, false, 0);
		}
	}

}
