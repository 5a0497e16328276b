/*
 * Runs the players screen end to end, against the backend rule's data and against draw feeds
 * written into a temporary folder. The first test opens Players from the side menu and waits for
 * the list adapter. It then checks the rows, the thumbnails loaded by Glide, the ad web view and
 * its link, the name search, and the detail pager, whose follow switch feeds back into the list.
 * draw builds one Event element of player XML, and open shows a fragment with a fixed argument
 * bundle aimed at a given feed. With these, the later tests check how a draw is picked and shown,
 * the empty message, and opening a player page.
 */
package com.evnolin.uscgameday.atp_players;

import static com.evnolin.uscgameday.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.UniversalActivity;
import com.evnolin.uscgameday.feed.SliceTestData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrotec.bnp.R;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Job 5: the tournament players from the side menu, their thumbs, search and ad, and a player's
 * page with its follow switch.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersJobTest {

    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * serveWith writes feed files under this folder's root, and JUnit deletes the folder after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @org.junit.Test
    public void playersEntryListsTheDrawAndFollowsAPlayerFromItsPage() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment shown = AppTestSupport.openMenuEntry(home, "Players");
        assertTrue(shown instanceof ATPPlayersFragments);
        final ListView list = (ListView) shown.getView().findViewById(R.id.listView);
        // The adapter is set only after the feed loads, so the test waits for it before counting
        // rows.
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                return list.getAdapter() != null ? list : null;
            }
        });

        // the men's singles draw only, in the feed's order, ranks and a follow column
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Rank", text(shown.getView(), R.id.txt_rank));
        assertEquals("Follow", text(shown.getView(), R.id.txt_notification));
        // The rows are built once through the adapter with no view to reuse, so later checks see
        // these exact views, including the image Glide loads into row 0 afterwards.
        final View[] rows = new View[6];
        for (int i = 0; i < rows.length; i++)
            rows[i] = list.getAdapter().getView(i, null, list);
        assertEquals("Anselm Korvath", text(rows[0], R.id.listitem));
        assertEquals("4", text(rows[0], R.id.rank));
        assertEquals("Marek Solvang", text(rows[1], R.id.listitem));
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.checkBox).getVisibility());

        // thumbs come from each player's image address; a player without one keeps the default
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                // The thumb counts as loaded once the drawable becomes a TransitionDrawable; its
                // layer 1 holds the Glide bitmap that is checked next.
                return ((ImageView) rows[0].findViewById(R.id.image)).getDrawable() instanceof TransitionDrawable ? rows : null;
            }
        });
        TransitionDrawable thumb = (TransitionDrawable) ((ImageView) rows[0].findViewById(R.id.image)).getDrawable();
        assertTrue(thumb.getDrawable(1) instanceof GlideBitmapDrawable);
        assertEquals("Luc Andrevain", text(rows[4], R.id.listitem));
        assertFalse(((ImageView) rows[4].findViewById(R.id.image)).getDrawable() instanceof TransitionDrawable);

        // the ad shows its code, and its link opens in the app's browser screen
        WebView ad = (WebView) shown.getView().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(shadowOf(ad).getLastLoadData().data.contains("Court-side seats on sale"));
        // Passing the link straight to the client's shouldOverrideUrlLoading starts the app's
        // browser activity with the address in its "url" extra, instead of the ad loading it.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, AppTestSupport.BASE + "/pages/welcome.html");
        Intent adLink = shadowOf(home).getNextStartedActivity();
        assertEquals(UniversalActivity.class.getName(), adLink.getComponent().getClassName());
        assertEquals(AppTestSupport.BASE + "/pages/welcome.html", adLink.getStringExtra("url"));

        // search narrows the list by name; clearing it brings the draw back
        EditText search = (EditText) shown.getView().findViewById(R.id.txt_search);
        // The upper-case query "VANG" still finds Solvang, so the match ignores case.
        search.setText("VANG");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Marek Solvang", text(list.getAdapter().getView(0, null, list), R.id.listitem));
        search.setText("");
        assertEquals(6, list.getAdapter().getCount());

        // the row opens the player's page in the pager of the draw
        rows[1].findViewById(R.id.ll).performClick();
        Activity detail = AppTestSupport.next(home);
        assertTrue(detail instanceof ATPPlayerDetailActivity);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        // The pager holds all six players and opens at index 1, the row that was tapped.
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // The page is found by its first name rather than taken at child 1, because the pager's
        // child order need not match item positions.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("Marek".equals(text(pager.getChildAt(i), R.id.player_first_name)))
                page = pager.getChildAt(i);
        }
        assertEquals("Solvang", text(page, R.id.last_name));
        assertEquals("9", text(page, R.id.tv_rank));
        // Height is shown in feet and inches with centimetres, and weight in pounds with
        // kilograms.
        assertEquals("6'1''(185cm)", text(page, R.id.tv_height));
        assertEquals("176 lbs (80 kg)", text(page, R.id.tv_weight));
        assertEquals("Left-Handed", text(page, R.id.tv_plays));
        assertEquals("$9,870,500", text(page, R.id.tv_prizemoney));
        assertEquals("Follow", text(page, R.id.textview));

        // following subscribes the player's topic, and the list's switch shows it
        ((Switch) page.findViewById(R.id.notification)).setChecked(true);
        // Idling runs the posted subscribe work, so the topic list is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("player_sl02"));
        // A freshly built row reads the saved follow state, so its switch shows checked without
        // the list being touched.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((Switch) row.findViewById(R.id.checkBox)).isChecked());
    }

    /**
     * The varargs come in fours (id, first name, last name, rank) and each four becomes one
     * Player. For example, draw("M", "0", "a1", "Ivo", "Stark", "30") yields an Event with
     * MainQualyDrawType "M", IsDoubles "0" and one player ranked 30. A count that is not a
     * multiple of four throws ArrayIndexOutOfBoundsException.
     */
    private static String draw(String type, String doubles, String... idFirstLastRank) {
        StringBuilder xml = new StringBuilder("<Event MainQualyDrawType=\"" + type + "\" IsDoubles=\"" + doubles + "\">");
        for (int i = 0; i < idFirstLastRank.length; i += 4)
            xml.append("<Player><PlayerId>").append(idFirstLastRank[i]).append("</PlayerId><FirstName>")
                    .append(idFirstLastRank[i + 1]).append("</FirstName><LastName>").append(idFirstLastRank[i + 2])
                    .append("</LastName><RankRoll>").append(idFirstLastRank[i + 3]).append("</RankRoll></Player>");
        return xml.append("</Event>").toString();
    }

    /**
     * Only the feed and the doubles flag vary. The other values are fixed: the draw type is "m",
     * ranks are shown and sorted by rank, and names come out last name first in upper case, as in
     * "LUND KAI". SliceTestData.show returns the fragment once it is on screen.
     */
    private static ATPPlayersFragments open(HomeScreenActivity2 home, String feed, String isDoubles) throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("titleimage", "Draws");
        args.putString("url", AppTestSupport.BASE + "/feeds/" + feed);
        args.putString("mainqualydrawtype", "m");
        args.putString("isdoubles", isDoubles);
        args.putString("showranks", "true");
        args.putString("sort", "rank");
        args.putString("nameOrder", "lf");
        args.putString("namecase", "upper");
        args.putString("channelprefix", "tour");
        args.putString("noplayersmessage", "No players in this draw.");
        ATPPlayersFragments players = new ATPPlayersFragments();
        players.setArguments(args);
        return SliceTestData.show(home, players);
    }

    @org.junit.Test
    public void matchingDrawsAreSortedAndTheFirstIsShownAndSearched() throws Exception {
        // The feed holds three Events: two singles draws of type "M" (led by ranks 30 and 5) and
        // one doubles draw.
        AppTestSupport.serveWith(folder.getRoot(), "feeds/two_draws.xml", "<TournamentPlayerList>"
                + draw("M", "0", "a1", "Ivo", "Stark", "30", "a2", "Noel", "Brand", "31")
                + draw("M", "1", "d1", "Ray", "Moss", "1", "d2", "Tom", "Moss", "2")
                + draw("M", "0", "b1", "Kai", "Lund", "5", "b2", "Per", "Vik", "6", "b3", "Ole", "Brandt", "7")
                + "</TournamentPlayerList>");
        HomeScreenActivity2 home = AppTestSupport.home();

        // the draw type and doubles flag pick two draws; the one whose first player ranks best shows
        ATPPlayersFragments players = open(home, "two_draws.xml", "0");
        final ListView list = (ListView) players.getView().findViewById(R.id.listView);
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                return list.getAdapter() != null ? list : null;
            }
        });
        // The draw led by rank 5 beats the one led by 30, so its three players show, sorted by
        // rank, with LUND KAI first.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("LUND KAI", text(list.getAdapter().getView(0, null, list), R.id.listitem));

        // the search looks in that same draw
        ((EditText) players.getView().findViewById(R.id.txt_search)).setText("brand");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("BRANDT OLE", text(list.getAdapter().getView(0, null, list), R.id.listitem));

        // no draw of the asked kind: the configured message
        open(home, "two_draws.xml", "2");
        assertEquals("No players in this draw.", SliceTestData.dialogMessage());
    }

    @org.junit.Test
    public void playerPageOpensWhenTheEntryHasNoRankNavigation() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        // open(...) gives no "ranknav", as an entry without that key does
        final ListView list = (ListView) open(home, "tournament_players.xml", "0").getView().findViewById(R.id.listView);
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                return list.getAdapter() != null ? list : null;
            }
        });
        // Row 0 is the player ranked first, and tapping it must open the pager even though the
        // bundle has no "ranknav" key.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll).performClick();
        ViewPager pager = (ViewPager) AppTestSupport.next(home).findViewById(R.id.view_pager);
        // The first page shows the first name in upper case, following the bundle's namecase
        // value.
        assertEquals("ANSELM", text(pager.getChildAt(0), R.id.player_first_name));
    }
}
