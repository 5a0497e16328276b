/*
 * Shows a randomly chosen sponsor image from the sponsorSplash.image config array, then after
 * sponsorSplash.duration seconds moves on to the tutorial or the sport chooser. onResume starts a
 * Glide load whose success and failure listeners both stop the spinner and start the timer in
 * setDuration. onPause clears the image and cancels any pending timer, so the cycle restarts on
 * the next resume. openOtherScreens forwards the gimbleInfoBundle extra and finishes this screen.
 */
package com.evnolin.uscgameday;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Random;

public class SponsorSplash extends TitleBarBaseActivity {
    /**
     * Converts the configured duration from seconds to milliseconds.
     */
    private static final int MILLI_SECONDS = 1000;
    /**
     * Created in onCreate, which runs before the first onResume that draws from it.
     */
    private Random rand;
    private ImageView sponsarImage;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashscreen2);
        sponsarImage = (ImageView)findViewById(R.id.imageView2);
        startSppiner();
        rand = new Random();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the image request and drops the pending navigation so the next screen does not
        // open while this one is paused.
        Glide.clear(sponsarImage);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each resume may pick a new image. With no images the timer
        // starts at once.
        PList images = TheApplication.global.root_config.get("sponsorSplash.image");
        ArrayList<PList> array = images == null ? null : images.array;
        if (array == null || array.isEmpty()) {
            stopSppiner();
            setDuration();
            return;
        }
        int selected = 0;
        if(array !=null) {
             // nextInt(size) picks an index from 0 to size-1 uniformly; with 4 images each has a
             // one-in-four chance.
             selected = rand.nextInt(array.size());
        }
        Glide.with(SponsorSplash.this)
                .load(array.get(selected).data)
                .placeholder(R.drawable.back)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        stopSppiner();
                        setDuration();
                        // Returning false leaves Glide's default handling of the failure in place.
                        return false;
                    }

                    // The timer starts once an image is ready or has failed to load.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        stopSppiner();
                        setDuration();
                        return false;
                    }
                })
                .into(sponsarImage);
    }

    /**
     * Replaces any pending timer so only one navigation is queued at a time; a duration of "3"
     * waits 3000 ms, and a non-numeric duration makes parseInt throw.
     */
    private void setDuration(){
        String duration = TheApplication.global.root_config.get("sponsorSplash.duration").data;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                openOtherScreens();
            }
        }, Integer.parseInt(duration)*MILLI_SECONDS);
    }
    /**
     * Same tutorial rule as the splash: shown when not yet shown and the config has a non-empty
     * tutorial array, then marked in preferences; otherwise ChooseSportActivity opens. The login
     * screen is never offered from here, and gimbleInfoBundle is put even when it is null.
     */
    private void openOtherScreens(){
        Bundle gimbleInfo = getIntent().getBundleExtra("gimbleInfoBundle");
        PList tutorial_plist = TheApplication.global.root_config.get("tutorial");
        ArrayList<PList> arr = null;
        if (tutorial_plist!=null) {
            arr = tutorial_plist.array;
        }
        Boolean isTutorialShown = TheApplication.global.preferences.getBoolean("isTutorialShown", false);
        if (!isTutorialShown && tutorial_plist != null && arr != null && arr.size() > 0) {
            Intent i = new Intent(this, TutorialActivity.class);
            i.putExtra("img_arr", arr);
            i.putExtra("gimbleInfoBundle",gimbleInfo);
            startActivity(i);
            SharedPreferences.Editor edit = TheApplication.global.preferences.edit();
            edit.putBoolean("isTutorialShown", true);
            edit.commit();
        }else{
            Intent i = new Intent(this, ChooseSportActivity.class);
            i.putExtra("gimbleInfoBundle",gimbleInfo);
            startActivity(i);
        }
        finish();
    }
}
