/*
 * Runs PlistParserController and XmlParserController directly, without any screen. Each test
 * writes the files it needs under a temporary data folder that BackendServer serves, starts a
 * controller aimed at the Screen recorder, and blocks on the recorder's queue for what the
 * controller delivered. A success arrives as a PList tree, and a failure as a MyError whose code
 * is compared for each controller and kind of failure. setUp copies the root config into the
 * served folder before starting the server and tearDown stops it, so each test runs against its
 * own files.
 */
package com.evnolin.uscgameday.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.parsers.PList;
import com.parsers.PListArray;
import com.parsers.PListParser;
import com.telbelia.model.MyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

/** The controllers against the backend stand-in, as the screens start them. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;
    private Context app;
    private final Screen screen = new Screen();

    /** Records what the controllers hand to setScreenData (on their background threads). */
    static class Screen implements IActionController {
        /**
         * A blocking queue because the controllers call setScreenData on their own threads, and
         * the test thread must wait for the value.
         */
        final LinkedBlockingQueue<Object[]> received = new LinkedBlockingQueue<Object[]>();

        @Override
        public void setScreenData(Object screenData, int requestCode, long tag, boolean isBackground) {
            // Only the payload and the isBackground flag are recorded; requestCode and tag are
            // dropped.
            received.add(new Object[]{screenData, isBackground});
        }

        @Override
        public Activity getMyActivityReference() {
            return null;
        }

        Object[] next() throws InterruptedException {
            // Waits up to 20 seconds; a null result means nothing was delivered in that time.
            Object[] r = received.poll(20, TimeUnit.SECONDS);
            assertTrue("no delivery to setScreenData", r != null);
            return r;
        }

        int errorCode() throws InterruptedException {
            // Throws ClassCastException if a parsed result arrives where an error is expected.
            return ((MyError) next()[0]).getErrorcode();
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        data = folder.newFolder("data");
        File config = new File(data, "config/root_config.plist");
        config.getParentFile().mkdirs();
        // The root config is copied so that TheApplication.configUrl resolves against the
        // temporary folder.
        Files.copy(new File(BackendServer.DATA, "config/root_config.plist").toPath(), config.toPath());
        BackendServer.start(BackendServer.PORT, data);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private String serve(String path, String body) throws Exception {
        File f = new File(data, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
        // Returns the address at which the server will serve the file just written.
        return TheApplication.serverUrl + "/" + path;
    }

    private void plist(String url, boolean cache) {
        // Uses request code 0, with the cache flag passed through; the xml controller below uses
        // request code 1 and never caches.
        new PlistParserController(screen, 0, app, "", url, cache, "newSplashscreen", 0).requestService(null);
    }

    private void xml(String url) {
        new XmlParserController(screen, 1, app, "", url, false, "feed").requestService(null);
    }

    @Test
    public void rootConfigReachesTheScreenAsAPList() throws Exception {
        plist(TheApplication.configUrl, false);
        Object[] r = screen.next();
        PList root = (PList) r[0];
        assertFalse((Boolean) r[1]);
        assertEquals("dict", root.qname);
        // A dotted key walks nested dicts.
        assertEquals("1.0", root.get("version.android").data);
        assertEquals("false", root.getData("showTutorial"));
        assertEquals("3", root.getData("sponsorSplash.duration"));
        // A missing key gives null, and so does a path that runs on past a leaf value.
        assertNull(root.get("version.ios"));
        assertNull(root.get("colors.app_color_main.more"));
        // The array form takes the path as separate keys plus an index.
        assertEquals("40,40,48", root.get(new String[]{"css", "SideSliderMenuTableViewSection", "backgroundColor"}, 0).data);
        assertEquals(Color.rgb(120, 20, 30), PListParser.stringToColor(root.getData("colors.app_color_main")));
        // With four components the first is the alpha, so "128,200,200,200" gives half-transparent
        // light grey.
        assertEquals(Color.argb(128, 200, 200, 200), PListParser.stringToColor(root.getData("colors.thumb_border")));
        // The map keeps the keys in document order, so the first seven keys come back as they
        // appear in the file.
        assertEquals(Arrays.asList("version", "urlforimages", "timezone", "showTutorial", "colors", "css", "sponsorSplash"),
                Arrays.asList(root.getMap().keySet().toArray()).subList(0, 7));
        PList images = root.get("sponsorSplash.image");
        assertEquals(2, images.size());
        assertTrue(images.getAt(1).data.endsWith("sponsor_two.png"));
    }

    @Test
    public void xmlFeedReadsRepeatedAndSingleElements() throws Exception {
        // A raw "&" in the first opponent and "&amp;" in the second must both come out as a plain
        // ampersand.
        xml(serve("feeds/games.xml", "<games season=\"2030\"><game><opponent>Lakeside & Co</opponent><date>9/1/30</date></game>"
                + "<game><opponent>Hill &amp; Valley</opponent></game>"
                + "<media:group><media:thumbnail url=\"a.png\"/></media:group></games>"));
        Object[] r = screen.next();
        PList games = ((PList) r[0]).get("games");
        assertEquals("2030", games.attrs.get("season"));
        PList game = games.get("game");
        // A repeated element becomes a PListArray with one entry per occurrence.
        assertTrue(game instanceof PListArray);
        assertEquals(2, game.size());
        assertEquals("Lakeside & Co", game.getAt(0).getData("opponent"));
        assertEquals("Hill & Valley", game.getAt(1).getData("opponent"));
        PList thumb = games.get("media:group.media:thumbnail");
        assertEquals(1, thumb.size());
        // A single element answers size 1 and is its own item at index 0, so callers can index it
        // as if it were an array.
        assertSame(thumb, thumb.getAt(0));
        assertEquals("a.png", thumb.attrs.get("url"));
        assertNull(games.get("game.venue"));
    }

    @Test
    public void errorsReachTheScreenWithTheControllersCodes() throws Exception {
        // An empty body gives error code 0 from the plist controller and 99999 from the xml
        // controller.
        String empty = serve("feeds/empty.xml", "");
        plist(empty, false);
        assertEquals(0, screen.errorCode());
        xml(empty);
        assertEquals(99999, screen.errorCode());

        xml(serve("feeds/broken.xml", "<games><game></games>"));
        // An unclosed tag gives error code 1.
        assertEquals(1, screen.errorCode());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the plist controller reports 99999.
        shadowOf(cm).setActiveNetworkInfo(null);
        plist(TheApplication.configUrl, false);
        assertEquals(99999, screen.errorCode());
    }

    @Test
    public void serverDownGivesEachControllersEmptyBodyCode() throws Exception {
        // With the server stopped, each controller reports the same code it gives for an empty
        // body.
        BackendServer.stop();
        plist(TheApplication.configUrl, false);
        assertEquals(0, screen.errorCode());
        xml(TheApplication.serverUrl + "/feeds/games.xml");
        assertEquals(99999, screen.errorCode());
    }

    @Test
    public void cachedPlistIsUsedUntilItsTimestampChanges() throws Exception {
        String url = serve("sports/one.plist", "<plist><dict><key>name</key><string>first</string></dict></plist>");
        File file = new File(data, "sports/one.plist");
        // The original modification time is kept so the next step can write new content while
        // leaving the timestamp as it was.
        long stamp = file.lastModified();
        plist(url, true);
        Object[] r = screen.next();
        assertEquals("first", ((PList) r[0]).getData("name"));
        assertFalse((Boolean) r[1]);

        serve("sports/one.plist", "<plist><dict><key>name</key><string>second</string></dict></plist>");
        // Same timestamp: the cached "first" comes back even though the file now says "second",
        // and it is flagged as background.
        file.setLastModified(stamp);
        plist(url, true);
        r = screen.next();
        assertEquals("first", ((PList) r[0]).getData("name"));
        assertTrue((Boolean) r[1]);

        // Moving the timestamp one minute forward makes the controller fetch again, so the new
        // content arrives and is not flagged as background.
        file.setLastModified(stamp + 60000);
        plist(url, true);
        r = screen.next();
        assertEquals("second", ((PList) r[0]).getData("name"));
        assertFalse((Boolean) r[1]);
    }
}
