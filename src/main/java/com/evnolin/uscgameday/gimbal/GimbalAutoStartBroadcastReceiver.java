/*
 * Broadcast receiver whose empty onReceive does nothing with any broadcast it receives.
 */
package com.evnolin.uscgameday.gimbal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GimbalAutoStartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
