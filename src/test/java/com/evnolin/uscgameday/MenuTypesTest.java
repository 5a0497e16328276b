/*
 * Drives the home screen under Robolectric against the local backend and checks that each menu
 * layout the root config selects builds its entries, and that activating an entry shows the
 * expected fragment with its arguments. Each test either starts the default backend or serves an
 * edited copy of one data file through serveEdited. It then waits in loaded() for the sport plist
 * before reading views. shown() and AppTestSupport.shownAfter read the fragment in the container
 * after pending transactions run, and tearDown stops the backend after every test, whichever way
 * it was started.
 */
package com.evnolin.uscgameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.uscgameday.Schedule.PracticeCourtFragment;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.jalrotec.bnp.R;
import com.privario.privario.MainActivityPrivaRio;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The home screen's menus as the config's menuType selects them, each entry opening its screen:
 * the side slider (collapsible groups, or the flat list), the single icon row and the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTypesTest {

    /**
     * Gives serveEdited a new directory for its edited copy in each test; JUnit deletes the folder
     * when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /**
     * Serves a copy of the stand-in's data in which the file has each "from" replaced by the
     * "to" after it.
     */
    static void serveEdited(TemporaryFolder folder, String file, String... fromTo) throws Exception {
        // Always starts from the unedited file under BackendServer.DATA, read as UTF-8, so edits
        // never pile up across tests.
        String text = new String(Files.readAllBytes(Paths.get(BackendServer.DATA, file)), StandardCharsets.UTF_8);
        // fromTo is read as pairs; an odd count makes fromTo[i + 1] throw on the last, unpaired
        // entry.
        for (int i = 0; i < fromTo.length; i += 2) {
            // Fails, naming the missing text, when a "from" is absent, so a changed data file
            // cannot leave an edit silently unapplied; replace then swaps every occurrence, not
            // just the first.
            assertTrue(fromTo[i], text.contains(fromTo[i]));
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        // Serves the edited text under the same relative name, and the tests that call this never
        // call startBackend themselves.
        AppTestSupport.serveWith(folder.newFolder(), file, text);
    }

    /** The home screen once its sport plist has come and its menu is built. */
    static HomeScreenActivity2 loaded(HomeScreenActivity2 home) throws Exception {
        // Waits for the application's game_params, which is set once the sport plist is in, then
        // idles the main looper so the menu-building work queued there runs before any view is
        // read.
        AppTestSupport.waitFor(() -> TheApplication.global.game_params);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static Fragment shown(HomeScreenActivity2 home) {
        // Without running pending transactions, a replace that was just committed would not be
        // visible, and the previous fragment (or null) would come back.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Builds each row with a null convertView, so rows beyond those laid out on screen are read
     * too, each from its R.id.item_text.
     */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.item_text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void sideSliderShowsGroupsWithTheirChildrenAndAGroupAloneOpensItsScreen() throws Exception {
        AppTestSupport.startBackend();
        HomeScreenActivity2 home = loaded(AppTestSupport.home());
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.explv_left_menu);

        // every tab but those of order 0, in the sport plist's order; "Gameday" has five children
        assertEquals(13, menu.getExpandableListAdapter().getGroupCount());
        // Group 1 is "Gameday", and its child at index 4 (the fifth) is "Stadium Cam"; group 10
        // has no children, so tapping it opens its screen directly instead of expanding.
        TextView group = (TextView) menu.getExpandableListAdapter().getGroupView(1, false, null, menu)
                .findViewById(R.id.tv_title_name);
        assertEquals("Gameday", group.getText().toString());
        assertEquals(5, menu.getExpandableListAdapter().getChildrenCount(1));
        TextView child = (TextView) menu.getExpandableListAdapter().getChildView(1, 4, true, null, menu)
                .findViewById(R.id.item_text);
        assertEquals("Stadium Cam", child.getText().toString());
        assertEquals(0, menu.getExpandableListAdapter().getChildrenCount(10));

        home.toggleDrawer(false);
        Fragment fanCam = AppTestSupport.openMenuEntry(home, "Fan Cam");
        assertTrue(fanCam instanceof MainActivityPrivaRio);
        // Entries opened from the side slider carry their title as "titleimage" and hasSlideMenu
        // set to true.
        assertEquals("Fan Cam", fanCam.getArguments().getString("titleimage"));
        assertTrue(fanCam.getArguments().getBoolean("hasSlideMenu"));
        assertTrue(!home.isDrawerOpen());
    }

    @Test
    public void flatSideMenuListsEveryEntryAndOpensIt() throws Exception {
        // The "from" text includes the file's newline and two tabs, so it only matches that exact
        // layout; the assertTrue in serveEdited catches any drift.
        serveEdited(folder, "config/root_config.plist",
                "<key>collapsable</key>\n\t\t<string>YES</string>", "<key>collapsable</key>\n\t\t<string>NO</string>");
        HomeScreenActivity2 home = loaded(AppTestSupport.home());
        ListView flat = (ListView) home.findViewById(R.id.lv_left_menu);
        assertEquals(View.VISIBLE, flat.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.explv_left_menu).getVisibility());

        // the groups alone, and each group's children in its place
        List<String> rows = texts(flat);
        assertEquals(Arrays.asList("Home", "Countdown", "Schedule", "Live Video", "Radio", "Stadium Cam",
                "Practice Courts", "Order of Play", "Players"), rows.subList(0, 9));
        // Entries after the first nine are checked only for being present, not for their position.
        assertTrue(rows.containsAll(Arrays.asList("Highlights", "Ken Burns", "Alerts", "Fan Cam", "Basketball")));

        Fragment before = shown(home);
        int position = rows.indexOf("Practice Courts");
        // Passes the position as the id too; the click goes through the list's item-click
        // listener, as a user tap would.
        flat.performItemClick(flat.getAdapter().getView(position, null, flat), position, position);
        // shownAfter waits for a fragment other than the one captured before the click.
        Fragment courts = AppTestSupport.shownAfter(home, before);
        assertTrue(courts instanceof PracticeCourtFragment);
        assertEquals(AppTestSupport.BASE + "/feeds/practice_courts.xml", courts.getArguments().getString("url"));
        // The courts screen gets its feed URL under the backend's base, and the tab's order, 1.
        assertEquals(1, courts.getArguments().getInt("order"));
    }

    @Test
    public void singleRowIconsOpenTheirScreensAndBackShowsTheRowAgain() throws Exception {
        AppTestSupport.startBackend();
        HomeScreenActivity2 home = loaded(AppTestSupport.home("config/root_config_singlerow.plist", 0));
        LinearLayout row = (LinearLayout) home.findViewById(R.id.linearLayout);
        // one icon per tab, by order: Schedule, Countdown, News, ...
        assertEquals(8, row.getChildCount());
        // Tags run 1, 2, 3 and so on in child order, so the icons sit by tab order. This is also
        // why child 2 below, tagged 3, is News.
        for (int i = 0; i < row.getChildCount(); i++)
            assertEquals(i + 1, row.getChildAt(i).getTag());
        // with hasHomeMenu NO no tab opens on start
        assertEquals(null, shown(home));

        row.getChildAt(2).performClick();
        Fragment news = AppTestSupport.shownAfter(home, null);
        assertTrue(news instanceof FeedFragmentV);
        assertEquals(AppTestSupport.BASE + "/feeds/news_rss.xml", news.getArguments().getString("url"));
        // Opening a tab hides the icon row.
        assertEquals(View.GONE, home.singleIconRow.getVisibility());

        // Back pops the tab, leaving the container empty, and brings back both the icon row and
        // the header.
        home.onBackPressed();
        assertEquals(null, shown(home));
        assertEquals(View.VISIBLE, home.singleIconRow.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_header).getVisibility());
    }

    @Test
    public void gridButtonOpensItsEntryAndBackReturnsToTheGrid() throws Exception {
        AppTestSupport.startBackend();
        HomeScreenActivity2 home = loaded(AppTestSupport.home("config/root_config_grid.plist", 0));
        SlidingMenu grid = (SlidingMenu) home.findViewById(R.id.menu_base2);
        // eight tabs, six buttons a page
        assertEquals(8, grid.buttons.size());
        // Eight buttons at six a page, rounded up: 8 / 6 gives 2 pages.
        assertEquals(2, grid.npages);

        // the third button of the first row: News
        tap(grid, 2, 0);
        Fragment news = AppTestSupport.shownAfter(home, null);
        assertTrue(news instanceof FeedFragmentV);
        assertEquals("News", news.getArguments().getString("titleimage"));
        assertEquals(AppTestSupport.BASE + "/feeds/news_rss.xml", news.getArguments().getString("url"));

        home.onBackPressed();
        assertEquals(null, shown(home));

        // the first button of the second row: the gallery's panel list
        tap(grid, 0, 1);
        Fragment gallery = AppTestSupport.shownAfter(home, null);
        // The gallery entry opens a panel list of thumbs, with its thumbs URL under the backend
        // base.
        assertEquals("thumbs", gallery.getArguments().getString("panel_type"));
        assertEquals(AppTestSupport.BASE + "/images/thumbs", gallery.getArguments().getString("thumbs_url"));
    }

    /** A tap on the grid's cell at column x, row y of its current page. */
    private static void tap(SlidingMenu grid, int x, int y) {
        // A grid with zero width or height would put every tap at 0, 0, so the test fails early
        // instead.
        assertTrue(grid.getWidth() > 0 && grid.getHeight() > 0);
        // Aims at the centre of the cell. With a width of 600 and nx of 3, column 2 gives (2 +
        // 0.5) × 600 / 3 = 500.
        float px = (x + 0.5f) * grid.getWidth() / grid.nx;
        float py = (y + 0.5f) * grid.getHeight() / grid.ny;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        // The UP shares the DOWN's downTime and comes 50 ms later at the same point, which makes a
        // tap; idling then runs the work the click posted.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
