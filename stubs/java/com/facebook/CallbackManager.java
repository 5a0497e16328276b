/*
 * Stands in for the Facebook SDK's CallbackManager (com.facebook), which hands the result of the
 * Facebook login activity to the callback. The LoginButton stand-in opens no activity and calls
 * its callback itself, so no activity result is ever the login's.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    /** Returns whether the result was the login's: never, here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
