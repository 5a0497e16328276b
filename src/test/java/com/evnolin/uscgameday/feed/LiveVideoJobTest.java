/*
 * Checks the live video entry. The events fragment lists a feed's events, taken either from the
 * root config's video stream settings or from its own "url" argument, and tapping a row either
 * starts MyMediaPlayer on the stream or shows a dialog saying why it cannot play. play() hands the
 * video view's prepared listener a new MediaPlayer, so the volume the screen sets on it can be
 * read back. The "isMute" argument decides whether that volume ends at zero.
 */
package com.evnolin.uscgameday.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.feed_live_video.MyMediaPlayer;
import com.jalrotec.bnp.R;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

/** Job 8: the live events from the side menu, and a live one playing in the player. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoJobTest {

    @Rule
    public final TestRule backend = AppTestSupport.backend();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every playable event in these feeds resolves to this one stream address.
     */
    private static final String STREAM = AppTestSupport.BASE + "/video/live.m3u8";

    private static ListView loaded(Fragment events) throws Exception {
        final ListView list = (ListView) events.getView().findViewById(R.id.listView);
        return AppTestSupport.waitFor(new Callable<ListView>() {
            public ListView call() {
                // Waits only for an adapter, so an empty list also counts as loaded.
                return list.getAdapter() != null ? list : null;
            }
        });
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView)).getText()).append(';');
        return rows.toString();
    }

    /** Taps the row and returns the player it starts, prepared as the device would prepare the stream. */
    private static MediaPlayer play(HomeScreenActivity2 home, ListView list, int row) throws Exception {
        list.performItemClick(null, row, row);
        Activity player = AppTestSupport.next(home);
        assertTrue(player instanceof MyMediaPlayer);
        VideoView video = (VideoView) player.findViewById(R.id.surfaceViewFrame);
        assertEquals(STREAM, shadowOf(video).getVideoURIString());
        MediaPlayer device = new MediaPlayer();
        // The volume starts at full, so a muted screen shows up as zero and an unmuted one keeps
        // its full volume.
        device.setVolume(1f, 1f);
        // The prepared callback is run by hand, because the video view is never prepared by itself
        // here.
        shadowOf(video).getOnPreparedListener().onPrepared(device);
        return device;
    }

    @org.junit.Test
    public void liveVideoEntryListsEventsAsConfiguredAndPlaysTheLiveOne() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment shown = AppTestSupport.openMenuEntry(home, "Live Video");
        assertTrue(shown instanceof FeedLiveVideoFragment);
        ListView list = loaded(shown);

        // the config's event feed, sorted ascending, "Live:" shown as "Now:"
        assertEquals("Now: Coach Ostby Press Conference;Now: Herons Pregame Show;Now: Winter Banquet;", rows(list));

        // the live event plays its stream, with sound
        ShadowMediaPlayer device = shadowOf(play(home, list, 0));
        assertEquals(1f, device.getLeftVolume(), 0f);
        assertEquals(1f, device.getRightVolume(), 0f);
    }

    private static Fragment events(HomeScreenActivity2 home, String url, boolean isMute) throws Exception {
        Bundle args = new Bundle();
        args.putString("titleimage", "Live");
        args.putString("url", url);
        args.putBoolean("isMute", isMute);
        FeedLiveVideoFragment events = new FeedLiveVideoFragment();
        events.setArguments(args);
        return SliceTestData.show(home, events);
    }

    @org.junit.Test
    public void eventsOfTheirOwnFeedOrTheConfigsDescendingAndAMutedPlayer() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();

        // a feed address of its own: the config's order and wording are not used
        ListView list = loaded(events(home, AppTestSupport.BASE + "/feeds/live_events.xml", true));
        // With its own feed address, titles keep their "Live:" prefix and the feed's order.
        assertEquals("Live: Coach Ostby Press Conference;Live: Herons Pregame Show;Live: Winter Banquet;", rows(list));

        // the config's feed in descending order; muted, the player silences the stream
        TheApplication.global.root_config.get("videostream.sort").data = "des";
        list = loaded(events(home, null, true));
        assertEquals("Now: Winter Banquet;Now: Herons Pregame Show;Now: Coach Ostby Press Conference;", rows(list));
        ShadowMediaPlayer device = shadowOf(play(home, list, 2));
        assertEquals(0f, device.getLeftVolume(), 0f);
        assertEquals(0f, device.getRightVolume(), 0f);
    }

    @org.junit.Test
    public void eventsTheServiceDoesNotStreamSaySo() throws Exception {
        // Three events are served, with a livestream reply only for the second one; the third has
        // no file, so its message ends with the server's 404 text.
        AppTestSupport.serveWith(folder.getRoot(),
                "feeds/closed_events.xml", "<events><event id=\"5102\" description=\"A not started\"/>"
                        + "<event id=\"5998\" description=\"B over\"/><event id=\"5999\" description=\"C unknown\"/></events>",
                "livestream/5998.xml", "<error message=\"eventover\" feederror=\"Ended at 21:00.\"/>");
        HomeScreenActivity2 home = AppTestSupport.home();
        ListView list = loaded(events(home, AppTestSupport.BASE + "/feeds/closed_events.xml", false));

        list.performItemClick(null, 0, 0);
        assertEquals(home.getString(R.string.LIVESTREAM_MESSAGE1), SliceTestData.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        list.performItemClick(null, 1, 1);
        assertEquals(home.getString(R.string.LIVESTREAM_MESSAGE2), SliceTestData.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        list.performItemClick(null, 2, 2);
        assertEquals(home.getString(R.string.LIVESTREAM_MESSAGE3) + "http404: Not Found", SliceTestData.dialogMessage());
        // None of the three taps may start the player.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
