/*
 * Callback that receives an integer position as its only argument.
 */
package com.evnolin.uscgameday;

public interface OnSingleIconRowListner {
    public void OnSingleIconRowListner(int position);
}
