/*
 * Checks two ways the splash can stop before starting any other activity, against BackendServer
 * serving a temporary folder. setUp writes a config declaring android version 9.9 and starts the
 * server, and tearDown stops it so the port is free for the next test. splashAfter points
 * TheApplication.configUrl at a path, builds SplashActivity and runs the looper until a dialog
 * shows. Each test then reads that dialog's message and checks that no next activity was started.
 */
package com.evnolin.uscgameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.jalrotec.bnp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubs.backend.BackendServer;

/** The splash's gates: a newer config version stops at the update dialog; no config shows the network error. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // mkdirs is needed because the temporary root starts empty, and the server is expected to
        // map the URL path config/root_config.plist onto this file under it.
        File config = new File(folder.getRoot(), "config/root_config.plist");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>version</key><dict><key>android</key><string>9.9</string></dict>"
                + "<key>urlforimages</key><string>" + AppTestSupport.BASE + "/images</string>"
                + "<key>css</key><dict><key>SideSliderMenuTableViewSection</key><dict><key>backgroundColor</key>"
                + "<string>40,40,48</string></dict></dict></dict></plist>").getBytes(StandardCharsets.UTF_8));
        BackendServer.start(BackendServer.PORT, folder.getRoot());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private Activity splashAfter(String configPath) throws Exception {
        // Set before the activity is built, because setup() runs the activity's creation straight
        // away.
        TheApplication.configUrl = AppTestSupport.BASE + "/" + configPath;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 40 rounds of 50 ms real sleep plus 250 ms of looper time, ending early once any
        // dialog exists. The real sleep gives the fetch, which goes over a real socket, time to
        // answer.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // Five more seconds of looper time let anything the splash would do after the dialog
        // happen first. Only then does the null check on the next started activity show that it
        // went no further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }

    @org.junit.Test
    public void newerConfigVersionShowsTheUpdateDialogAndGoesNoFurther() throws Exception {
        Activity splash = splashAfter("config/root_config.plist");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Update Your App", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @org.junit.Test
    public void configTheServerCannotGiveShowsTheNetworkError() throws Exception {
        // Nothing is ever written at config/missing.plist, so the server cannot give this config.
        Activity splash = splashAfter("config/missing.plist");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.network_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
