/*
 * Exercises the roster screen and the bio it opens. loaded waits until the list holds more than
 * its first row, and rows reads each player row as its number and name. The tests check name order
 * and number order, a row's position letters and thumbnail, and the bio activity a tap starts.
 * Adapter row 0 is the tab row holding the name and number buttons, so player rows start at index
 * 1, and taps use positions that count that row. The second test serves its own small roster to
 * cover players without numbers and a missing bio.
 */
package com.evnolin.uscgameday.feed;

import static com.evnolin.uscgameday.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.jalrotec.bnp.R;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Job 6: the roster from the side menu, its name/number filter, and a player's bio. */
@RunWith(RobolectricTestRunner.class)
public class RosterJobTest {

    /**
     * JUnit rule wrapping each test with AppTestSupport's backend, whose BASE address the served
     * roster and bios use.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * Fresh root for each test, into which serveWith places small_roster.xml.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ListView loaded(Fragment roster) throws Exception {
        final ListView list = (ListView) roster.getView().findViewById(R.id.listView);
        return AppTestSupport.waitFor(new Callable<ListView>() {
            public ListView call() {
                // Row 0, the tab row, is present before any players load, so a count above one
                // means the roster has arrived.
                return list.getAdapter().getCount() > 1 ? list : null;
            }
        });
    }

    /** Each player row as "number name", after the filter row. */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        // Starting at 1 skips the tab row.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The number text already carries its # sign, so an empty number reads as a bare "#".
            rows.append(text(row, R.id.textView_number)).append(' ').append(text(row, R.id.textView)).append(';');
        }
        return rows.toString();
    }

    @org.junit.Test
    public void rosterEntryListsPlayersByNameOrNumberAndOpensABio() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment shown = AppTestSupport.openMenuEntry(home, "Roster");
        assertTrue(shown instanceof RosterFragment);
        ListView list = loaded(shown);

        // players only (not the coach), by last name, with the position's first letters and a thumb
        assertEquals("#24 Owen Marsk;#7 Jonah Pellworth;#22 Rafe Quillan;#11 Eli Tresk;#45 Caleb Vantor;", rows(list));
        final View first = list.getAdapter().getView(1, null, list);
        // The row shows the position's initial letters, while the bio later spells the position
        // out.
        assertEquals("DB", text(first, R.id.textView_position));
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                ImageView thumb = (ImageView) first.findViewById(R.id.profile_thumb);
                // The thumb starts as the sc_logo placeholder, so any drawable not created from
                // that resource means the player's image has replaced it.
                return shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.sc_logo ? thumb : null;
            }
        });

        // the number tab orders by number
        View tabs = list.getAdapter().getView(0, null, list);
        // Name order is the default tab.
        assertTrue(((RadioButton) tabs.findViewById(R.id.button_name)).isChecked());
        ((RadioButton) tabs.findViewById(R.id.button_number)).setChecked(true);
        // Checking the number button re-sorts at once and compares numerically, so 7 comes before
        // 11.
        assertEquals("#7 Jonah Pellworth;#11 Eli Tresk;#22 Rafe Quillan;#24 Owen Marsk;#45 Caleb Vantor;", rows(list));

        // a player opens the bio: number and position at once, the rest from the bio feed
        list.performItemClick(null, 4, 4);
        // The bio opens as a separate activity, not as a fragment in the home screen.
        final Activity bio = AppTestSupport.next(home);
        assertTrue(bio instanceof DetailActivity2);
        final WebView synopsis = (WebView) bio.findViewById(R.id.webView);
        // The synopsis html comes later from the bio feed, so the callable yields null until the
        // WebView has been given data.
        String html = AppTestSupport.waitFor(new Callable<String>() {
            public String call() {
                return shadowOf(synopsis).getLastLoadDataWithBaseURL() == null ? null
                        : shadowOf(synopsis).getLastLoadDataWithBaseURL().data;
            }
        });
        View page = bio.getWindow().getDecorView();
        // Number and position are shown at once from the roster row; the position text is spelled
        // out here, after a separator.
        assertEquals("#24", text(page, R.id.playerNumber));
        assertEquals(" | Defensive Back", text(page, R.id.playerPosition));
        // Class, birth date, height and weight each keep their own label, separator and trailing
        // space, as the exact strings show.
        assertEquals("Class: Senior", text(page, R.id.playerClass));
        assertEquals("Born: October 30, 2004 ", text(page, R.id.playerDOB));
        assertEquals(" | 6-0 ", text(page, R.id.playerHeight));
        assertEquals(" 192 lbs", text(page, R.id.playerWeight));
        // Year headings in the synopsis are wrapped in a coloured, bold span.
        assertTrue(html, html.contains("<span style=\"color:#3c3c3c\"><strong>2026:</strong></span> Four interceptions"));
    }

    @org.junit.Test
    public void unnumberedPlayersSortLastAndAMissingBioSaysSo() throws Exception {
        // Player template filled by String.format with a bio id, first name, last name and number.
        // Every player points its details at the same bios address.
        String player = "<player><bio_id>%s</bio_id><details>" + AppTestSupport.BASE + "/feeds/bios</details>"
                + "<first_name>%s</first_name><last_name>%s</last_name><number>%s</number><position>WR</position></player>";
        // The staff entry must not appear among the rows.
        AppTestSupport.serveWith(folder.getRoot(), "feeds/small_roster.xml", "<roster>"
                + String.format(player, "301", "Ada", "Zorn", "12")
                + String.format(player, "302", "Bo", "Amsel", "")
                + String.format(player, "303", "Cy", "Moor", "3")
                + "<staff><bio_id>390</bio_id><first_name>Dee</first_name><last_name>Ames</last_name></staff></roster>");
        HomeScreenActivity2 home = AppTestSupport.home();
        Bundle args = new Bundle();
        args.putString("titleimage", "Squad");
        // The url argument puts the roster-cbs| prefix ahead of the served address.
        args.putString("url", "roster-cbs|" + AppTestSupport.BASE + "/feeds/small_roster.xml");
        RosterFragment roster = new RosterFragment();
        roster.setArguments(args);
        ListView list = loaded(SliceTestData.show(home, roster));

        // By name, the unnumbered player comes first alphabetically and shows a bare "#".
        assertEquals("# Bo Amsel;#3 Cy Moor;#12 Ada Zorn;", rows(list));
        ((RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.button_number)).setChecked(true);
        // By number, the numbers compare as numbers, so 3 comes before 12, and the blank number
        // sorts last.
        assertEquals("#3 Cy Moor;#12 Ada Zorn;# Bo Amsel;", rows(list));

        // a player whose bio the server does not have
        list.performItemClick(null, 3, 3);
        AppTestSupport.next(home);
        // The bio activity reports the failure in a dialog showing the app's general problem
        // message.
        assertEquals(home.getString(R.string.problem_error_msg), SliceTestData.dialogMessage());
    }
}
