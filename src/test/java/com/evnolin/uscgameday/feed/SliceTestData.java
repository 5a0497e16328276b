package com.evnolin.uscgameday.feed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** For the player, roster and feed rule tests: a screen shown with given arguments, and the dialog it shows. */
public final class SliceTestData {

    private SliceTestData() {
    }

    /** Shows the screen in the home screen as the app does, once the home screen's own first screen is there. */
    public static <T extends Fragment> T show(HomeScreenActivity2 home, T screen) throws Exception {
        Fragment before = AppTestSupport.shownAfter(home, null);
        TheApplication.global.changeFragment(screen, home, false, 1);
        AppTestSupport.shownAfter(home, before);
        return screen;
    }

    /** The message of the next dialog the screen shows (its loading spinner aside). */
    public static String dialogMessage() throws Exception {
        return AppTestSupport.waitFor(new Callable<String>() {
            @Override
            public String call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest == null || latest instanceof ProgressDialog || !latest.isShowing() ? null
                        : String.valueOf(Shadows.shadowOf(latest).getMessage());
            }
        });
    }
}
