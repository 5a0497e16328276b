/*
 * Checks the Radio menu entry from start to stop. setUp registers the stream with Robolectric's
 * MediaPlayer shadow and records each player the screen creates. The test then waits for the
 * playing status text, toggles pause and play, and presses back to see the player released. The
 * players list is filled only by the create listener, so that listener must be installed before
 * the screen opens.
 */
package com.evnolin.uscgameday.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.jalrotec.bnp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Job 9: the radio from the side menu plays its stream, pauses and plays again, and stops on back. */
@RunWith(RobolectricTestRunner.class)
public class RadioJobTest {

    /**
     * JUnit rule wrapping each test with AppTestSupport's backend; STREAM is built from its BASE
     * address.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    private static final String STREAM = AppTestSupport.BASE + "/feeds/radio_one.wav";

    /** The players the screen makes; Robolectric's MediaPlayer shadow stands in for the device's. */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void setUp() throws Exception {
        // The shadow needs media info for a data source before it can prepare it. This one gets a
        // 60000 ms duration and a 200 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 200));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    @org.junit.Test
    public void radioEntryPlaysPausesAndStopsOnBack() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        final Fragment radio = AppTestSupport.openMenuEntry(home, "Radio");
        assertTrue(radio instanceof FeedRadioActivity);
        final TextView status = (TextView) radio.getView().findViewById(R.id.txtStream);
        View play = radio.getView().findViewById(R.id.btn_play);
        View pause = radio.getView().findViewById(R.id.btn_stop);

        // the stream is prepared and plays
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                return "Press Pause to stop!".equals(status.getText().toString()) ? status : null;
            }
        });
        // Exactly one player is expected, so a second creation would show the stream was set up
        // twice.
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(STREAM), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());

        // pause, and play again
        pause.performClick();
        assertFalse(player.isPlaying());
        assertEquals("Press Play to start!", status.getText().toString());
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals("Press Pause to stop!", status.getText().toString());

        // back: the stream stops and its player is let go
        radio.getView().findViewById(R.id.button_back).performClick();
        // Idling the main looper runs any work the back press posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // END is the shadow's state after release() has been called.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
