/*
 * Callback with a single method and no arguments, used for a click notification.
 */
package com.evnolin.uscgameday;

public interface OnSlideBackClickListener {
    void onSlideBackClickListener();
}
