package com.evnolin.uscgameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.login.LoginActivity;
import com.jalrotec.bnp.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the launcher: the sponsor's image on the launches its frequency picks, for its duration,
 * and the tutorial's pages once, each then on to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorTutorialTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    private static Activity launch(String config) throws Exception {
        TheApplication.configUrl = AppTestSupport.BASE + "/" + config;
        return AppTestSupport.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** The class of the activity the given one starts. */
    private static String started(final Activity from) throws Exception {
        return AppTestSupport.waitFor(() -> shadowOf(from).getNextStartedActivity()).getComponent().getClassName();
    }

    /** Whether a launch shows the sponsor; then on to the sport chooser either way. */
    private static boolean sponsorShown() throws Exception {
        Activity first = launch("config/root_config.plist");
        if (first instanceof SponsorSplash)
            assertEquals(ChooseSportActivity.class.getName(), started(first));
        else
            assertTrue(first instanceof ChooseSportActivity);
        return first instanceof SponsorSplash;
    }

    @Test
    public void sponsorImageShowsForItsDurationThenTheSportChooser() throws Exception {
        AppTestSupport.startBackend();
        Activity sponsor = launch("config/root_config.plist");
        assertTrue(sponsor instanceof SponsorSplash);

        // a downloaded sponsor image in place of the placeholder
        final ImageView image = (ImageView) sponsor.findViewById(R.id.imageView2);
        Drawable shown = AppTestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable ? null : image.getDrawable());
        if (shown instanceof TransitionDrawable)
            shown = ((TransitionDrawable) shown).getDrawable(1);
        assertTrue(shown instanceof GlideBitmapDrawable);

        // three seconds from then, the sport chooser
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(sponsor).getNextStartedActivity());
        assertEquals(ChooseSportActivity.class.getName(), started(sponsor));
        assertTrue(sponsor.isFinishing());
    }

    @Test
    public void sponsorShowsOnTheLaunchesItsFrequencyPicks() throws Exception {
        // frequency 3: the first launch and every third after it
        AppTestSupport.startBackend();
        List<Boolean> shown = new ArrayList<Boolean>();
        for (int i = 0; i < 4; i++)
            shown.add(sponsorShown());
        assertEquals(Arrays.asList(true, false, false, true), shown);
        AppTestSupport.stopBackend();

        // frequency -1: every launch
        String frequency = "<key>frequency</key>\n\t\t<integer>3</integer>";
        MenuTypesTest.serveEdited(folder, "config/root_config.plist", frequency, frequency.replace("3", "-1"));
        assertTrue(sponsorShown());
        assertTrue(sponsorShown());
        AppTestSupport.stopBackend();

        // frequency 0: never
        MenuTypesTest.serveEdited(folder, "config/root_config.plist", frequency, frequency.replace("3", "0"));
        TheApplication.global.getSharedPreferences("pref", 0).edit().clear().commit();
        assertFalse(sponsorShown());
    }

    @Test
    public void tutorialPagesShowTheConfigImagesOnceAndCloseGoesOnToLogin() throws Exception {
        AppTestSupport.startBackend();
        Activity sponsor = launch("config/root_config_tutorial.plist");
        final Activity tutorial = AppTestSupport.next(sponsor);
        assertTrue(tutorial instanceof TutorialActivity);

        // a page per tutorial image, each showing its image (160 x 240)
        final ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            final int page = i;
            Drawable d = AppTestSupport.waitFor(() -> ((ImageView) pager.getChildAt(page)).getDrawable());
            assertEquals(160, d.getIntrinsicWidth());
        }

        // close: on to login, which the config has and which has not been shown yet
        tutorial.findViewById(R.id.close_button).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(tutorial));

        // the next launch has no tutorial (nor sponsor: frequency 3)
        assertTrue(launch("config/root_config_tutorial.plist") instanceof ChooseSportActivity);
    }

    @Test
    public void swipingPastTheLastPageGoesOnToTheSportChooser() throws Exception {
        AppTestSupport.startBackend();
        UserPref.getInstance().setIsLoginShown(true);
        Activity tutorial = AppTestSupport.next(launch("config/root_config_tutorial.plist"));
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager);
        assertTrue(pager.getWidth() > 0);

        // turned to the last page, the tutorial stays
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        // a swipe past it leaves
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 3f);
        pager.endFakeDrag();
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(ChooseSportActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }
}
