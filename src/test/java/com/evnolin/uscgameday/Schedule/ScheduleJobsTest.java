/*
 * Robolectric tests open the home menu's Schedule entry against the local backend and check the
 * schedule list and the stats screen reached from it. The schedule checks cover its sections, its
 * order, the countdown threads, and the calendar and ticket actions; the stats checks cover the
 * box score, drives and players pages. Tests that need dates relative to today build a feed with
 * date and game and serve it from the temporary folder; the others use the backend's own data.
 * Helpers poll through waitFor until the asynchronously loaded views exist. countdownThreads finds
 * countdown threads by their stack frames, and the @After method interrupts any still running.
 */
package com.evnolin.uscgameday.Schedule;

import static com.evnolin.uscgameday.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HeaderListView;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Locale;
import java.util.concurrent.Callable;


/**
 * The season schedule and a game's stats, from the side-menu entry "Schedule" against the backend
 * stand-in; where a case needs dates around today, the stand-in serves a schedule made here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * Holds the overriding feed files that AppTestSupport.serveWith writes, so each test's custom
     * schedule or stats XML disappears after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The feed's date of the day this many days from today, as "SAT. 09/05/15". */
    private static String date(int days) {
        // Takes the current time of day and moves it by days, which may be negative for past
        // games, so date(-20) is twenty days ago.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        // SimpleDateFormat in Locale.US gives a mixed-case day such as "Sat.", so the result is
        // upper-cased to match the feed's form.
        return new SimpleDateFormat("EEE. MM/dd/yy", Locale.US).format(cal.getTime()).toUpperCase(Locale.US);
    }

    private static String game(String date, String time, String opponent, String us, String them, String tickets) {
        // Builds one game element: result is always none, location and broadcast are fixed, and
        // stats_url is empty; passing "" for the scores or tickets leaves those elements empty.
        return "<game><date>" + date + "</date><time>" + time + "</time><opponent>" + opponent
                + "</opponent><result>none</result><location>Lakeside Field</location><team_score>" + us
                + "</team_score><opponent_score>" + them + "</opponent_score><broadcast_info>Channel 12</broadcast_info>"
                + "<ticket_url>" + tickets + "</ticket_url><stats_url></stats_url></game>";
    }

    static <T> T waitFor(Callable<T> probe) throws Exception {
        // Each probe here returns null while its condition is unmet and a non-null value once it
        // holds; that value is what the caller gets back.
        return AppTestSupport.waitFor(probe);
    }

    /** The schedule's list once its adapter is set. */
    private static ListView scheduleList(final Fragment schedule) throws Exception {
        // The HeaderListView wraps the ListView that actually holds the rows, and its adapter is
        // set only after the feed has loaded.
        final ListView list = ((HeaderListView) schedule.getView().findViewById(R.id.lstText)).getListView();
        return waitFor(new Callable<ListView>() {
            @Override
            public ListView call() {
                // Returning null keeps waitFor polling until the adapter appears.
                return list.getAdapter() != null ? list : null;
            }
        });
    }

    /** Each row of the list as "header" or "opponent|section date|button text when shown". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convertView makes the adapter inflate a fresh row, so no view is
            // reused between positions.
            View v = adapter.getView(i, null, list);
            // Only header rows contain scheduleHeaderText, so its presence is what tells the two
            // row kinds apart.
            if (v.findViewById(R.id.scheduleHeaderText) != null) {
                rows.add(text(v, R.id.scheduleHeaderText));
            } else {
                View button = v.findViewById(R.id.statButton);
                // A game row becomes, for example, "Maple Hill|Sat 09/05/15|BUY TICKETS"; the last
                // part is left off when the stat button is hidden.
                rows.add(text(v, R.id.oppName) + "|" + text(v, R.id.gameDate)
                        + (button.getVisibility() == View.VISIBLE ? "|" + text(v, R.id.statButton) : ""));
            }
        }
        return rows;
    }

    private static String shown(String date) {
        // Turns the feed form into the form the rows show: "SAT. 09/05/15" gives 'S' + "at" + "
        // 09/05/15", which is "Sat 09/05/15" with the period dropped.
        return date.charAt(0) + date.substring(1, 3).toLowerCase(Locale.US) + date.substring(4);
    }

    @org.junit.Test
    public void seasonScheduleShowsSectionsCountdownAndItsActions() throws Exception {
        String tickets = AppTestSupport.BASE + "/feeds/tickets.html";
        // The three games are a finished game twenty days back with a 31 to 14 score, a game in
        // three days with a tickets page, and a game in thirty days whose time is TBA.
        AppTestSupport.serveWith(folder.getRoot(), "feeds/schedule.xml", "<games>"
                + game(date(-20), "07:00 PM", "Granite Falls", "31", "14", "")
                + game(date(3), "07:00 PM", "Maple Hill", "", "", tickets)
                + game(date(30), "TBA", "Pine Ridge", "", "", "") + "</games>");
        HomeScreenActivity2 home = AppTestSupport.home();
        // Taken before the schedule opens, so the threads it starts can be told apart from any
        // already running.
        Set<Thread> before = countdownThreads();
        Fragment schedule = AppTestSupport.openMenuEntry(home, "Schedule");
        ListView list = scheduleList(schedule);

        // Index 0 is a header, so the finished game sits at 1, the next game at 3 and the last
        // game at 5; only the next game's row shows its button.
        assertEquals(Arrays.asList("Completed Games", "Granite Falls|" + shown(date(-20)), "Next Game",
                "Maple Hill|" + shown(date(3)) + "|BUY TICKETS", "Full Season", "Pine Ridge|" + shown(date(30))), rows(list));
        View finished = list.getAdapter().getView(1, null, list);
        assertEquals("Lakeside Herons", text(finished, R.id.selfName));
        assertEquals("31", text(finished, R.id.selfScore));
        assertEquals("14", text(finished, R.id.oppScore));
        // The feed's "07:00 PM" is shown without the leading zero and with a PT suffix.
        assertEquals("7:00 PM PT", text(finished, R.id.gameTime));
        assertEquals(View.GONE, finished.findViewById(R.id.view_countdown).getVisibility());
        View next = list.getAdapter().getView(3, null, list);
        assertEquals(View.VISIBLE, next.findViewById(R.id.view_countdown).getVisibility());
        // The game is three days away at 7 PM, so the whole days left are 03 or 02 depending on
        // whether the test runs before or after that time of day.
        assertTrue(text(next, R.id.daysCounter).matches("0[23]"));
        // A final copy is needed because the anonymous Callable below can only capture final
        // locals.
        final Set<Thread> earlier = before;
        final Set<Thread> started = waitFor(new Callable<Set<Thread>>() {
            @Override
            public Set<Thread> call() {
                Set<Thread> threads = countdownThreads();
                threads.removeAll(earlier);
                // Waits until at least one countdown thread exists that was not running before the
                // schedule opened.
                return threads.isEmpty() ? null : threads;
            }
        });
        assertEquals("TBA", text(list.getAdapter().getView(5, null, list), R.id.gameTime));

        // a finished game has passed; the next one goes to the calendar
        list.performItemClick(finished, 1, 1);
        // A game in the past gives only a toast; no calendar intent is started for it.
        assertEquals("Event Passed", ShadowToast.getTextOfLatestToast());
        list.performItemClick(next, 3, 3);
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Maple Hill", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Lakeside Field", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));

        // the row's button and the screen's button open the tickets page
        next.findViewById(R.id.statButton).performClick();
        // shownAfter waits until a fragment other than the schedule is showing; the ticket page
        // gets the URL with a "nobar|" prefix.
        Fragment page = AppTestSupport.shownAfter(home, schedule);
        assertTrue(page instanceof WebViewFragment);
        assertEquals("nobar|" + tickets, page.getArguments().getString("url"));
        // Returns to the schedule so that its own buy button can be pressed next.
        home.getSupportFragmentManager().popBackStackImmediate();
        schedule.getView().findViewById(R.id.button_buy).performClick();
        page = AppTestSupport.shownAfter(home, schedule);
        assertEquals("nobar|" + tickets, page.getArguments().getString("url"));

        // the countdown stops ticking once the schedule's view is gone
        waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                // removeAll returns true while any of the started threads is still live, which
                // keeps the wait going until all of them have ended.
                return countdownThreads().removeAll(started) ? null : started;
            }
        });
    }

    /** A countdown left ticking would post to views of a finished test. */
    @After
    public void stopCountdowns() throws InterruptedException {
        // Interrupts each remaining countdown thread and gives it up to one second to end, so no
        // thread carries over into the next test.
        for (Thread thread : countdownThreads()) {
            thread.interrupt();
            thread.join(1000);
        }
    }

    /** The live threads that run a ScheduleAdapter's countdown. */
    private static Set<Thread> countdownThreads() {
        Set<Thread> threads = new HashSet<Thread>();
        // A thread counts when any frame of its current stack belongs to a nested or anonymous
        // class of ScheduleAdapter, which is what the "$" after its name matches; the set keeps
        // each thread once.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : thread.getValue())
                if (frame.getClassName().startsWith(ScheduleAdapter.class.getName() + "$"))
                    threads.add(thread.getKey());
        return threads;
    }

    @org.junit.Test
    public void scheduleSortsGamesAndSplitsCompletedFromNext() throws Exception {
        // in feed order: the next game, one whose time no pattern reads, a later game, two past ones;
        // the game without a readable time goes last
        AppTestSupport.serveWith(folder.getRoot(), "feeds/schedule.xml", "<games>"
                + game(date(5), "07:00 PM", "Maple Hill", "", "", "")
                + game(date(1), "TBD", "Iron Bay", "", "", "")
                + game(date(20), "01:00 PM", "Cedar Valley", "", "", "")
                + game(date(-2), "07:00 PM", "Harbor City", "24", "17", "")
                + game(date(-30), "04:30 PM", "Pine Ridge", "20", "27", "") + "</games>");
        Fragment schedule = AppTestSupport.openMenuEntry(AppTestSupport.home(), "Schedule");

        // Completed games run oldest first. Maple Hill is the next game even though Iron Bay is
        // four days sooner, because Iron Bay's unreadable TBD time sends it to the end of Full
        // Season after Cedar Valley.
        assertEquals(Arrays.asList("Completed Games", "Pine Ridge|" + shown(date(-30)),
                "Harbor City|" + shown(date(-2)), "Next Game", "Maple Hill|" + shown(date(5)), "Full Season",
                "Cedar Valley|" + shown(date(20)), "Iron Bay|" + shown(date(1))), rows(scheduleList(schedule)));
    }

    @org.junit.Test
    public void aGameWhoseTimeHasNoMinutesIsListed() throws Exception {
        AppTestSupport.serveWith(folder.getRoot(), "feeds/schedule.xml", "<games>"
                + game(date(5), "07:00 PM", "Maple Hill", "", "", "")
                + game(date(12), "7 PM", "Oak Hollow", "", "", "") + "</games>");
        Fragment schedule = AppTestSupport.openMenuEntry(AppTestSupport.home(), "Schedule");

        List<String> rows = rows(scheduleList(schedule));
        // Passing the rows as the message shows every row when the game is missing.
        assertTrue(rows.toString(), rows.contains("Oak Hollow|" + shown(date(12))));
    }

    /** The stats screen the finished game's VIEW STATS button starts, once its pages are set. */
    private static ActivityController<ViewStatsActivty> openStats(HomeScreenActivity2 home, ListView list, String opponent) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View button = row.findViewById(R.id.statButton);
            // Header rows have no statButton, hence the null check; the button must also be
            // visible and read VIEW STATS, which leaves out BUY TICKETS rows.
            if (button != null && opponent.equals(text(row, R.id.oppName)) && button.getVisibility() == View.VISIBLE
                    && "VIEW STATS".equals(text(row, R.id.statButton))) {
                button.performClick();
                Intent started = shadowOf(home).getNextStartedActivity();
                // The started intent carries the stats feed and image base URLs of the backend.
                assertEquals(AppTestSupport.BASE + "/feeds/game_stats.xml", started.getStringExtra("statsUrl"));
                assertEquals(AppTestSupport.BASE + "/images", started.getStringExtra("imageUrl"));
                // setup runs the activity through create, start and resume with the very intent
                // the click produced.
                final ActivityController<ViewStatsActivty> stats = Robolectric.buildActivity(ViewStatsActivty.class, started).setup();
                waitFor(new Callable<Object>() {
                    @Override
                    public Object call() {
                        // The view pager gains children only after the stats have been fetched and
                        // its pages set.
                        return ((ViewPager) stats.get().findViewById(R.id.view_pager)).getChildCount() > 0 ? stats : null;
                    }
                });
                return stats;
            }
        }
        // Reached when no row for that opponent offers VIEW STATS.
        throw new AssertionError("no VIEW STATS for " + opponent);
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Collects texts depth-first in child order; buttons are TextViews too, so their
            // labels are included.
            if (child instanceof TextView)
                texts.add(((TextView) child).getText().toString());
            else if (child instanceof ViewGroup)
                texts.addAll(texts((ViewGroup) child));
        }
        return texts;
    }

    private static Fragment page(ViewStatsActivty stats, int position) {
        ViewPager pager = (ViewPager) stats.findViewById(R.id.view_pager);
        // Used to reach the fragment behind a page: position 0 is the box score, 1 the drives and
        // 2 the players.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @org.junit.Test
    public void finishedGameOpensItsBoxScoreAndPlayersAndPullReloads() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        ListView list = scheduleList(AppTestSupport.openMenuEntry(home, "Schedule"));
        final ViewStatsActivty stats = openStats(home, list, "Harbor City").get();

        View box = page(stats, 0).getView();
        assertEquals("HCY", text(box, R.id.tv_team_name));
        assertEquals("LKH", text(box, R.id.tv_opp_team_name));
        // Each line holds the four quarter scores and then the total: 7+3+0+7 makes 17 for one
        // side, and 0+10+7+7 makes 24 for the other.
        assertEquals(Arrays.asList("7", "3", "0", "7", "17"), texts((LinearLayout) box.findViewById(R.id.ll_self_score)));
        assertEquals(Arrays.asList("0", "10", "7", "7", "24"), texts((LinearLayout) box.findViewById(R.id.ll_opp_score)));
        assertTrue(texts((LinearLayout) box.findViewById(R.id.ll_snap_shot)).containsAll(Arrays.asList("318", "362")));

        stats.findViewById(R.id.tv_player).performClick();
        // Running the queued main-thread work lets the pager switch pages and create the players
        // page's view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View players = page(stats, 2).getView();
        ListView team1 = (ListView) players.findViewById(R.id.lstTeam1);
        assertEquals(View.VISIBLE, team1.getVisibility());
        assertEquals("HCY", text(players, R.id.btn_team1));
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < team1.getAdapter().getCount(); i++)
            rows.addAll(texts((ViewGroup) team1.getAdapter().getView(i, null, team1)));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Arlow, Milo", "Corvin, Dax", "Brenn, Tobin")));
        // The list must leave out these two names, which only a correct split of the players
        // between the teams does.
        assertTrue(rows.toString(), !rows.contains("Haskel, Ren") && !rows.contains("Tresk, Eli"));

        // pulling the box score down fetches the stats again and sets fresh pages
        pull(stats, (SwipeRefreshLayout) box.findViewById(R.id.swipe_view));
        // The page is looked up again because a fresh adapter supplies fresh fragments.
        assertEquals("HCY", text(page(stats, 0).getView(), R.id.tv_team_name));
    }

    @org.junit.Test
    public void drivesGroupEachQuarterLatestFirst() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        final ViewStatsActivty stats = openStats(home, scheduleList(AppTestSupport.openMenuEntry(home, "Schedule")), "Iron Bay").get();
        stats.findViewById(R.id.tv_drive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View drives = page(stats, 1).getView();

        // The four arrays are indexed by quarter, and counts gives how many rows each quarter's
        // list holds.
        int[] buttons = {R.id.btn_qtr1, R.id.btn_qtr2, R.id.btn_qtr3, R.id.btn_qtr4};
        int[] lists = {R.id.lstQtr1, R.id.lstQtr2, R.id.lstQtr3, R.id.lstQtr4};
        String[] first = {"Drive: 3 plays, 5 yards, TOP 1:32", "Drive: 7 plays, 53 yards, TOP 2:56",
                "M. Arlow pass intercepted at the LKH45.", "M. Arlow pass incomplete, turnover on downs."};
        String[] last = {"M. Arlow pass complete to T. Brenn for 12 yards to the HCY37.",
                "J. Pellworth pass complete to C. Vantor for 9 yards to the HCY21.",
                "R. Quillan rush right for 22 yards to the HCY43.",
                "M. Arlow pass complete to T. Brenn for 34 yards, TOUCHDOWN."};
        int[] counts = {7, 10, 5, 7};
        for (int q = 0; q < 4; q++) {
            // Pressing a quarter's button must show that quarter's list and hide the other three.
            drives.findViewById(buttons[q]).performClick();
            for (int other = 0; other < 4; other++)
                assertEquals(other == q ? View.VISIBLE : View.GONE, drives.findViewById(lists[other]).getVisibility());
            ListView quarter = (ListView) drives.findViewById(lists[q]);
            assertEquals(counts[q], quarter.getAdapter().getCount());
            assertTrue(texts((ViewGroup) quarter.getAdapter().getView(0, null, quarter)).contains(first[q]));
            // The first and last rows of each quarter are matched on a line of text they contain.
            assertTrue(texts((ViewGroup) quarter.getAdapter().getView(counts[q] - 1, null, quarter)).contains(last[q]));
        }
        ListView second = (ListView) drives.findViewById(R.id.lstQtr2);
        // The second row of quarter 2 carries the running score.
        assertTrue(texts((ViewGroup) second.getAdapter().getView(1, null, second)).contains("Harbor City 10, Lakeside Herons 10"));

        // pulling the drives down fetches the stats again and reopens the quarter shown
        pull(stats, (SwipeRefreshLayout) drives.findViewById(R.id.dr_sw_view));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Quarter 4 was the last one pressed in the loop, so it is the one expected to reopen
        // after the refresh.
        assertEquals(View.VISIBLE, page(stats, 1).getView().findViewById(R.id.lstQtr4).getVisibility());
    }

    /** Runs the pull-to-refresh listener of swipe, as a pull down does, until the stats screen has fresh pages. */
    private static void pull(ViewStatsActivty stats, SwipeRefreshLayout swipe) throws Exception {
        // The support SwipeRefreshLayout keeps its listener in the private mListener field, so
        // reflection is the only way to call it directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        assertTrue("no refresh listener", listener.get(swipe) != null);
        final ViewPager pager = (ViewPager) stats.findViewById(R.id.view_pager);
        // The old adapter is kept so the wait below can tell when the activity has installed a new
        // one after reloading.
        final Object before = pager.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return pager.getAdapter() != before ? pager : null;
            }
        });
    }

    @org.junit.Test
    public void drivesOfAGameWithoutAFourthQuarterYetOpen() throws Exception {
        // Starts from the backend's own stats file, so everything but the removed quarter stays as
        // served by default.
        String stats = new String(java.nio.file.Files.readAllBytes(new java.io.File(stubs.backend.BackendServer.DATA, "feeds/game_stats.xml").toPath()), "UTF-8");
        // (?s) lets the non-greedy .*? span lines, so exactly the element for quarter 4 is cut
        // out.
        AppTestSupport.serveWith(folder.getRoot(), "feeds/game_stats.xml", stats.replaceAll("(?s)<qtr number=\"4\".*?</qtr>", ""));
        HomeScreenActivity2 home = AppTestSupport.home();
        ViewStatsActivty game = openStats(home, scheduleList(AppTestSupport.openMenuEntry(home, "Schedule")), "Iron Bay").get();
        game.findViewById(R.id.tv_drive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View drives = page(game, 1).getView();

        assertEquals(7, ((ListView) drives.findViewById(R.id.lstQtr1)).getAdapter().getCount());
        drives.findViewById(R.id.btn_qtr4).performClick();
        // With no quarter 4 in the feed, that quarter's list opens empty and quarter 1 still holds
        // its seven rows.
        assertEquals(0, ((ListView) drives.findViewById(R.id.lstQtr4)).getAdapter().getCount());
    }

    @org.junit.Test
    public void turningTheStatsScreenKeepsItsPages() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        ActivityController<ViewStatsActivty> stats = openStats(home, scheduleList(AppTestSupport.openMenuEntry(home, "Schedule")), "Harbor City");
        ViewStatsActivty before = stats.get();
        Configuration turned = new Configuration(before.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        stats.configurationChange(turned);

        // assertSame requires the same activity instance after the change, meaning the rotation
        // did not recreate it and its pages were kept.
        assertSame(before, stats.get());
        assertEquals("HCY", text(page(before, 0).getView(), R.id.tv_team_name));
    }
}
