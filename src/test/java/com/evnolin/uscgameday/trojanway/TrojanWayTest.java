/*
 * Drives the Club Way screen under Robolectric. setUp opens it from the home activity's side menu
 * and waits until its pager has an adapter and three child pages. Tests reach rows through tab,
 * which takes each page's list, and row, which polls until a row's panel image has a background;
 * tap clicks such a row. Media players report a 5000 ms length for any source, and each one
 * created is collected in players, so pan can find the one playing. panning pauses the
 * choreographer before its tap, and tearDown unpauses it and idles the main looper after each
 * test.
 */
package com.evnolin.uscgameday.trojanway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.feed.RosterFragment;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Club Way from the side menu: its three tabs of panels, the nested lists, panning images and
 * galleries their rows open, and the links of those screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TrojanWayTest {

    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * Prefix of the web pages expected in the arguments of opened web views, as in PAGES +
     * "campus_life.html".
     */
    private static final String PAGES = AppTestSupport.BASE + "/trojanway/pages/";

    private HomeScreenActivity2 home;
    /**
     * The fragment the menu entry shows; setUp checks that it is a TrojanWay_New.
     */
    private Fragment screen;
    /**
     * The screen's pager. tab reads each page's list from its child views, which is why setUp
     * waits for all three children.
     */
    private ViewPager pager;
    /**
     * Each MediaPlayer created during a test, added by the create listener set in setUp; pan picks
     * the started one from here.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void setUp() throws Exception {
        // the device plays the theme music; the players made are kept
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Any source gets a 5000 ms length and a zero preparation delay.
                return new ShadowMediaPlayer.MediaInfo(5000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        home = AppTestSupport.home();
        screen = AppTestSupport.openMenuEntry(home, "Club Way");
        assertEquals(TrojanWay_New.class, screen.getClass());
        pager = (ViewPager) screen.getView().findViewById(R.id.trojan_view_pager);
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                // Stays null until the adapter is set and all three pages exist as children, so
                // the wait lasts until then.
                return pager.getAdapter() != null && pager.getChildCount() == 3 ? pager : null;
            }
        });
    }

    @After
    public void tearDown() {
        // the frames held back run, so no window is left waiting for one when the test's windows go
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ListView tab(int page) {
        // The page number is used directly as the pager's child index; each page holds its list
        // under the id listViewAwards.
        return (ListView) pager.getChildAt(page).findViewById(R.id.listViewAwards);
    }

    /** The row once its panel image has reached its view. */
    private static View row(final ListView list, final int position) throws Exception {
        return AppTestSupport.waitFor(new Callable<View>() {
            @Override
            public View call() {
                // Passing null gives the adapter no view to reuse, so each poll builds a new row
                // and checks its image background again.
                View row = list.getAdapter().getView(position, null, list);
                return row.findViewById(R.id.imageView1).getBackground() != null ? row : null;
            }
        });
    }

    private static void tap(ListView list, int position) throws Exception {
        // The row is waited for first, so the click listener gets a row whose image is set; the id
        // passed is 0.
        list.performItemClick(row(list, position), position, 0);
    }

    private static Fragment shown(FragmentActivity activity) throws Exception {
        return AppTestSupport.shownAfter(activity, null);
    }

    @org.junit.Test
    public void clubWayShowsItsThreeTabsOfPanels() throws Exception {
        // Row counts of the three pages. Each row is also waited on until its panel image is
        // loaded, so every panel of every tab must load.
        int[] rows = {3, 3, 4};
        for (int page = 0; page < 3; page++) {
            assertEquals(rows[page], tab(page).getAdapter().getCount());
            for (int i = 0; i < rows[page]; i++)
                row(tab(page), i);
        }
        // The home screen's experience button must turn the pager to its last page, index 2.
        home.findViewById(R.id.usc_experience_btn).performClick();
        assertEquals(2, pager.getCurrentItem());
        // the experience tab's web entry opens the web view in the screen's menu slot
        tap(tab(2), 2);
        Fragment web = AppTestSupport.shownAfter(home, screen);
        assertEquals(WebViewFragment.class, web.getClass());
        assertEquals(PAGES + "campus_life.html", web.getArguments().getString("url"));
        assertEquals("Campus Life", web.getArguments().getString("Title"));
        assertEquals(3, web.getArguments().getInt("order"));
    }

    /**
     * Taps the row that opens the image screen; from here frames (and the pan they move) come as
     * the test gives them, not as the clock runs, so the start path before runs as in other tests.
     */
    private static AnimatedImageView panning(Activity from, ListView list, int position) throws Exception {
        ShadowChoreographer.setPaused(true);
        tap(list, position);
        return (AnimatedImageView) AppTestSupport.next(from);
    }

    /** Runs the image screen's pan: its image shown and moving, the theme playing meanwhile. */
    private void pan(Activity screen) throws Exception {
        // Only a player in the STARTED state counts, so a player that is merely created or
        // prepared keeps the wait going.
        MediaPlayer theme = AppTestSupport.waitFor(new Callable<MediaPlayer>() {
            @Override
            public MediaPlayer call() {
                for (MediaPlayer player : players)
                    if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED)
                        return player;
                return null;
            }
        });
        int sound = shadowOf(theme).getSourceResId();
        // Either of two theme sounds may play, so both resource ids are accepted.
        assertTrue(sound == R.raw.sctheme1 || sound == R.raw.sctheme2);
        ImageView image = (ImageView) screen.findViewById(R.id.imageView1);
        assertNotNull(image.getDrawable());
        assertNotNull(image.getAnimation());
        assertEquals(View.GONE, screen.findViewById(R.id.lytProgressBar).getVisibility());
        // the paused choreographer gives no more frames: they are given here, to the pan's end
        Transformation frame = new Transformation();
        // The loop has no body; the condition does the stepping. Each pass asks for the frame one
        // second after the last, until getTransformation returns false at the animation's end, so
        // an animation of n seconds takes about n + 1 passes.
        for (long at = SystemClock.uptimeMillis(); image.getAnimation().getTransformation(at, frame); at += 1000)
            ;
    }

    @org.junit.Test
    public void nestedListsPanningImageAndGalleryFromTheProgramTab() throws Exception {
        tap(tab(0), 2);
        // Row 2 of the first tab opens another list activity rather than a fragment.
        TrojanWayList_New nested = (TrojanWayList_New) AppTestSupport.next(home);
        ListView list = (ListView) nested.findViewById(R.id.listView1);
        assertEquals(4, list.getAdapter().getCount());
        tap(list, 2);
        TrojanWayList_New deeper = (TrojanWayList_New) AppTestSupport.next(nested);
        assertEquals(2, ((ListView) deeper.findViewById(R.id.listView1)).getAdapter().getCount());
        // back from the deeper list, a link of this one opens in this one
        deeper.onBackPressed();
        assertTrue(deeper.isFinishing());
        tap(list, 0);
        assertEquals(PAGES + "coach_notes.html", shown(nested).getArguments().getString("url"));

        // Row 1 of the nested list opens the panning image. Once its pan has run, the circles
        // gallery follows and the image screen finishes.
        AnimatedImageView panning = panning(nested, list, 1);
        pan(panning);
        SampleCirclesStyledLayout gallery = (SampleCirclesStyledLayout) AppTestSupport.next(panning);
        assertTrue(panning.isFinishing());
        ViewPager pages = (ViewPager) gallery.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        // The gallery's first page fragment carries its image URL under the key
        // TestFragment:ImageUrl.
        assertEquals(AppTestSupport.BASE + "/trojanway/PT/images/film_cutups.png",
                ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getArguments().getString("TestFragment:ImageUrl"));
        // This gallery hides its vertical tray, unlike the lines-styled gallery of the next test,
        // whose tray has six children.
        assertEquals(View.GONE, gallery.findViewById(R.id.verticalMenu).getVisibility());
    }

    @org.junit.Test
    public void galleryTrayLinksOpenAsFragmentsWithTheirArguments() throws Exception {
        // Row 1 of the third tab opens the lines-styled gallery directly, with no list or pan
        // before it.
        tap(tab(2), 1);
        SampleLinesStyledLayout gallery = (SampleLinesStyledLayout) AppTestSupport.next(home);
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount());
        ViewGroup tray = (ViewGroup) gallery.findViewById(R.id.verticalMenu);
        assertEquals(6, tray.getChildCount());
        // Tray child 3 must open a web view flagged for the default browser; child 4 must open a
        // photo grid with album id, user name and key as arguments.
        tray.getChildAt(3).performClick();
        Fragment videos = shown(gallery);
        assertEquals(WebViewFragment.class, videos.getClass());
        assertEquals(PAGES + "program_videos.html", videos.getArguments().getString("url"));
        assertTrue(videos.getArguments().getBoolean("isDefaultBrowser"));
        tray.getChildAt(4).performClick();
        Fragment photos = AppTestSupport.shownAfter(gallery, videos);
        assertEquals(ImageGridFragment.class, photos.getClass());
        assertEquals("6200000000000000001", photos.getArguments().getString("albumid"));
        assertEquals("clubgallery", photos.getArguments().getString("username"));
        assertEquals("localkey201", photos.getArguments().getString("authkey"));
    }

    @org.junit.Test
    public void rosterEntryPansWithoutGalleryThenShowsTheRosterOverIt() throws Exception {
        // Row 3 of the nested list pans like row 1 but opens no gallery. The roster fragment then
        // shows in the image screen itself.
        tap(tab(0), 2);
        TrojanWayList_New nested = (TrojanWayList_New) AppTestSupport.next(home);
        AnimatedImageView panning = panning(nested, (ListView) nested.findViewById(R.id.listView1), 3);
        pan(panning);
        Fragment roster = shown(panning);
        assertEquals(RosterFragment.class, roster.getClass());
        // The roster url is expected with a leading '|' before the feed address.
        assertEquals("|" + AppTestSupport.BASE + "/feeds/roster.xml", roster.getArguments().getString("url"));
        assertEquals("The Team", roster.getArguments().getString("titleimage"));
    }
}
