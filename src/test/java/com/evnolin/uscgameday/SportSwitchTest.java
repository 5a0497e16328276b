/*
 * Drives the home screen's switch button under two configs. The first test opens the wheel picker
 * dialog, chooses the second sport and checks that the sport name and side menu change, then uses
 * the menu's Football entry to switch back. The second test rewrites the served config so the
 * switch shows a games list instead, and taps its second game. Both tests rely on reloaded, which
 * waits until TheApplication.global.game_params has been replaced and then waits for the rebuilt
 * menu through MenuTypesTest.loaded. Each test must therefore capture game_params before the
 * action that triggers the reload.
 */
package com.evnolin.uscgameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotec.bnp.R;
import com.parsers.PList;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

/** The home screen's sport switch: the picker wheel, or the games list when the config lists root games. */
@RunWith(RobolectricTestRunner.class)
public class SportSwitchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /** The side menu's group titles as the drawer shows them. */
    private static List<String> groups(HomeScreenActivity2 home) {
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.explv_left_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        List<String> names = new ArrayList<String>();
        // Passing null as convertView makes the adapter build a fresh group view each time, so
        // each title read is the one the drawer would show now.
        for (int g = 0; g < adapter.getGroupCount(); g++)
            names.add(((TextView) adapter.getGroupView(g, false, null, menu).findViewById(R.id.tv_title_name)).getText().toString());
        return names;
    }

    /** Runs the looper until a sport plist other than the given one has been shown. */
    private static HomeScreenActivity2 reloaded(HomeScreenActivity2 home, final PList before) throws Exception {
        // The check is by reference: any new PList object ends the wait, even one with the same
        // content, while the unchanged object keeps it going.
        AppTestSupport.waitFor(() -> TheApplication.global.game_params != before ? TheApplication.global.game_params : null);
        MenuTypesTest.loaded(home);
        return home;
    }

    @org.junit.Test
    public void switchPickerLoadsTheOtherSportsMenu() throws Exception {
        AppTestSupport.startBackend();
        HomeScreenActivity2 home = AppTestSupport.home();
        assertTrue(groups(home).contains("Tournament"));
        View button = home.findViewById(R.id.button_switch);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(1);
        // Captured before the positive button is clicked, because that click starts the reload.
        // Taken afterwards, it could already be the new plist, and the wait would not see a
        // change.
        PList before = TheApplication.global.game_params;
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(picker.isShowing());

        reloaded(home, before);
        assertEquals("basketball", TheApplication.global.game_name);
        assertEquals("Basketball", ((TextView) home.findViewById(R.id.tvSideSliderSportsName)).getText().toString());
        List<String> groups = groups(home);
        assertTrue(groups.toString(), groups.contains("Alerts"));
        assertFalse(groups.toString(), groups.contains("Tournament"));

        // the side menu's entry for the other sport switches back
        before = TheApplication.global.game_params;
        AppTestSupport.openMenuEntry(home, "Football");
        reloaded(home, before);
        assertEquals("football", TheApplication.global.game_name);
        assertTrue(groups(home).contains("Tournament"));
    }

    @org.junit.Test
    public void gamesListLoadsTheTappedGame() throws Exception {
        // Replaces the loadingoptions key with two root game entries followed by the key unused.
        // The original loadingoptions value is now filed under unused, so the config lists no
        // sports to pick.
        MenuTypesTest.serveEdited(folder, "config/root_config.plist", "<key>loadingoptions</key>",
                "<key>a::football</key><string>" + AppTestSupport.BASE + "/plists/football.plist</string>"
                        + "<key>b::basketball</key><string>" + AppTestSupport.BASE + "/plists/basketball.plist</string>"
                        + "<key>unused</key>");
        // with no sports to pick the chooser goes straight on (AppTestSupport.home expects its picker)
        TheApplication.configUrl = AppTestSupport.BASE + "/config/root_config.plist";
        // Two next steps from the splash; the screen the second one builds is asserted to be the
        // chooser.
        Activity chooser = AppTestSupport.next(AppTestSupport.next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        assertTrue(chooser instanceof ChooseSportActivity);
        // With nothing to pick, the chooser starts the home screen itself, and the first root
        // game, a::football, is the one loaded.
        HomeScreenActivity2 home = MenuTypesTest.loaded((HomeScreenActivity2) AppTestSupport.next(chooser));
        assertEquals("a::football", TheApplication.global.game_name);
        assertTrue(groups(home).contains("Tournament"));

        home.findViewById(R.id.button_switch).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_games).getVisibility());
        ListView games = (ListView) home.findViewById(R.id.listView_games);
        assertEquals(2, games.getAdapter().getCount());
        PList before = TheApplication.global.game_params;
        // Position 1 is the second row, b::basketball. The games list is expected to hide as soon
        // as it is tapped.
        games.performItemClick(null, 1, 1);
        assertEquals(View.GONE, home.findViewById(R.id.fl_games).getVisibility());

        reloaded(home, before);
        assertEquals("b::basketball", TheApplication.global.game_name);
        List<String> groups = groups(home);
        assertTrue(groups.toString(), groups.contains("Alerts"));
        assertFalse(groups.toString(), groups.contains("Tournament"));
    }
}
