/*
 * Opens the practice-courts and order-of-play screens in the home activity against the backend
 * that the backend() rule provides. It checks their rows, search filtering, calendar permission
 * requests and the calendar-event intents that the rows' calendar buttons start. Expected times
 * are epoch milliseconds built in one fixed event zone, so they do not depend on the machine's
 * zone. Some tests serve their own feeds from the temporary folder, and openOrderOfPlay routes a
 * one-entry plist tab through the application's screen handler so the feed's day key can vary.
 * Polling goes through ScheduleJobsTest.waitFor, and the main looper is idled before laid-out
 * views are read.
 */
package com.evnolin.uscgameday.Schedule;

import static com.evnolin.uscgameday.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;
import com.parsers.PListParser;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Practice courts and the order of play, from their side-menu entries (or the menu entry the
 * router is handed) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourtsAndOrderOfPlayTest {

    /**
     * Applied around every test, so no test here starts or stops the backend itself.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * All expected instants and calendar times are computed in this zone. If the screens read feed
     * times in another zone, the checks see shifted hours.
     */
    private static final ZoneId EVENT_ZONE = ZoneId.of("America/Los_Angeles");

    /**
     * Holds the feeds that serveWith serves, from the folder's root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The list's rows, each as the texts of the given views joined with "|". */
    private static List<String> rows(ListView list, int... ids) {
        // Reads every adapter position, not only those on screen. ids must not be empty, since
        // ids[0] is read unconditionally. An empty text leaves an empty field, as in order-of-play
        // rows after the first, which start with "|".
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String texts = text(row, ids[0]);
            for (int j = 1; j < ids.length; j++)
                texts += "|" + text(row, ids[j]);
            rows.add(texts);
        }
        return rows;
    }

    /** The rows the list shows once laid out, each as in rows(). */
    private static List<String> shownRows(ListView list, int... ids) {
        // Idling first lets a filter's posted relayout take effect. getChildCount counts only
        // laid-out rows, which can be fewer than the adapter's count.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String texts = text(list.getChildAt(i), ids[0]);
            for (int j = 1; j < ids.length; j++)
                texts += "|" + text(list.getChildAt(i), ids[j]);
            rows.add(texts);
        }
        return rows;
    }

    private static void waitForCount(final ListView list, final int count) throws Exception {
        ScheduleJobsTest.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                // Returns null until the adapter exists and holds exactly count rows, so waitFor
                // keeps polling through the load or filtering in between.
                return list.getAdapter() != null && list.getAdapter().getCount() == count ? list : null;
            }
        });
    }

    private static long at(LocalDate day, int hour, int minute) {
        // at(day, 9, 0) is 09:00 on that day in the event zone, expressed as UTC epoch
        // milliseconds.
        return day.atTime(hour, minute).atZone(EVENT_ZONE).toInstant().toEpochMilli();
    }

    /** "beginTime-endTime" of the calendar event the row's calendar button starts, in the event zone. */
    private static String calendarTimes(HomeScreenActivity2 home, ListView list, int position) {
        // Callers grant READ_CALENDAR beforehand. Without it the click requests the permission, as
        // the first test shows, and no event intent is started.
        list.getAdapter().getView(position, null, list).findViewById(R.id.img_calender).performClick();
        Intent event = shadowOf(home).getNextStartedActivity();
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        // Formats in 24-hour HH:mm, so 2 PM to 4 PM reads "14:00-16:00". A missing extra reads as
        // 0, the epoch, and formats as that instant in the event zone.
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(event.getLongExtra("beginTime", 0)), EVENT_ZONE).format(hm)
                + "-" + LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(event.getLongExtra("endTime", 0)), EVENT_ZONE).format(hm);
    }

    @org.junit.Test
    public void practiceCourtsListSearchAndCalendarButton() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment courts = AppTestSupport.openMenuEntry(home, "Practice Courts");
        ListView list = (ListView) courts.getView().findViewById(R.id.listView);
        // The feed loads asynchronously, so the test waits for all five rows before reading them.
        waitForCount(list, 5);

        int[] row = {R.id.txt_court_name, R.id.txt_player_name, R.id.txt_start_time};
        // Times show as the feed gives them: "Not Before" keeps its prefix and "Followed By" has
        // no clock time.
        assertEquals(Arrays.asList("Centre Stadium|Anselm Korvath, Marek Solvang|09:00 AM",
                "Court 4|Ilias Drovnik, Pavo Quintarel|09:30 AM", "Grandstand|Luc Andrevain, Soren Haltbek|Not Before 11:00 AM",
                "Grandstand|Bastien Orlay, Teodor Vanmark|Followed By",
                "Practice Court 7|Niko Tavelli, Emre Kostadin, Yan Perloff|01:00 PM"), rows(list, row));

        // the search bar keeps the rows whose court, players or time hold the text
        assertEquals(View.VISIBLE, courts.getView().findViewById(R.id.lyt_search).getVisibility());
        EditText search = (EditText) courts.getView().findViewById(R.id.txt_search);
        // The lower-case "kostadin" matches a capitalised name, so the search ignores case.
        search.setText("kostadin");
        waitForCount(list, 1);
        assertEquals("Practice Court 7|Niko Tavelli, Emre Kostadin, Yan Perloff|01:00 PM", rows(list, row).get(0));
        // Cancel clears the search, and the five rows come back.
        courts.getView().findViewById(R.id.tvCancel).performClick();
        waitForCount(list, 5);

        // the calendar button asks for the calendar first, then opens the event editor
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_calender).performClick();
        // The first click only asks for READ_CALENDAR; the editor does not open yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALENDAR, asked.requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The editor opens after READ_CALENDAR alone is granted, even though a second result,
        // DENIED, comes with it.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Anselm Korvath, Marek Solvang", event.getStringExtra("title"));
        // The location joins the row's court and the event's name with " | ".
        assertEquals("Centre Stadium | Lakeside Open", event.getStringExtra("eventLocation"));
        assertEquals(AppTestSupport.BASE + "/pages/welcome.html", event.getStringExtra("description"));
        // The event starts at the row's 09:00 AM on the feed's day, in the event zone.
        assertEquals(at(LocalDate.of(2026, 12, 17), 9, 0), event.getLongExtra("beginTime", 0));
    }

    @org.junit.Test
    public void practiceTimesFollowNotBeforeFollowedByAndEndTimes() throws Exception {
        // One day holds four events on two courts, each court's list starting with a "Not Before"
        // or a fixed time, and one event with an end time.
        AppTestSupport.serveWith(folder.getRoot(), "feeds/practice_courts.xml", "<events day=\"2026-12-17\">"
                + "<event court=\"Stadium 1\" starttime=\"Not Before 10:00 AM\"><players><player firstname=\"A\" lastname=\"B\"/><player firstname=\"C\" lastname=\"D\"/></players></event>"
                + "<event court=\"Stadium 1\" starttime=\"Followed By\"><players><player firstname=\"E\" lastname=\"F\"/><player firstname=\"G\" lastname=\"H\"/></players></event>"
                + "<event court=\"Court 4\" starttime=\"02:00 PM\" endtime=\"04:30 PM\"><players><player firstname=\"I\" lastname=\"J\"/><player firstname=\"K\" lastname=\"L\"/></players></event>"
                + "<event court=\"Court 4\" starttime=\"Not Before 05:00 PM\"><players><player firstname=\"M\" lastname=\"N\"/><player firstname=\"O\" lastname=\"P\"/></players></event>"
                + "</events>");
        HomeScreenActivity2 home = AppTestSupport.home();
        // Granting before the screen opens lets each calendar click start the editor directly.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        ListView list = (ListView) AppTestSupport.openMenuEntry(home, "Practice Courts").getView().findViewById(R.id.listView);
        waitForCount(list, 4);

        // a list may start with a "Not Before" row; "Followed By" starts when the row before ends;
        // an end time gives whole hours, no end time one hour
        List<String> times = new ArrayList<String>();
        for (int i = 0; i < 4; i++)
            times.add(calendarTimes(home, list, i));
        // Traced: "Not Before 10:00 AM" with no end gives 10:00–11:00. "Followed By" starts at
        // 11:00 and lasts an hour. 02:00–04:30 PM is 2.5 hours, cut to 2 whole hours, ending at
        // 16:00. "Not Before 05:00 PM" gives 17:00–18:00.
        assertEquals(Arrays.asList("10:00-11:00", "11:00-12:00", "14:00-16:00", "17:00-18:00"), times);
    }

    private static ViewPager loadedPager(final Fragment oop) throws Exception {
        final ViewPager pager = (ViewPager) oop.getView().findViewById(R.id.pager);
        return ScheduleJobsTest.waitFor(new Callable<ViewPager>() {
            @Override
            public ViewPager call() {
                // The pager has an adapter only once the days have been loaded.
                return pager.getAdapter() != null ? pager : null;
            }
        });
    }

    /** The list of the pager's page at position, once the page has its rows. */
    private static ListView pageList(ViewPager pager, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter.instantiateItem hands back the page fragment already added for that
        // position, so the list read is the one in the pager.
        Fragment page = (Fragment) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
        return (ListView) page.getView().findViewById(R.id.listView);
    }

    private static List<String> tabs(Fragment oop) {
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) oop.getView().findViewById(R.id.pager_tab);
        List<String> tabs = new ArrayList<String>();
        // Stops at the first position without a tab view; titles are trimmed before being
        // compared.
        for (int i = 0; strip.getTabViewAtPosition(i) != null; i++)
            tabs.add(text(strip.getTabViewAtPosition(i), R.id.text).trim());
        return tabs;
    }

    @org.junit.Test
    public void orderOfPlayAsksForTheCalendarThenShowsDaysMatchesAndSearch() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment oop = AppTestSupport.openMenuEntry(home, "Order of Play");

        // read access first, then write access; the page loads once both are given
        for (String permission : new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}) {
            // Each round checks the latest request, so the write request must come only after the
            // read grant has been delivered.
            ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
            assertEquals(permission, asked.requestedPermissions[0]);
            shadowOf(home.getApplication()).grantPermissions(permission);
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        ViewPager pager = loadedPager(oop);
        assertEquals(Arrays.asList("Wednesday December 16", "Thursday December 17", "Friday December 18",
                "Saturday December 19"), tabs(oop));
        assertEquals(0, pager.getCurrentItem());
        int[] row = {R.id.dayDate, R.id.txt_court_name, R.id.txt_player_name, R.id.txt_start_time};
        // Only the first match of a day carries the display date; the other rows start with an
        // empty field.
        List<String> day = Arrays.asList("Wednesday, December 16, 2026|Centre Stadium - Match 1|A. Korvath vs S. Haltbek|11:00 AM",
                "|Centre Stadium - Match 2|M. Solvang vs B. Orlay|Followed By",
                "|Centre Stadium - Match 3|I. Drovnik vs T. Vanmark|Not Before 3:00 PM",
                "|Grandstand - Match 1|P. Quintarel vs N. Tavelli|12:00 NOON",
                "|Grandstand - Match 2|L. Andrevain vs E. Kostadin|Followed By");
        assertEquals(day, rows(pageList(pager, 0), row));

        // the search keeps the day's matches on the court searched for; clearing it brings all back
        EditText search = (EditText) oop.getView().findViewById(R.id.txt_search);
        search.setText("stadium 2");
        waitForCount(pageList(pager, 0), 2);
        // The filter leaves two rows, the full day's rows at indices 3 and 4.
        assertEquals(day.subList(3, 5), shownRows(pageList(pager, 0), row));
        oop.getView().findViewById(R.id.tvCancel).performClick();
        waitForCount(pageList(pager, 0), 5);
        List<String> shown = shownRows(pageList(pager, 0), row);
        assertTrue(shown.size() > 2);
        // Only laid-out rows are compared after clearing, so the check takes the prefix of the
        // full day that fits on screen.
        assertEquals(day.subList(0, shown.size()), shown);

        ListView list = pageList(pager, 0);
        // Row 3 is "12:00 NOON". Its event runs 12:00–14:00, two hours, against a practice row's
        // one hour when it has no end time.
        list.getAdapter().getView(3, null, list).findViewById(R.id.img_calender).performClick();
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals("P. Quintarel vs N. Tavelli", event.getStringExtra("title"));
        assertEquals("Grandstand - Match 1 | Lakeside Open", event.getStringExtra("eventLocation"));
        assertEquals(at(LocalDate.of(2026, 12, 16), 12, 0), event.getLongExtra("beginTime", 0));
        assertEquals(at(LocalDate.of(2026, 12, 16), 14, 0), event.getLongExtra("endTime", 0));
    }

    private static String oopDay(LocalDate day, String matchup) {
        // Each day has one court with two matches, the second "Followed By". DisplayDate uses
        // "EEEE, MMMM d, yyyy" in the US locale, and ISODate is LocalDate's yyyy-MM-dd form.
        return "<Day><DisplayDate>" + day.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))
                + "</DisplayDate><ISODate>" + day + "</ISODate><Court><CourtName>Stadium 1</CourtName><Matches>"
                + "<Match seq=\"1\"><NotBefore>11:00 AM</NotBefore><MatchupDisplayLine>" + matchup + "</MatchupDisplayLine></Match>"
                + "<Match seq=\"2\"><NotBefore>Followed By</NotBefore><MatchupDisplayLine>X vs Y</MatchupDisplayLine></Match>"
                + "</Matches></Court></Day>";
    }

    private static String oop(String days) {
        // Wraps the days in the element nesting the order-of-play feed is parsed from.
        return "<TournamentOOP><OOPWrapper><OOPXML><OOP><Schedule>" + days + "</Schedule></OOP></OOPXML></OOPWrapper></TournamentOOP>";
    }

    /** Opens the order of play the way its menu entry does, with this feed and day key. */
    private static Fragment openOrderOfPlay(HomeScreenActivity2 home, String feed, String day) throws Exception {
        // Builds a one-entry plist dict of type bnp-oop, whose value is "bnp-oop|" plus the feed
        // URL with the day key as its gamedayScheduleDayKey query; current_element is the parsed
        // dict passed on.
        PListParser tab = new PListParser();
        tab.parse(new ByteArrayInputStream(("<plist><dict><key>name</key><string>Order of Play</string><key>type</key>"
                + "<string>bnp-oop</string><key>value</key><string>bnp-oop|" + AppTestSupport.BASE + "/feeds/" + feed
                + "?gamedayScheduleDayKey=" + day + "</string><key>order</key><string>2</string></dict></plist>")
                .getBytes(StandardCharsets.UTF_8)));
        // Captured so shownAfter waits for the new fragment. Each call in a test replaces the one
        // shown before it.
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The order passed to changeFragment, 2, matches the dict's own order.
        TheApplication.global.changeFragment(TheApplication.global.handleScreenOptionClick(home, "Order of Play",
                tab.current_element, false, true, false), home, false, 2);
        return AppTestSupport.shownAfter(home, before);
    }

    @org.junit.Test
    public void orderOfPlayDayTabsSortedTodaySelectedTomorrowAlone() throws Exception {
        LocalDate today = LocalDate.now(EVENT_ZONE);
        DateTimeFormatter tab = DateTimeFormatter.ofPattern("EEEE MMMM dd", Locale.US);
        // oop_days lists its days out of order (tomorrow, yesterday, today); oop_past holds only
        // days before today.
        AppTestSupport.serveWith(folder.getRoot(),
                "feeds/oop_days.xml", oop(oopDay(today.plusDays(1), "Tomorrow vs One") + oopDay(today.minusDays(1), "Yesterday vs One")
                        + oopDay(today, "Today vs One")),
                "feeds/oop_past.xml", oop(oopDay(today.minusDays(2), "Past vs One") + oopDay(today.minusDays(1), "Past vs Two")));
        HomeScreenActivity2 home = AppTestSupport.home();
        // Both calendar permissions are granted up front, so no permission request holds up any of
        // the four loads.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The tab pattern zero-pads the day of month, unlike the feed's display date.
        List<String> sorted = Arrays.asList(today.minusDays(1).format(tab), today.format(tab), today.plusDays(1).format(tab));

        Fragment all = openOrderOfPlay(home, "oop_days.xml", "all");
        // With the "all" key, the first tab is selected.
        assertEquals(0, loadedPager(all).getCurrentItem());
        assertEquals(sorted, tabs(all));

        Fragment todays = openOrderOfPlay(home, "oop_days.xml", "today");
        ViewPager pager = loadedPager(todays);
        assertEquals(sorted, tabs(todays));
        // With "today", the selected tab is index 1, today's tab after the days are sorted.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Today vs One", text(pageList(pager, 1).getAdapter().getView(0, null, null), R.id.txt_player_name));

        Fragment tomorrows = openOrderOfPlay(home, "oop_days.xml", "tomorrow");
        pager = loadedPager(tomorrows);
        // With "tomorrow", only tomorrow's day is kept as a tab.
        assertEquals(Arrays.asList(today.plusDays(1).format(tab)), tabs(tomorrows));
        assertEquals("Tomorrow vs One", text(pageList(pager, 0).getAdapter().getView(0, null, null), R.id.txt_player_name));

        // no day for tomorrow: the config's message for the day key
        openOrderOfPlay(home, "oop_past.xml", "tomorrow");
        AlertDialog dialog = ScheduleJobsTest.waitFor(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                // ProgressDialog extends AlertDialog, so the latest dialog may be the loading one;
                // it is skipped until the message dialog appears.
                return latest instanceof ProgressDialog ? null : latest;
            }
        });
        // The message shown is the config's text for the "tomorrow" key when the feed has no such
        // day.
        assertEquals("No matches tomorrow.", shadowOf(dialog).getMessage().toString());
    }
}
