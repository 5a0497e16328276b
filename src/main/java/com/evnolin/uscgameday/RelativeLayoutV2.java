/*
 * A RelativeLayout that tells registered listeners its width and height after each layout pass,
 * together with the size from the previous pass.
 */
package com.evnolin.uscgameday;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * use this class to create a layout where you want to detect changed bound
 */
public class RelativeLayoutV2 extends RelativeLayout {

    /**
     * Listeners are only ever added; this class has no method that removes them.
     */
    private ArrayList<OnSizeChangedListener> sclisteners =  new ArrayList<OnSizeChangedListener>();
    /**
     * These hold zero until the first layout, so the first callback reports oldw and oldh as 0.
     */
    private int lastWidth, lastHeight;

    public RelativeLayoutV2(Context context) {
        super(context);
    }

    public RelativeLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static abstract class OnSizeChangedListener{
        public abstract void onSizeChanged(RelativeLayoutV2 view, int w, int h, int oldw, int oldh);
    }

    public void addOnSizeChangedListener(OnSizeChangedListener CL) {
        sclisteners.add(CL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Looping over a copy lets a listener register further listeners during its callback
        // without a ConcurrentModificationException.
        ArrayList<OnSizeChangedListener> listenersCopy = (ArrayList<OnSizeChangedListener>) sclisteners.clone();
        // The previous size is captured before it is overwritten. For example, 1080x600 followed
        // by 1080x900 reports w=1080, h=900, oldw=1080, oldh=600.
        int oldw = lastWidth, oldh = lastHeight;
        lastWidth = right-left;
        lastHeight = bottom-top;
        for (OnSizeChangedListener cl : listenersCopy) {
            // Runs on every layout pass; old size is the size from the previous layout pass.
            cl.onSizeChanged(this, right-left, bottom-top, oldw, oldh);
        }
    }
}
