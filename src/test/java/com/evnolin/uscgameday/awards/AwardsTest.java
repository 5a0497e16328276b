/*
 * Drives the awards section end to end under Robolectric. It opens the side menu entry and waits
 * for the three-tab pager, reads rows from each tab's list, and taps rows to reach the award,
 * player and historic detail screens. The feeds arrive off the main thread, so most helpers poll
 * through AppTestSupport.waitFor until a view has been filled. Stats filed by one test would
 * otherwise still be there in the next, so every test starts by clearing them. The last tests swap
 * served files through serveWith so that one stage of the feed chain comes back empty or missing.
 */
package com.evnolin.uscgameday.awards;

import static com.evnolin.uscgameday.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.project_trojan.awards.AwardsDetail;
import com.evnolin.project_trojan.awards.HistoricDetail;
import com.evnolin.project_trojan.awards.PlayerDetail_old;
import com.evnolin.project_trojan.awards.PlayerStatsSessionData;
import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.feed.DetailActivity2;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.jalrotec.bnp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.welrivel.tabs.Awards_TabNew;


import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Awards Watch from the side menu: the chain of feeds from the awards home XML to the players,
 * stats, awards and history lists, and the screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardsTest {

    /**
     * Serves the feeds these tests read; the counts asserted below (six players, six awards, four
     * past winners) are what it serves.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    @Before
    public void setUp() throws Exception {
        // Without this, the size checks on the totals, games and past-season lists would also
        // count rows filed by an earlier test in the same process.
        clearStats();
    }

    /** The session's stats stay in static lists for as long as the process lives. */
    static void clearStats() {
        PlayerStatsSessionData.player_stats_data_url = null;
        PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.clear();
        PlayerStatsSessionData.playerCurrentSeasonList_GAMES.clear();
        PlayerStatsSessionData.playertSeasonList_PAST.clear();
    }

    /** The awards screen from the menu entry, once its pager holds the three tabs. */
    static ViewPager openAwards(HomeScreenActivity2 home) throws Exception {
        // openMenuEntry answers with the fragment the menu tap put on screen, which must be the
        // awards tab host.
        Fragment awards = AppTestSupport.openMenuEntry(home, "Awards Watch");
        assertEquals(Awards_TabNew.class, awards.getClass());
        final ViewPager pager = (ViewPager) awards.getView().findViewById(R.id.awards_view_pager);
        // The callable answers null until the pager is ready, so the wait lasts until the whole
        // feed chain has run and the adapter is in place.
        return AppTestSupport.waitFor(new Callable<ViewPager>() {
            @Override
            public ViewPager call() {
                // Three children means the pager has built a page for every tab, which tab() needs
                // because it picks a page view by index.
                return pager.getAdapter() != null && pager.getChildCount() == 3 ? pager : null;
            }
        });
    }

    /**
     * Selecting the page first, then taking the child with the same index, assumes the pager's
     * children sit in page order once all three exist.
     */
    static ListView tab(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        return (ListView) pager.getChildAt(page).findViewById(R.id.listViewAwards);
    }

    static String rowText(ListView list, int row, int id) {
        // Asks the adapter for a fresh row view instead of reading an on-screen child, so any row
        // can be read whether or not it is laid out; id picks which text view in the row.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @org.junit.Test
    public void awardsWatchLoadsEveryStageAndShowsPlayersAwardsAndHistory() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        ViewPager pager = openAwards(home);

        // Once the pager is filled, the loading spinner must already be down.
        assertFalse(home._progressDialog.isShowing());
        ListView players = tab(pager, 0);
        assertEquals(6, players.getAdapter().getCount());
        assertEquals("Tomas  Varden", rowText(players, 0, R.id.textView));
        assertEquals("QB", rowText(players, 0, R.id.textViewPosition));
        ListView awards = tab(pager, 1);
        assertEquals(6, awards.getAdapter().getCount());
        assertEquals("Iron Anvil Award", rowText(awards, 1, R.id.textView));
        ListView history = tab(pager, 2);
        assertEquals(4, history.getAdapter().getCount());
        assertEquals("Gideon  Marsh", rowText(history, 3, R.id.textView));
        // the stats chain filed two totals, two games and two past seasons
        assertEquals(2, PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.size());
        assertEquals(2, PlayerStatsSessionData.playerCurrentSeasonList_GAMES.size());
        assertEquals(2, PlayerStatsSessionData.playertSeasonList_PAST.size());
        // The history stage records the address it fetched on the application object.
        assertEquals("http://127.0.0.1:8765/awards/history.xml", TheApplication.global.awards_history_fetch_url);
    }

    @org.junit.Test
    public void leavingAwardsWhileItsFirstFeedIsOnItsWayEndsQuietly() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment awards = AppTestSupport.openMenuEntry(home, "Awards Watch");
        // the first feed's reply is fetched and queued for the main thread, then the user goes back
        Thread.sleep(500);
        home.getSupportFragmentManager().popBackStackImmediate();
        // Each pass gives background threads real time to post, then runs what the main looper has
        // queued, so the late reply is handled after the fragment is gone; the test passes only if
        // that ends without an exception.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // A null activity confirms the fragment was detached before the reply arrived.
        assertNull(awards.getActivity());
    }

    static LinearLayout list(Activity activity, int id) {
        return (LinearLayout) activity.findViewById(id);
    }

    /** The fragment the detail screen shows in its container once it is there. */
    static Fragment shown(final FragmentActivity activity) throws Exception {
        return AppTestSupport.shownAfter(activity, null);
    }

    /** The feed screen shown with the feed at url, once it lists its items. */
    static ListView feedShown(FragmentActivity detail, String url) throws Exception {
        Fragment feed = shown(detail);
        assertEquals(FeedFragmentV.class, feed.getClass());
        // The feed screen is told what to load only through its "url" argument, so this checks
        // which feed the tap chose.
        assertEquals(url, feed.getArguments().getString("url"));
        final ListView items = (ListView) feed.getView().findViewById(R.id.listView);
        return AppTestSupport.waitFor(new Callable<ListView>() {
            @Override
            public ListView call() {
                // Waits for at least one item, not just an adapter, because the adapter can be set
                // before the feed has been parsed.
                return items.getAdapter() != null && items.getAdapter().getCount() > 0 ? items : null;
            }
        });
    }

    @org.junit.Test
    public void awardDetailShowsTheTrophyItsListsAndNews() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        // The click listener is given only a position; a null view and id 0 are enough for the
        // first award row.
        tab(openAwards(home), 1).performItemClick(null, 0, 0);
        final FragmentActivity detail = (FragmentActivity) AppTestSupport.next(home);
        assertEquals(AwardsDetail.class, detail.getClass());
        final View news = detail.findViewById(R.id.awards_in_the_news);
        // the news section shows once its feed is found to hold items
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                // The news section is checked only after the news feed has been stored, because it
                // stays hidden until then.
                return TheApplication.global.feedDict.size() > 0 && news.getVisibility() == View.VISIBLE ? news : null;
            }
        });

        assertEquals("Lantern Trophy", text(detail.getWindow().getDecorView(), R.id.trophy_name_textview));
        assertEquals("USC Watch Lists", text(detail.getWindow().getDecorView(), R.id.usc_watch_list_label));
        LinearLayout watch = list(detail, R.id.trophy_watch_list_layout);
        assertEquals(2, watch.getChildCount());
        assertEquals("Milo Brantwick", text(watch.getChildAt(1), R.id.watchlist_text));
        assertEquals("Ivo Marchetti, Emberfield", text(list(detail, R.id.trophy_other_watch_list_layout).getChildAt(1), R.id.watchlist_text));
        assertEquals(2, list(detail, R.id.trophy_usc_winner_list_layout).getChildCount());

        // The news section opens its feed inside the detail screen, so the feed is looked up there
        // rather than on a new activity.
        news.performClick();
        ListView items = feedShown(detail, AppTestSupport.BASE + "/awards/news/lantern_news.xml");
        assertEquals(2, items.getAdapter().getCount());

        // a name on the watch list opens that player
        watch.getChildAt(1).performClick();
        Activity player = AppTestSupport.next(detail);
        assertEquals(PlayerDetail_old.class, player.getClass());
        assertEquals("#4 Milo Brantwick", text(player.getWindow().getDecorView(), R.id.player_name_detail_textview));
    }

    /** The texts of the visible text views under view, in layout order, one "|" apart. */
    static String texts(View view) {
        // A hidden view hides its whole subtree; for example a layout holding a visible text "A"
        // and a gone text "B" gives "A|".
        if (view.getVisibility() != View.VISIBLE)
            return "";
        // Button extends TextView, so buttons are excluded here to keep their labels out of the
        // result.
        if (view instanceof TextView && !(view instanceof android.widget.Button))
            return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is neither a visible text
        // nor a group contributes an empty string.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** The player detail screen as the players tab opens it, with its statistics table open. */
    static View stats(int position) {
        // Builds the player screen straight from a "position" extra, as a tap on that players-tab
        // row would; it reads the player list that openAwards loaded earlier in the same test.
        Activity player = Robolectric.buildActivity(PlayerDetail_old.class,
                new Intent().putExtra("position", position)).setup().get();
        player.findViewById(R.id.statistics).performClick();
        return player.findViewById(R.id.awards_player_stats_layout);
    }

    @org.junit.Test
    public void playerDetailShowsBioAwardsStatsAndNews() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        tab(openAwards(home), 0).performItemClick(null, 0, 0);
        FragmentActivity player = (FragmentActivity) AppTestSupport.next(home);
        assertEquals(PlayerDetail_old.class, player.getClass());
        assertEquals("#7 Tomas Varden|Junior  QB    6-3, 215|@court_runner|Watch Lists|Lantern Trophy|Iron Anvil Award|",
                texts(player.findViewById(R.id.awards_player_other_details_layout)).split("Statistics")[0]);

        player.findViewById(R.id.statistics).performClick();
        View table = player.findViewById(R.id.awards_player_stats_layout);
        // Opening the statistics table hides the bio part, and pressing back later must bring it
        // back.
        assertEquals(View.GONE, player.findViewById(R.id.awards_player_other_details_layout).getVisibility());
        assertTrue(texts(table).startsWith("PASSING|CMP|ATT|CMP%|YDS|AVG|Season Totals|210|320|65.6|2650|8.3|League Games|"));
        // the table's footer opens the player's roster page
        ViewGroup rows = (ViewGroup) ((ViewGroup) table).getChildAt(0);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // The started intent is read without launching it, so only its target and its "url" extra
        // are checked.
        Intent roster = org.robolectric.Shadows.shadowOf(player).getNextStartedActivity();
        assertEquals(DetailActivity2.class.getName(), roster.getComponent().getClassName());
        assertEquals(AppTestSupport.BASE + "/awards/bios/1001.xml", roster.getStringExtra("url"));
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.awards_player_other_details_layout).getVisibility());

        player.findViewById(R.id.in_the_news).performClick();
        assertEquals(2, feedShown(player, AppTestSupport.BASE + "/awards/news/varden_news.xml").getAdapter().getCount());
        player.onBackPressed();
        player.findViewById(R.id.what_they_saying).performClick();
        feedShown(player, AppTestSupport.BASE + "/awards/news/varden_saying.xml");
        player.onBackPressed();

        ((LinearLayout) player.findViewById(R.id.watch_list_detail_layout)).getChildAt(1).performClick();
        Activity award = AppTestSupport.next(player);
        assertEquals(AwardsDetail.class, award.getClass());
        assertEquals("Iron Anvil Award", text(award.getWindow().getDecorView(), R.id.trophy_name_textview));
    }

    @org.junit.Test
    public void historicDetailShowsThePastWinnerWithLinks() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        tab(openAwards(home), 2).performItemClick(null, 0, 0);
        FragmentActivity winner = (FragmentActivity) AppTestSupport.next(home);
        assertEquals(HistoricDetail.class, winner.getClass());
        assertEquals("#12 Emrys Talbot|QB , 2019-2022|@court_runner|Awards Won|Lantern Trophy|Iron Anvil Award|Bio and Stats|Photos|",
                texts(((ViewGroup) winner.findViewById(R.id.fragment_container)).getChildAt(0)));

        winner.findViewById(R.id.bio_stats_lauout).performClick();
        assertEquals(2, feedShown(winner, AppTestSupport.BASE + "/awards/news/talbot_bio.xml").getAdapter().getCount());
        winner.onBackPressed();

        ((LinearLayout) winner.findViewById(R.id.history_awards_list_layout)).getChildAt(0).performClick();
        Activity award = AppTestSupport.next(winner);
        assertEquals("Lantern Trophy", text(award.getWindow().getDecorView(), R.id.trophy_name_textview));
    }

    /** The detail screen of that kind and list position, as the awards tabs open it. */
    static Activity detail(Class<? extends Activity> kind, int position) {
        // Like stats(), this opens a detail screen by position without a tap, relying on the lists
        // that openAwards loaded.
        return Robolectric.buildActivity(kind, new Intent().putExtra("position", position)).setup().get();
    }

    static LinearLayout rows(Activity activity, int id) {
        return (LinearLayout) activity.findViewById(id);
    }

    @org.junit.Test
    public void detailScreensFetchAListNotYetLoadedBeforeOpeningTheTappedName() throws Exception {
        openAwards(AppTestSupport.home());
        Activity lantern = detail(AwardsDetail.class, 0);

        // Clearing the list held on the application object makes the detail screen fetch it again
        // before it can open the tapped name.
        TheApplication.global.awardsPlayersList = null;
        rows(lantern, R.id.trophy_watch_list_layout).getChildAt(1).performClick();
        Activity player = AppTestSupport.next(lantern);
        assertEquals("#4 Milo Brantwick", text(player.getWindow().getDecorView(), R.id.player_name_detail_textview));

        // a winner who is no current player is looked up among the past winners
        TheApplication.global.awardsHistoryList = null;
        rows(lantern, R.id.trophy_usc_winner_list_layout).getChildAt(0).performClick();
        Activity winner = AppTestSupport.next(lantern);
        assertEquals("#12 Emrys Talbot", text(winner.getWindow().getDecorView(), R.id.history_name_textview));

        TheApplication.global.awardsAwardsList = null;
        rows(player, R.id.watch_list_detail_layout).getChildAt(0).performClick();
        assertEquals("Far Reach Award", text(AppTestSupport.next(player).getWindow().getDecorView(), R.id.trophy_name_textview));

        TheApplication.global.awardsAwardsList = null;
        rows(winner, R.id.history_awards_list_layout).getChildAt(1).performClick();
        assertEquals("Iron Anvil Award", text(AppTestSupport.next(winner).getWindow().getDecorView(), R.id.trophy_name_textview));
    }

    /** Taps an arrow over the first section of the stats table: that section's header and rows as text. */
    static String page(View table, int arrow) {
        // The table's first child holds the sections: child 0 is the header row with the arrows,
        // and child 1 holds the rows under it.
        ViewGroup sections = (ViewGroup) ((ViewGroup) table).getChildAt(0);
        // Each arrow tap moves the header and its rows by one page of up to five columns, and
        // blank cells fill out a short page.
        sections.getChildAt(0).findViewById(arrow).performClick();
        return texts(sections.getChildAt(0)) + texts(sections.getChildAt(1));
    }

    static int shows(View table, int arrow) {
        return ((ViewGroup) ((ViewGroup) table).getChildAt(0)).getChildAt(0).findViewById(arrow).getVisibility();
    }

    @org.junit.Test
    public void statsTableShowsEachPositionsColumnsWithZerosAsDashAndPagesThroughThem() throws Exception {
        openAwards(AppTestSupport.home());
        String[] firstRows = {"RUSHING|ATT|YDS|AVG|TD|LNG|Season Totals|180|950|5.3|9|64|",
                "RECEIVING|REC|YDS|AVG|TD|LNG|Season Totals|61|904|14.8|8|77|",
                "DEFENSE|TAC|LS|YDS|SACK|SYDS|Season Totals|79|11|33|5.0|29|",
                "KICKING|FGM|FGA|FG%|LNG|BLKD|Season Totals|14|18|77.8|49|1|",
                "PUNTING|NO|YDS|AVG|LNG|W20|Season Totals|44|1870|42.5|62|15|"};
        // Positions 1 to 5 map to firstRows[position - 1]; the actual text goes in as the failure
        // message, which builds a second screen just for that message.
        for (int position = 1; position <= 5; position++)
            assertTrue(texts(stats(position)), texts(stats(position)).startsWith(firstRows[position - 1]));
        // zero values show "-"; a feed without the player gives no row
        assertTrue(texts(stats(3)).contains("|vs Glasswater|7|1|3|-|-|@ Emberfield|"));
        assertTrue(texts(stats(4)).contains("|2029|7|9|77.8|49|-|Roster|"));
        assertTrue(texts(stats(5)).contains("|PUNTING|NO|YDS|AVG|LNG|W20|vs Glasswater|4|168|42.0|62|1|PUNTING|"));

        // a receiver's columns run on into his rushing, five at a time
        View receiver = stats(2);
        assertEquals("RECEIVING|YPG|||||Season Totals|75.3|||||League Games|77.4|||||", page(receiver, R.id.right_scroll_button));
        assertEquals("RUSHING|ATT|YDS|AVG|TD|LNG|Season Totals|5|40|8.0|-|15|League Games|3|24|8.0|-|15|",
                page(receiver, R.id.right_scroll_button));
        assertEquals("RUSHING|YPG|||||Season Totals|3.3|||||League Games|3.4|||||", page(receiver, R.id.right_scroll_button));
        // At the last page the right arrow is hidden, and three left taps bring the first page
        // back with the left arrow hidden.
        assertEquals(View.INVISIBLE, shows(receiver, R.id.right_scroll_button));
        page(receiver, R.id.left_arrow_button);
        page(receiver, R.id.left_arrow_button);
        assertTrue(page(receiver, R.id.left_arrow_button).startsWith(firstRows[1]));
        assertEquals(View.INVISIBLE, shows(receiver, R.id.left_arrow_button));

        // on a table of two pages the arrows still lead back and forth
        View punter = stats(5);
        assertEquals("PUNTING|50+|FC|BLKD|||Season Totals|9|11|-|||League Games|5|7|-|||", page(punter, R.id.right_scroll_button));
        assertEquals(View.VISIBLE, shows(punter, R.id.left_arrow_button));
        assertTrue(page(punter, R.id.left_arrow_button).startsWith(firstRows[4]));
        assertEquals(View.VISIBLE, shows(punter, R.id.right_scroll_button));
        // the kicker's extra points, made/attempted, by their made part
        assertEquals("KICKING|XP|XP%||||Season Totals|40/41|97.6||||League Games|24/25|96.0||||",
                page(stats(4), R.id.right_scroll_button));
    }

    /**
     * Each test gets a fresh folder, so files replaced through serveWith do not carry over to
     * other tests.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();

    @org.junit.Test
    public void aStatsIndexWithoutSeasonTotalsGoesOnToAwardsAndHistory() throws Exception {
        // The replaced stats index holds an empty season-totals element, so no totals are filed
        // but the chain must still load awards and history.
        AppTestSupport.serveWith(folder.getRoot(), "awards/stats/stats_index.xml", "<seasons><current-season-totals/></seasons>");
        HomeScreenActivity2 home = AppTestSupport.home();
        ViewPager pager = openAwards(home);

        assertFalse(home._progressDialog.isShowing());
        assertEquals(6, tab(pager, 1).getAdapter().getCount());
        assertEquals(4, tab(pager, 2).getAdapter().getCount());
        assertEquals(0, PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.size());
    }

    @org.junit.Test
    public void aMissingStatsIndexStopsTheChainThereWithTheSpinnerStoppedAndTheError() throws Exception {
        AppTestSupport.serveWith(folder.getRoot());
        // delete answers true only if the file existed, which confirms that serveWith had put the
        // stats index there.
        assertTrue(new File(folder.getRoot(), "awards/stats/stats_index.xml").delete());
        // The dialog showing before the tap is recorded so that the wait below does not take an
        // older dialog for the error.
        final Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment awards = AppTestSupport.openMenuEntry(home, "Awards Watch");
        // the missing feed comes back as an empty body, which the controller reports as 99999
        AlertDialog error = AppTestSupport.waitFor(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // ProgressDialog extends AlertDialog, so the loading spinner is excluded to catch
                // only the error dialog.
                return d != before && d != null && !(d instanceof android.app.ProgressDialog) ? d : null;
            }
        });
        assertEquals(home.getString(R.string.server_response_error_msg), shadowOf(error).getMessage().toString());
        assertFalse(home._progressDialog.isShowing());
        // With the chain stopped at the index, the pager never gets an adapter.
        assertEquals(null, ((ViewPager) awards.getView().findViewById(R.id.awards_view_pager)).getAdapter());
        // the players came; no stats, awards or history were asked for after the index
        assertEquals(6, TheApplication.global.awardsPlayersList.size());
        assertEquals(0, PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.size());
        assertEquals(null, TheApplication.global.awardsAwardsList);
    }
}
