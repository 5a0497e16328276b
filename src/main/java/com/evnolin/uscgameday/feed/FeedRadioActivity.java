/*
 * Plays an internet radio stream inside a fragment, choosing among comma-separated URLs passed in
 * the arguments. onActivityCreated marks one URL as tried and, if a data connection exists, starts
 * RadioInit, whose background step builds a MediaPlayer and begins asynchronous preparation. When
 * preparation finishes the player starts and the play and pause buttons swap. On a player or setup
 * error the next untried URL gets a fresh RadioInit, and a network error is shown only once every
 * URL has been tried. mapUrls, radioUrl, mediaPlayer and radioTask are shared by these callbacks,
 * and onDestroyView cancels the task and releases the player.
 */
package com.evnolin.uscgameday.feed;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.HomeButton;
import com.jalrotec.bnp.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FeedRadioActivity extends Fragment implements View.OnClickListener {

	private View parentView;
	private String radioUrl = null, TAG ="FeedRadioActivity";
	private ImageView btnPause,btnPlay;
	private HomeButton btnBack;
	private TextView txtStream;
	private Button btnREW, btnFF;
	private boolean isSupported = false;

	private MediaPlayer mediaPlayer = null;
	
	private RadioInit radioTask=null;
	/**
	 * Set when playback reaches its end and the player is stopped, so playRadio knows it must
	 * prepare again rather than just resume.
	 */
	boolean isCompleted = false;
	/**
	 * Maps each stream URL to whether it has been tried; the error listener walks it to pick the
	 * next URL to attempt.
	 */
	private HashMap<String, Boolean> mapUrls = new HashMap<String, Boolean>();

	private HomeButton btnHome;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.feed_radio_activity, container, false);
		return parentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle extras = getArguments();
		// The "url" argument is required, since a missing value makes the split below throw.
		// Example: "a.mp3,b.aac" gives two keys, both starting as false.
		radioUrl = extras.getString("url");
		String[] urls = radioUrl.split(",");
		((TitleBarBaseActivity) getActivity()).setTitleName(extras.getString("titleimage"));
		((TitleBarBaseActivity) getActivity()).className = getClass().getName();
		NativeHelper.lockUnlockDrawer(getActivity(),extras);

		for (String tempUrl : urls) {
			mapUrls.put(tempUrl, false);
		}

		// Take the first url entry and mark it as tried

		Set<String> allKeys = mapUrls.keySet();
		Iterator<String> itr = allKeys.iterator();

		// Both branches do the same thing, so the loop takes the first key in HashMap iteration
		// order, marks it tried and stops; that order need not match the order in the argument
		// string.
		while (itr.hasNext()) {
			String tempUrl = itr.next();
			// check url if it has mp3 or aac
			if (tempUrl.contains(".mp3") || tempUrl.contains(".aac")) {
				mapUrls.put(tempUrl, true);
				radioUrl = tempUrl;

				break;
			} else {
				// take the url anyway
				mapUrls.put(tempUrl, true);
				radioUrl = tempUrl;

				break;
			}
		}

		btnPause = (ImageView) parentView.findViewById(R.id.btn_stop);
		btnPlay = (ImageView) parentView.findViewById(R.id.btn_play);
		btnBack = (HomeButton) parentView.findViewById(R.id.button_back);
		btnHome = (HomeButton) parentView.findViewById(R.id.button_home);
		txtStream = (TextView)parentView.findViewById(R.id.txtStream);

		btnPause.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// Without a connection no player is created, so mediaPlayer stays null and the play button
		// does nothing.
		if (NativeHelper.isDataConnectionAvailable(getActivity()))
		{
			//Init Task
			radioTask=new RadioInit();
			radioTask.execute();
		}
		else
		{
			NativeHelper.showError(getResources()
					.getString(R.string.network_error),0,getActivity());
		}
		
		NativeHelper.setHomeBackBtnVisibility(btnBack, btnHome, extras);
	}

	 @Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Cancelling the task, releasing the player and nulling the field makes later play and
		// pause handling a no-op once the view is gone.
		if (radioTask != null) {
			radioTask.cancel(true);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroyView();
	}

	// Initialise MediaPlayer
	private void initialiseMediaPlayer() {
		// Runs on the RadioInit background thread and replaces the mediaPlayer field on every
		// attempt, retries included.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// Preparation can finish after the fragment has left, so playback starts only
				// while an activity is attached and not finishing.
				if (FeedRadioActivity.this.getActivity() != null && !FeedRadioActivity.this.getActivity().isFinishing()) {
					FeedRadioActivity.this.getActivity().runOnUiThread(new Runnable() {
						public void run() {
							((TitleBarBaseActivity)getActivity()).stopSppiner();
							btnPlay.setVisibility(View.GONE);
							btnPause.setVisibility(View.VISIBLE);
							txtStream.setText("Press Pause to stop!");
						}
					});
					mediaPlayer.start();
				}

			}
		});

		// After stop() the player has to be prepared again before it can play, which isCompleted
		// tells playRadio.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				System.out.println("Completed-------------");
				isCompleted = true;
				btnPlay.setVisibility(View.VISIBLE);
				btnPause.setVisibility(View.GONE);
				txtStream.setText("Press Play to start!");
				mp.stop();
				((TitleBarBaseActivity)getActivity()).stopSppiner();
			}
		});

		final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				System.out.println("Error-------------");
				((TitleBarBaseActivity)getActivity()).stopSppiner();
				radioTask.cancel(true);
				// Retry: the first key still marked false becomes radioUrl, the failed player is
				// released, and a new RadioInit builds a new player for it. Returning true keeps
				// MediaPlayer from also calling the completion listener for this error.
				for (String tempUrl : mapUrls.keySet()) {

					// retry with the next url that has not been tried yet
					if (!mapUrls.get(tempUrl)) {
						radioUrl = tempUrl;
						mapUrls.put(tempUrl, true);

						if (mp != null) {
							mp.release();
						}

						radioTask = new RadioInit();
						radioTask.execute();
						return true;
					} else {
						continue;
					}
				}
				// Reached only when every URL in mapUrls has already been tried.
				NativeHelper.showError(getResources()
						.getString(R.string.network_error),2,getActivity());

				
				return true;
			}
		};
		mediaPlayer.setOnErrorListener(errorListener);

		try {
			mediaPlayer.setDataSource(radioUrl);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			reportSetupError(mediaPlayer, errorListener);
		} catch (SecurityException e) {
			e.printStackTrace();
			reportSetupError(mediaPlayer, errorListener);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			reportSetupError(mediaPlayer, errorListener);
		} catch (IOException e) {
			e.printStackTrace();
			reportSetupError(mediaPlayer, errorListener);
		}
	}

	/**
	 * Sends an exception thrown while setting the data source or starting preparation to the same
	 * error listener, on the UI thread, so a bad URL also falls through to the next untried one.
	 * Does nothing if the fragment is detached.
	 */
	private void reportSetupError(final MediaPlayer mp, final MediaPlayer.OnErrorListener listener) {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				listener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		});
	}

	// Button listener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back: {
			if (radioTask != null) {
				radioTask.cancel(true);
			}
		
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
				mediaPlayer.release();
			}

			NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
		}
			break;
		case R.id.btn_stop:
			pauseRadio();
			break;
		case R.id.btn_play:
			playRadio();
			break;

		default:
			break;
		}
	}

	private void playRadio() {
		if (mediaPlayer != null) {
			btnPlay.setVisibility(View.GONE);
			btnPause.setVisibility(View.VISIBLE);
			txtStream.setText("Press Pause to stop!");
			try {
				if (NativeHelper.isDataConnectionAvailable(getActivity()))
				{				
					// A completed stream was stopped, so it is prepared again and the prepared
					// listener starts it; otherwise start() resumes a paused player.
					if (isCompleted) {
						mediaPlayer.prepareAsync();
						isCompleted = false;
					} else {
						mediaPlayer.start();
					}
				}
				else
				{
					NativeHelper.showError(getResources()
							.getString(R.string.network_error),0,getActivity());
				}
			} catch (Exception ex) {
				Log.e(TAG, "Exception in playing radio" + ex.toString());
				btnPlay.setVisibility(View.VISIBLE);
				btnPause.setVisibility(View.GONE);
				txtStream.setText("Press Play to start!");
			}
		}
	}

	private void pauseRadio() {
		// Acts only while playing, so pressing Pause on a preparing or stopped player leaves the
		// screen unchanged.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			btnPlay.setVisibility(View.VISIBLE);
			btnPause.setVisibility(View.GONE);
			txtStream.setText("Press Play to start!");
			mediaPlayer.pause();
		}
	}

	private void stopRadio() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	public void writeLog(String log) {
	}

	private void fetchingDetails() {
		
		// Points a metadata retriever at the current URL; a failure is only logged.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(radioUrl);
		} catch (Exception e) {
			Log.e(TAG, "Exception in fetching Details"+ e.toString());
		}
	}
	
	


	//INIT Task
	private class RadioInit extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on the UI thread before doInBackground, so the spinner and the connecting text
		 * appear before the player is built.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//show loader
			((TitleBarBaseActivity)getActivity()).startSppiner();

			txtStream.setText(getResources().getString(R.string.connecting)+" ...");
		}
		@Override
		protected Void doInBackground(Void... params) {
			initialiseMediaPlayer();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}
}
