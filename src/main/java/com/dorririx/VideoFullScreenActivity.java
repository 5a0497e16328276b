/*
 * Full-screen activity that shows a video frame handed over beforehand. Callers pass the
 * FrameLayout through the static `setFrameLayout` before starting the activity, and `onCreate`
 * moves that frame into this activity's root layout.
 */
package com.dorririx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalrotec.bnp.R;

public class VideoFullScreenActivity extends AppCompatActivity {

    private RelativeLayout parentRl;
    /**
     * Static so the frame outlives the activity that set it and reaches new instances.
     */
    private static FrameLayout frameLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullscreen);

        parentRl = (RelativeLayout) findViewById(R.id.rl_video_fullscreen_act);
        setVideo();
    }

    public static void setFrameLayout(FrameLayout frl) {
        frameLayout = frl;
    }

    private void setVideo() {
        // Without a frame set beforehand, the activity shows only its empty layout.
        if (frameLayout == null) {
            return;
        }
        // after a rotation the frame still sits in the previous instance's layout
        if (frameLayout.getParent() != null) {
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
        }
        // Fills the whole parent layout.
        parentRl.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
