/*
 * Callback passed to image requests; it receives the loaded drawable.
 */
package com.evnolin.uscgameday;

import android.graphics.drawable.Drawable;

public interface OnDrawableReadyListenerNew {
	public void onDrawableReady(Drawable d);
}
