/*
 * Callback that receives a drawable once it is ready for use.
 */
package com.evnolin.uscgameday;

import android.graphics.drawable.Drawable;

public interface OnDrawableReadyListener {
	public void onDrawableReady(Drawable d);
}
