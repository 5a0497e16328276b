/*
 * Tests TheApplication.global.handleScreenOptionClick by feeding it menu entries parsed from plist
 * strings with PListParser. KINDS drives the first test: each row must yield a fragment of the
 * listed class whose arguments hold the listed value. Rows whose flag is set are run a second time
 * with no type, so the kind must come from the value alone. The second test covers entries that
 * start an activity and yield no fragment. The third starts the backend and a loaded home screen
 * to show that an unknown kind yields nothing, and that choosing such a row inside a panel list
 * leaves the screen in place and opens an alert with the problem message.
 */
package com.evnolin.uscgameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.evnolin.uscgameday.Coliseum.ColiseumMapV;
import com.evnolin.uscgameday.Countdown.CountdownActivity2;
import com.evnolin.uscgameday.List.PanelListFragment;
import com.evnolin.uscgameday.Schedule.OrderOfPlayFragment;
import com.evnolin.uscgameday.Schedule.PracticeCourtFragment;
import com.evnolin.uscgameday.Schedule.ScheduleFragment;
import com.evnolin.uscgameday.Twitter.TwitterFragment;
import com.evnolin.uscgameday.areaMaps.AreaMapV;
import com.evnolin.uscgameday.atp_players.ATPPlayersFragments;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.evnolin.uscgameday.feed.FeedLiveVideoFragment;
import com.evnolin.uscgameday.feed.FeedRadioActivity;
import com.evnolin.uscgameday.feed.RosterFragment;
import com.evnolin.uscgameday.feed_live_video.MyMediaPlayer;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.evnolin.uscgameday.trojanway.TrojanWay_New;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;
import com.parsers.PList;
import com.parsers.PListParser;
import com.privario.privario.MainActivityPrivaRio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.welrivel.tabs.Awards_TabNew;
import org.welrivel.tabs.VideoListFragment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * TheApplication.handleScreenOptionClick: each kind of entry the code knows, named by its tab
 * type or by its value alone, gives the screen that reads it with the argument that screen reads;
 * an entry of no known kind gives none, and the menu shows the problem message.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRouterTest {

    /**
     * A dict holding one sub-dict named A, used as the value of the menu and carousel kinds in
     * KINDS.
     */
    private static final String MENU = "<dict><key>a</key><dict><key>name</key><string>A</string></dict></dict>";

    /**
     * Each kind: its type; its value, and any keys that come beside it; whether the value alone
     * names the kind; the screen; an argument that screen reads, and that argument's value (null:
     * there).
     */
    private static final Object[][] KINDS = {
            {"menu", MENU + "<key>thumbinfo</key><dict><key>panels</key>" + s("YES") + "</dict>", false,
                    PanelListFragment.class, "panel_type", "panels"},
            {"carousel", MENU, false, PanelListFragment.class, "dict", null},
            {"notifications", s("notifications"), false, NotificationFragment.class, "notification_tab_name", "Entry"},
            {"privario", s("privario"), true, MainActivityPrivaRio.class, "titleimage", "Entry"},
            {"web", s("http://h/page.html"), true, WebViewFragment.class, "url", "http://h/page.html"},
            {"web", s("nobar|http://h/page.html"), true, WebViewFragment.class, "url", "nobar|http://h/page.html"},
            {"youtube", s("https://www.googleapis.com/youtube/v3/playlistItems?playlistId=PL1"), true,
                    VideoListFragment.class, "url", "https://www.googleapis.com/youtube/v3/playlistItems?playlistId=PL1"},
            {"youtube", s("youtube|PL1"), true, VideoListFragment.class, "url", "PL1"},
            {"feed", s("feed|http://h/news.xml"), true, FeedFragmentV.class, "url", "http://h/news.xml"},
            {"feed", s("feed|feed://h/news.xml"), true, FeedFragmentV.class, "url", "http://h/news.xml"},
            {"feed-search", s("feed-search|http://h/news.xml"), true, FeedFragmentV.class, "feed_search", "feed"},
            {"bnp-practicecourts", s("bnp-practicecourts|http://h/courts.xml"), true,
                    PracticeCourtFragment.class, "url", "http://h/courts.xml"},
            {"bnp-oop", s("bnp-oop|http://h/oop.xml?gamedayScheduleDayKey=3"), true,
                    OrderOfPlayFragment.class, "scheduleday", "3"},
            {"bnp-players", s("bnp-players|http://h/players.xml"), true, ATPPlayersFragments.class, "url", "http://h/players.xml"},
            {"photos", s("picasa|61|someone|x|y|key1"), true, ImageGridFragment.class, "albumid", "61"},
            {"picasa", s("picasa|61|someone|x|y|key1"), true, ImageGridFragment.class, "authkey", "key1"},
            {"radiokit", s("radiokit|http://h/radio.wav"), true, FeedRadioActivity.class, "url", "http://h/radio.wav"},
            {"videostream", s("videostream|http://h/live.xml"), true, FeedLiveVideoFragment.class, "isMute", false},
            {"videostream-mute", s("videostream-mute|http://h/live.xml"), true, FeedLiveVideoFragment.class, "isMute", true},
            {"twitter", s("twitter|#matchday"), true, TwitterFragment.class, "twitterURL", "#matchday"},
            {"awards", s("awards|http://h/awards.xml"), true, Awards_TabNew.class, "url", "http://h/awards.xml"},
            {"trojanway", s("trojanway|http://h/way.plist"), true, TrojanWay_New.class, "url", "http://h/way.plist"},
            {"roster", s("roster-cbs|http://h/roster.xml"), true, RosterFragment.class, "url", "roster-cbs|http://h/roster.xml"},
            {"roster-cbs", s("roster-cbs|http://h/roster.xml"), true, RosterFragment.class, "url", "roster-cbs|http://h/roster.xml"},
            {"countdown", "<dict><key>countdown_location</key>" + s("countdown|http://h/games.xml")
                    + "<key>tickets</key>" + s("http://h/tickets.html") + "</dict>", true,
                    CountdownActivity2.class, "scheduleurl", "http://h/games.xml"},
            {"schedule", "<dict><key>schedule_location</key>" + s("schedule|http://h/games.xml") + "</dict>", true,
                    ScheduleFragment.class, "schedule_dict", null},
            {"map", "<dict><key>POI_location</key>" + s("areamap|http://h/poi.xml") + "<key>MAP_data</key><dict>"
                    + "<key>geo_startpoint</key>" + s("(38.2,-99.7)") + "<key>zoom</key>" + s("15") + "</dict></dict>", true,
                    AreaMapV.class, "geostartpoint", "(38.2,-99.7)"},
            {"venue", s("venue|http://h/locations.xml") + "<key>seatview</key>" + s("http://h/seats/"), true,
                    ColiseumMapV.class, "seatURL", "http://h/seats/"},
    };

    private static String s(String text) {
        // Wraps text as a plist string element; KINDS and the tests build every entry value with
        // it.
        return "<string>" + text + "</string>";
    }

    /** A menu entry named Entry of order 4, its type left out when null; value is the value's plist and any keys after it. */
    private static PList entry(String type, String value) throws Exception {
        PListParser parser = new PListParser();
        // order is written as the string "4", while the first test expects it back from the
        // arguments as the int 4.
        String dict = "<dict><key>name</key><string>Entry</string><key>order</key><string>4</string>"
                + (type == null ? "" : "<key>type</key>" + s(type)) + "<key>value</key>" + value + "</dict>";
        parser.parse(new ByteArrayInputStream(("<plist version=\"1.0\">" + dict + "</plist>").getBytes(StandardCharsets.UTF_8)));
        // The parsed top-level dict is read from current_element after parse returns.
        return parser.current_element;
    }

    @Test
    public void eachKindGivesTheScreenThatReadsIt() throws Exception {
        // A bare FragmentActivity is enough as the context, because these calls only build
        // fragments or start intents.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Object[] kind : KINDS) {
            for (String type : (Boolean) kind[2] ? new String[]{(String) kind[0], null} : new String[]{(String) kind[0]}) {
                // Labels each assertion, for example "web named by its value", so a failure names
                // the row and variant.
                String row = kind[0] + (type == null ? " named by its value" : "");
                Fragment screen = TheApplication.global.handleScreenOptionClick(activity, "Entry",
                        entry(type, (String) kind[1]), true, true, false);
                assertNotNull(row, screen);
                assertSame(row, kind[3], screen.getClass());
                Bundle args = screen.getArguments();
                // A null expected value means only the argument's presence is checked, as for
                // carousel's "dict" and schedule's "schedule_dict".
                if (kind[5] == null)
                    assertNotNull(row, args.get((String) kind[4]));
                else
                    assertEquals(row, kind[5], args.get((String) kind[4]));
                // Every screen, whatever its kind, must also carry the entry's name under
                // titleimage and its order.
                assertEquals(row, "Entry", args.getString("titleimage"));
                assertEquals(row, 4, args.getInt("order"));
            }
        }
    }

    @Test
    public void kindsThatOpenOutsideTheAppStartTheirActivityAndGiveNoScreen() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each row holds the type (null to name the kind by a "safari|" value), the value, the
        // expected action and the expected data URI; reviewApp's URI is built from the package
        // name.
        Object[][] outside = {
                {"externalbrowser", "safari|http://h/shop.html", Intent.ACTION_VIEW, "http://h/shop.html"},
                {null, "safari|http://h/shop.html", Intent.ACTION_VIEW, "http://h/shop.html"},
                {"reviewApp", "", Intent.ACTION_VIEW, "market://details?id=" + activity.getPackageName()},
        };
        for (Object[] kind : outside) {
            assertNull(TheApplication.global.handleScreenOptionClick(activity, "Entry",
                    entry((String) kind[0], s((String) kind[1])), true, true, false));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start its own call made.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(kind[2], started.getAction());
            assertEquals(kind[3], started.getDataString());
        }
        assertNull(TheApplication.global.handleScreenOptionClick(activity, "Entry",
                entry("streamingvideo", s("http://h/live.m3u8")), true, true, false));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyMediaPlayer.class.getName(), video.getComponent().getClassName());
        // Streaming video starts MyMediaPlayer directly and passes the stream URL under its
        // VIDEO_LINK extra.
        assertEquals("http://h/live.m3u8", video.getStringExtra(MyMediaPlayer.VIDEO_LINK));
    }

    @Test
    public void aPanelRowOfNoKnownKindShowsTheProblemMessage() throws Exception {
        // The backend is started here and stopped in the finally block, so it stops even when an
        // assertion fails.
        AppTestSupport.startBackend();
        try {
            HomeScreenActivity2 home = MenuTypesTest.loaded(AppTestSupport.home());
            PList unknown = entry("hologram", s("hologram://stage"));
            // A kind no branch matches gives back no fragment.
            assertNull(TheApplication.global.handleScreenOptionClick(home, "Entry", unknown, false, false, false));

            // a list of one text row: that entry
            PList menu = entry("menu", "<dict><key>one</key><dict><key>name</key><string>Stage</string><key>type</key>"
                    + s("hologram") + "<key>value</key>" + s("hologram://stage") + "</dict></dict>");
            // The screen shown before the change is kept so shownAfter can wait for the panel list
            // to replace it.
            Fragment before = MenuTypesTest.shown(home);
            TheApplication.global.changeFragment(TheApplication.global.handleScreenOptionClick(home, "Shows", menu,
                    false, false, false), home, false, 0);
            Fragment shows = AppTestSupport.shownAfter(home, before);
            ListView rows = (ListView) shows.getView().findViewById(R.id.listView);
            // Taps the list's only row, which holds the hologram entry, then lets queued
            // main-thread work run so the alert can appear.
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();

            // The panel list is still the screen shown, and the latest alert's message is the
            // app's problem text.
            assertSame(shows, MenuTypesTest.shown(home));
            assertEquals(home.getString(R.string.problem_error_msg),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            AppTestSupport.stopBackend();
        }
    }
}
