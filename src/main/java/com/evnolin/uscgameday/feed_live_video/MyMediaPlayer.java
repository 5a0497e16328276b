/*
 * Full-screen activity that plays the video whose address arrives in the launching intent's
 * "video" extra, showing a loading dialog until playback is seen to advance. onCreate sets up the
 * VideoView with a MediaController and starts it. onPrepared then starts a one-second polling task
 * on positionHandler that dismisses the dialog, and mutes the player when the "isMute" extra was
 * set. Completion finishes the activity, onStart and onStop report the screen to the app's
 * analytics tracker, and onDestroy cancels the polling task.
 */
package com.evnolin.uscgameday.feed_live_video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.jalrotec.bnp.R;


public class MyMediaPlayer extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener {

    private VideoView videoView;
    private String video_uri = null;
    private MediaController playerController;
    private ProgressDialog progressDialog;
    private Runnable videoPositionThread;
    /**
     * Final so the polling runnable and onDestroy share one Handler; clearing its messages is what
     * ends the self-rescheduling loop.
     */
    private final Handler positionHandler = new Handler();
    private SurfaceHolder holder;
    private String titleName;
    public static final String VIDEO_LINK = "video";
    private boolean isMute;
    private static final String TAG = "VideoPlayer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mediaplayer);
        titleName = "Media Player";
        // Read here but applied only in onPrepared, where the MediaPlayer behind the VideoView is
        // handed over and its volume can be set.
        isMute = getIntent().getBooleanExtra("isMute", false);
        video_uri = getIntent().getStringExtra(VIDEO_LINK);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView = (VideoView) findViewById(R.id.surfaceViewFrame);
        progressDialog = new ProgressDialog(this, R.style.myDialog);
        progressDialog.setTitle(null);
        progressDialog.setMessage("Loading...");
        // Dismissed later either by the polling task once playback advances or by the catch path
        // below.
        progressDialog.show();
        playerController = new MediaController(this);
        videoView.setMediaController(playerController);
        videoView.requestFocus();
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        // A missing or unparseable address makes one of these calls throw, so the user gets the
        // live-stream error message and the activity closes instead of showing an empty player.
        try {
            videoView.setVideoURI(Uri.parse(video_uri));
            holder = videoView.getHolder();
            holder.addCallback(this);
            videoView.start();
            videoView.setOnPreparedListener(this);
        } catch (Exception e) {
            NativeHelper.showError(getResources().getString(R.string.LIVESTREAM_MESSAGE3), 0, this);
            e.printStackTrace();
            progressDialog.dismiss();
            this.finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        // Ends the screen when the stream finishes, returning to the previous one.
        this.finish();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams lparams;
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape pins the view to all four parent edges so it covers the screen, while
            // portrait keeps the same size but centres it; in both cases setSizeFromLayout makes
            // the surface follow the new layout instead of a fixed size.
            lparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(lparams);
            videoView.getHolder().setSizeFromLayout();
        } else {

            lparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(lparams);
            videoView.getHolder().setSizeFromLayout();
        }

    }

    /*
     * control audio
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        // don't clear the progressDialog until the streaming starts
        final Handler handler = positionHandler;
        // videoPosition starts at 0, so a first run at position 0 while playing leaves the dialog
        // up; a later run at, say, 1000 ms differs from the stored value and dismisses it. A
        // player that is not playing also dismisses it.
        videoPositionThread = new Runnable() {
            private int videoPosition;

            public void run() {
                try {
                    int currentPosition = videoView.getCurrentPosition();
                    if (videoPosition != currentPosition || !videoView.isPlaying()) {
                        progressDialog.dismiss();
                    }
                    videoPosition = currentPosition;
                    // Reposts itself every second until onDestroy clears the handler, so dismiss
                    // keeps being called on later runs.
                    handler.postDelayed(videoPositionThread, 1000);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(videoPositionThread, 0);
        if (isMute) {
            player.setVolume(0f, 0f);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /*
     * ANALYTICS */

    @Override
    protected void onStart() {
        super.onStart();
        // titleName is set in onCreate, which runs before onStart, so the screen name reads "Media
        // Player: " followed by the current game name.
        TheApplication.tracker.setScreenName(titleName + ": " + TheApplication.global.game_name);
        TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStop() {
        // Cleared so that hits sent after this screen is hidden are not attributed to the player.
        TheApplication.tracker.setScreenName("");

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        positionHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
