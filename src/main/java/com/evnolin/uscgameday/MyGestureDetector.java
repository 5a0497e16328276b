/*
 * Gesture listener that sets a static flag, shared by all instances, on any fling and consumes the
 * fling event.
 */
package com.evnolin.uscgameday;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

    static boolean in_detecting=false;

    @Override
    public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY) {
        in_detecting=true;
        return true;
    }
}
