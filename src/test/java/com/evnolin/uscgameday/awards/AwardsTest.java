package com.evnolin.uscgameday.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.project_trojan.awards.PlayerStatsSessionData;
import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welrivel.tabs.Awards_TabNew;

import java.util.concurrent.Callable;

/**
 * Awards Watch from the side menu: the chain of feeds from the awards home XML to the players,
 * stats, awards and history lists, and the screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        // the session's stats stay in static lists for as long as the process lives
        PlayerStatsSessionData.player_stats_data_url = null;
        PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.clear();
        PlayerStatsSessionData.playerCurrentSeasonList_GAMES.clear();
        PlayerStatsSessionData.playertSeasonList_PAST.clear();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /** The awards screen from the menu entry, once its pager holds the three tabs. */
    static ViewPager openAwards(HomeScreenActivity2 home) throws Exception {
        Fragment awards = AppTestSupport.openMenuEntry(home, "Awards Watch");
        assertEquals(Awards_TabNew.class, awards.getClass());
        final ViewPager pager = (ViewPager) awards.getView().findViewById(R.id.awards_view_pager);
        return AppTestSupport.waitFor(new Callable<ViewPager>() {
            @Override
            public ViewPager call() {
                return pager.getAdapter() != null && pager.getChildCount() == 3 ? pager : null;
            }
        });
    }

    static ListView tab(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        return (ListView) pager.getChildAt(page).findViewById(R.id.listViewAwards);
    }

    static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @org.junit.Test
    public void awardsWatchLoadsEveryStageAndShowsPlayersAwardsAndHistory() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        ViewPager pager = openAwards(home);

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
        assertEquals("http://127.0.0.1:8765/awards/history.xml", TheApplication.global.awards_history_fetch_url);
    }
}
