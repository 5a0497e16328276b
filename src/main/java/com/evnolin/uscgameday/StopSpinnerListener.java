/*
 * Declares one callback, stopSpinner, taking no arguments and returning nothing.
 */
package com.evnolin.uscgameday;

public interface StopSpinnerListener {
    public void stopSpinner();
}
