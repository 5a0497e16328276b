/*
 * Walks the launch path end to end against BackendServer serving files written into a temporary
 * folder. setUp builds a root config with a side-slider menu and two sports, football and hoops,
 * each pointing at sports/<key>.plist. It also writes the hoops plist, its home page and a
 * two-item RSS feed. The test goes from the splash to the chooser, turns the picker wheel to
 * hoops, and checks the home tab's web fragment and then the feed fragment that a side-menu child
 * opens. next and shownIn poll the looper because the screens load over the network and show their
 * results asynchronously.
 */
package com.evnolin.uscgameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import kankan.wheel.widget.WheelView;

import stubs.backend.BackendServer;

/**
 * From the launcher: splash, the sport picker, the home screen with its home tab, and a side-menu
 * entry, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * The same host and port the server is started on, so every URL written into the served plists
     * points back at it.
     */
    private static final String BASE = "http://127.0.0.1:" + BackendServer.PORT;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void serve(String path, String body) throws Exception {
        File f = new File(folder.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps a dict body in the plist envelope; the body must already be valid key and value XML.
     */
    private static String plist(String dict) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>" + dict + "</dict></plist>";
    }

    /**
     * Builds one tab entry. value is raw XML, so it can be a string or, as in the More tab, a
     * nested array of tabs.
     */
    private static String tab(String name, String order, String type, String value) {
        return "<dict><key>name</key><string>" + name + "</string><key>order</key><string>" + order
                + "</string><key>type</key><string>" + type + "</string><key>value</key>" + value + "</dict>";
    }

    @Before
    public void setUp() throws Exception {
        // Three placeholders: the sport key, its display name and its plist file name. Only
        // hoops.plist is written, because hoops is the sport the test picks.
        String sport = "<dict><key>key</key><string>%s</string><key>name</key><string>%s</string><key>url</key><string>"
                + BASE + "/sports/%s.plist</string></dict>";
        // Version 0.1 is expected to let the splash go on to the chooser rather than stop at the
        // update dialog that SplashTest gets with 9.9.
        serve("config/root_config.plist", plist("<key>version</key><dict><key>android</key><string>0.1</string></dict>"
                + "<key>urlforimages</key><string>" + BASE + "/images</string>"
                + "<key>menuType</key><string>sideSlider</string>"
                + "<key>sideSliderOptions</key><dict><key>collapsable</key><string>YES</string>"
                + "<key>showLogo</key><string>NO</string><key>displayad</key><string>NO</string></dict>"
                + "<key>loadingoptions</key><dict><key>sports</key><array>" + String.format(sport, "football", "Football", "football")
                + String.format(sport, "hoops", "Hoops", "hoops") + "</array></dict>"
                + "<key>css</key><dict><key>SideSliderMenuTableViewSection</key><dict><key>backgroundColor</key><string>40,40,48</string>"
                + "<key>backgroundSelectedColor</key><string>120,20,30</string></dict>"
                + "<key>BaseViewController</key><dict><key>backgroundColor</key><string>255,255,255</string></dict></dict>"));
        // Home has order -1 and is expected as the first fragment shown. More is a menu tab whose
        // children, News (order 1) and Site (order 2), become side-menu entries. News is a feed
        // whose value carries a feed| prefix, and the feed fragment's url argument is expected
        // without that prefix.
        serve("sports/hoops.plist", plist("<key>HomeScreen</key><dict><key>Info</key><dict><key>hasHomeMenu</key><string>YES</string></dict>"
                + "<key>Tabs</key><array>" + tab("Home", "-1", "web", "<string>" + BASE + "/pages/home.html</string>")
                + tab("More", "2", "menu", "<array>" + tab("News", "1", "feed", "<string>feed|" + BASE + "/feeds/news.xml</string>")
                + tab("Site", "2", "web", "<string>" + BASE + "/pages/site.html</string>") + "</array>")
                + "</array></dict>"));
        serve("pages/home.html", "<html><body>Home</body></html>");
        serve("feeds/news.xml", "<rss><channel><item><title>One</title></item><item><title>Two</title></item></channel></rss>");
        BackendServer.start(BackendServer.PORT, folder.getRoot());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Runs the main looper until the activity starts another one, and builds that one. */
    private Activity next(Activity from) throws Exception {
        // Up to 60 rounds of 100 ms real sleep and 500 ms of looper time, about six seconds in
        // real time. The started intent is passed to the new activity so its extras arrive, and on
        // timeout the test fails naming the activity that started nothing.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
    }

    /**
     * Depth-first search that returns the first WheelView in the tree, or null if there is none.
     * The loop condition stops at once for a view that is not a ViewGroup.
     */
    private static WheelView wheelIn(View view) {
        if (view instanceof WheelView)
            return (WheelView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView wheel = wheelIn(((ViewGroup) view).getChildAt(i));
            if (wheel != null)
                return wheel;
        }
        return null;
    }

    private Fragment shownIn(HomeScreenActivity2 home) throws Exception {
        // Returns as soon as the container holds any fragment, and may return null after 40 tries.
        // After a menu click the old fragment is still in the container, so the idle before the
        // second call lets the replacement happen first.
        for (int i = 0; i < 40 && home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void pickedSportOpensItsHomeTabAndMenuEntries() throws Exception {
        Activity chooser = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(chooser instanceof ChooseSportActivity);

        // the picker starts at the first sport; the second one is chosen
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        wheelIn(picker.getWindow().getDecorView()).setCurrentItem(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity home = next(chooser);
        assertTrue(home instanceof HomeScreenActivity2);
        assertEquals("hoops", TheApplication.global.game_name);

        Fragment homeTab = shownIn((HomeScreenActivity2) home);
        assertTrue(homeTab instanceof WebViewFragment);
        assertEquals(BASE + "/pages/home.html", homeTab.getArguments().getString("url"));

        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.explv_left_menu);
        // The group must be expanded first, or its children have no flat position. Group 1 is
        // expected to be More, and child 0 its first entry, News.
        menu.expandGroup(1);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment feed = shownIn((HomeScreenActivity2) home);
        assertTrue(feed instanceof FeedFragmentV);
        assertEquals(BASE + "/feeds/news.xml", feed.getArguments().getString("url"));
        // The titleimage argument carries the menu entry's name.
        assertEquals("News", feed.getArguments().getString("titleimage"));
    }
}
