/*
 * Tests, under Robolectric, the rules behind the shell's own screens. The web page hands action
 * links to the home screen as new screens with arguments, hands calendar, phone and mail links to
 * other apps, and sends ad links to UniversalActivity. A linked PDF is saved inside the app when
 * storage is refused, and its viewer steps back to page one before it leaves. A refused venue
 * Wi-Fi hit is not recorded. Each test builds a home screen through ShellScreensTest.home() and
 * fires link clicks straight into the WebView's client. It then checks the fragment now shown, or
 * the intent the shadow activity recorded.
 */
package com.evnolin.uscgameday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evnolin.uscgameday.Countdown.CountdownActivity2;
import com.evnolin.uscgameday.Schedule.ScheduleFragment;
import com.evnolin.uscgameday.Twitter.TwitterFragment;
import com.evnolin.uscgameday.areaMaps.AreaMapV;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.evnolin.uscgameday.feed.FeedLiveVideoFragment;
import com.evnolin.uscgameday.feed.FeedRadioActivity;
import com.evnolin.uscgameday.feed.RosterFragment;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.evnolin.uscgameday.pdf.PdfFragment;
import com.evnolin.uscgameday.util.CommonMethod;
import com.evnolin.uscgameday.util.PdfActivity;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;
import com.joanzapata.pdfview.PDFView;
import com.parsers.PList;
import com.parsers.PListParser;
import com.privario.privario.MainActivityPrivaRio;
import com.telbelia.model.Response;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.welrivel.tabs.VideoListFragment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendServer;

/**
 * The rules the shell's own screens rest on: the web page's kinds of links, where the PDF is kept
 * without the storage permission and how its viewer goes back, and a venue Wi-Fi hit that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreenRulesTest {

    /**
     * JUnit wraps every test in the rule from AppTestSupport.backend(), and the field must be
     * public for the Rule annotation to apply.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * Prefix of every address the tests click or expect to see passed on.
     */
    private static final String BASE = AppTestSupport.BASE;

    @After
    public void tearDown() {
        // Runs whatever the screens posted to the main looper before the next test begins, so that
        // no posts are left queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The links of the stand-in's welcome page. */
    private static List<String> welcomeLinks() throws Exception {
        // Reads the page's HTML straight from the data directory, so the links clicked below are
        // exactly the ones the file holds.
        String page = new String(Files.readAllBytes(new File(BackendServer.DATA, "pages/welcome.html").toPath()),
                StandardCharsets.UTF_8);
        List<String> links = new ArrayList<>();
        // Only single-quoted href values are captured, so a link written as href="..." is not
        // collected. For example, href='tel:1' yields "tel:1".
        for (Matcher m = Pattern.compile("href='([^']*)'").matcher(page); m.find(); )
            links.add(m.group(1));
        return links;
    }

    /**
     * Finds the page's web view and clicks the link in it.
     */
    private static void click(Fragment page, String link) {
        click((WebView) page.getView().findViewById(R.id.webview), link);
    }

    /**
     * Calls the client's shouldOverrideUrlLoading as the web view would on navigation, and ignores
     * whether the client took the link.
     */
    private static void click(WebView web, String link) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    /** Runs the main looper until the screen's background work has stopped posting to it. */
    private static void settle() throws Exception {
        // Up to 20 rounds of 150 ms, stopping once the looper has been found idle three rounds
        // running. A busy round runs the queued work and resets the count. So busy, idle, idle,
        // idle ends after four rounds, about 600 ms, and the worst case is about 3 s.
        for (int i = 0, quiet = 0; i < 20 && quiet < 3; i++) {
            Thread.sleep(150);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void everyActionLinkOfThePageOpensTheScreenItNamesWithTheArgumentsItReads() throws Exception {
        // Each row holds the link's verb, the screen class it must open, one argument key the
        // screen reads, and that argument's expected value.
        Object[][] screens = {
                {"countdown", CountdownActivity2.class, "ticketsurl", BASE + "/feeds/tickets.html"},
                {"schedule", ScheduleFragment.class, "titleimage", "Schedule"},
                {"feed", FeedFragmentV.class, "url", BASE + "/feeds/news_rss.xml"},
                {"roster", RosterFragment.class, "url", "roster-cbs|" + BASE + "/feeds/roster.xml"},
                {"twitter", TwitterFragment.class, "twitterURL", "@baseline_club,#serveday"},
                {"youtube", VideoListFragment.class, "subtitleimage", "Match clips"},
                {"photos", ImageGridFragment.class, "albumid", "6100000000000000001"},
                {"radiokit", FeedRadioActivity.class, "url", BASE + "/feeds/radio_one.wav"},
                {"videostream", FeedLiveVideoFragment.class, "url", BASE + "/feeds/live_events.xml"},
                {"map", AreaMapV.class, "geostartpoint", "38.2030,-99.6990"},
                {"privario", MainActivityPrivaRio.class, "titleimage", "Privario"}};
        HomeScreenActivity2 home = ShellScreensTest.home();
        Fragment page = AppTestSupport.openMenuEntry(home, "Club Website");
        // each link is followed from the page, which stays beneath the screens it opens
        WebView web = (WebView) page.getView().findViewById(R.id.webview);
        // Holds the last screen seen, so that shownAfter waits for a fragment different from it.
        // Each new screen then becomes the reference for the next click.
        Fragment shown = page;
        List<String> opened = new ArrayList<>();
        for (String link : welcomeLinks()) {
            String verb = link.startsWith("action://") ? link.substring(9, link.indexOf('?')) : null;
            for (Object[] screen : screens) {
                // Links whose verb is not in the table are skipped. The count check after the loop
                // needs as many opens as the table has rows.
                if (!screen[0].equals(verb))
                    continue;
                click(web, link);
                shown = AppTestSupport.shownAfter(home, shown);
                // The verb is the failure message, so a failing assertion names the link.
                assertEquals(verb, screen[1], shown.getClass());
                assertEquals(verb, screen[3], shown.getArguments().getString((String) screen[2]));
                // The schedule also waits for its list adapter, so that its load has finished
                // before the next link is clicked.
                if (shown instanceof ScheduleFragment) {
                    PList dict = (PList) shown.getArguments().getSerializable("schedule_dict");
                    assertEquals("schedule|" + BASE + "/feeds/schedule.xml", dict.getData("schedule_location"));
                    final HeaderListView games = (HeaderListView) shown.getView().findViewById(R.id.lstText);
                    AppTestSupport.waitFor(new Callable<Object>() {
                        @Override
                        public Object call() {
                            // Null until the schedule's list has an adapter. As in the other waits
                            // here, a non-null result ends the wait.
                            return games.getListView().getAdapter();
                        }
                    });
                }
                opened.add(verb);
                // Lets the screen's background work drain before the next click, so that posts
                // from one screen do not land while the next is checked.
                settle();
            }
        }
        assertEquals(screens.length, opened.size());

        // the calendar link hands the game to the calendar, at its time in the config's zone
        for (String link : welcomeLinks()) {
            // The addcal verb has no table row, so these links are clicked only here.
            if (link.startsWith("action://addcal"))
                click(web, link);
        }
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Home opener", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Lakeside Field", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The expected start is built in the config's zone. clear() zeroes the seconds and
        // milliseconds so the comparison is exact. The end time checked below is the start plus
        // three hours.
        Calendar kickOff = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        kickOff.clear();
        kickOff.set(2027, Calendar.SEPTEMBER, 11, 19, 0);
        assertEquals(kickOff.getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        kickOff.add(Calendar.HOUR_OF_DAY, 3);
        assertEquals(kickOff.getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void phoneLinksAskBeforeCallingAndMailLinksGoToAMailApp() throws Exception {
        HomeScreenActivity2 home = ShellScreensTest.home();
        // Granted up front, so that only the confirmation dialog stands between the click and the
        // call.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // a page from its address, then one from the entry's own content
        for (String entry : new String[]{"Club Website", "About the Club"}) {
            Fragment page = AppTestSupport.openMenuEntry(home, entry);
            if (entry.equals("About the Club")) {
                // This entry's page is loaded from inline data with a base URL, not from an
                // address, so the shadow's last loaded data holds its text.
                String shown = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
                assertTrue(shown, shown.contains("About the Club") && shown.contains("play their home games at Lakeside Field"));
            }
            // Drains the recorded starts, so the checks below see only starts caused by this
            // page's clicks.
            while (shadowOf(home).getNextStartedActivity() != null) {
                // earlier starts are not this page's
            }
            click(page, "tel:5550100");
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("5550100", shadowOf(ask).getMessage().toString());
            // Nothing is started until the user confirms.
            assertNull(shadowOf(home).getNextStartedActivity());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs work the positive button posted before the started call is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent call = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:5550100", call.getDataString());

            click(page, "mailto:info@herons.example");
            Intent mail = shadowOf(home).getNextStartedActivity();
            // The mail intent may arrive wrapped in a chooser, and the real send intent is then
            // its EXTRA_INTENT.
            if (Intent.ACTION_CHOOSER.equals(mail.getAction()))
                mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[]{"info@herons.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
    }

    @Test
    public void aLinkInThePagesAdOpensTheUniversalScreen() throws Exception {
        HomeScreenActivity2 home = ShellScreensTest.home();
        // Builds a web entry's dict inline, with displayad set to YES and an anchor as adcode. The
        // markup is escaped with &lt; and &gt; so that it stays text inside the string element.
        PListParser parser = new PListParser();
        parser.parse(new ByteArrayInputStream(("<plist><dict><key>name</key><string>Partners</string>"
                + "<key>type</key><string>web</string><key>value</key><string>" + BASE + "/pages/privacy.html</string>"
                + "<key>displayad</key><string>YES</string><key>adcode</key><string>&lt;a href=\"" + BASE
                + "/pages/welcome.html\"&gt;Our partner&lt;/a&gt;</string></dict></plist>").getBytes(StandardCharsets.UTF_8)));
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // handleScreenOptionClick builds the fragment from the parsed dict, and changeFragment
        // shows it in the home screen.
        TheApplication.global.changeFragment(TheApplication.global.handleScreenOptionClick(home, "Partners",
                parser.current_element, false, true, false), home, false, 0);
        Fragment page = AppTestSupport.shownAfter(home, before);
        WebView ad = (WebView) page.getView().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(shadowOf(ad).getLastLoadData().data.contains("Our partner"));

        // True means the ad's client takes the link itself instead of loading it inside the ad
        // view.
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, BASE + "/pages/welcome.html"));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(UniversalActivity.class.getName(), opened.getComponent().getClassName());
        // The default of true makes the assertion fail if the extra is missing.
        assertFalse(opened.getBooleanExtra("isFromHome", true));
        // Builds the activity from the captured intent to check that it loads the link's address.
        UniversalActivity universal = Robolectric.buildActivity(UniversalActivity.class, opened).setup().get();
        assertEquals(BASE + "/pages/welcome.html", shadowOf(webViewIn(universal.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView found in pre-order, or null if none is
     * found.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void withoutTheStoragePermissionThePdfIsKeptInTheAppsOwnFiles() throws Exception {
        final HomeScreenActivity2 home = ShellScreensTest.home();
        Fragment page = AppTestSupport.openMenuEntry(home, "Club Website");
        click(page, BASE + "/pdf/season_guide.pdf");
        // the app asks for both storage permissions; the user refuses
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return shadowOf(home).getLastRequestedPermission();
            }
        });
        assertEquals(CommonMethod.REQUESTFOR_R_AND_W, shadowOf(home).getLastRequestedPermission().requestCode);
        // Delivers the refusal of both permissions by calling the permission callback directly, as
        // the system would after the dialog.
        home.onRequestPermissionsResult(CommonMethod.REQUESTFOR_R_AND_W, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Fragment pdf = AppTestSupport.shownAfter(home, page);
        assertTrue(pdf instanceof PdfFragment);
        assertFalse(pdf.getArguments().getBoolean("storageLocationExternal"));
        // With storage refused, the file goes to pdfDownloads/android.pdf under the app's own
        // files, byte for byte as served.
        assertArrayEquals(Files.readAllBytes(new File(BackendServer.DATA, "pdf/season_guide.pdf").toPath()),
                Files.readAllBytes(new File(home.getFileStreamPath("pdfDownloads"), "android.pdf").toPath()));
        // Two pages show that the saved file was parsed by the viewer.
        assertEquals(2, ((PDFView) pdf.getView().findViewById(R.id.pdfview)).getPageCount());
    }

    @Test
    public void pdfOpenedOutsideTheHomeScreenGoesBackToPageOneBeforeLeaving() throws Exception {
        // A plain Activity rather than the home screen, so getPdfFragment starts PdfActivity
        // instead of showing a fragment.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Response response = new Response();
        response.setResponseBytes(Files.readAllBytes(new File(BackendServer.DATA, "pdf/season_guide.pdf").toPath()));
        // The PDF bytes are placed on the singleton's result before getPdfFragment is called, in
        // place of a download.
        CommonMethod.getInstance().result = response;
        CommonMethod.getInstance().getPdfFragment(false, other, false, 0, "Guide", false);
        Intent viewer = shadowOf(other).getNextStartedActivity();
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, viewer).setup().get();
        PDFView view = (PDFView) pdf.findViewById(R.id.pdfview);
        assertEquals(2, view.getPageCount());

        // Jumps to page 2 of 2. The first back returns to page index 0 and keeps the activity, and
        // only the second back finishes it.
        view.jumpTo(2);
        pdf.onBackPressed();
        assertEquals(0, view.getCurrentPage());
        assertFalse(pdf.isFinishing());
        pdf.onBackPressed();
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void aWifiHitTheServerRefusesIsNotRememberedSoItIsSentAgain() throws Exception {
        HomeScreenActivity2 home = ShellScreensTest.home();
        SharedPreferences settings = home.getSharedPreferences(TheApplication.prefName, Context.MODE_PRIVATE);
        // The real address is kept so it can be restored for the second hit, since the field lives
        // on the shared global.
        String url = TheApplication.global.bnpWifiUrl;
        // An address the server refuses, so the hit fails and the flag must stay unset.
        TheApplication.global.bnpWifiUrl = BASE + "/wifi/unknown.xml";
        sendHit();
        assertFalse(settings.getBoolean("isMacHitExist", false));

        // Cleared so that containsKey below proves the second hit posted.
        BackendServer.POSTED.clear();
        TheApplication.global.bnpWifiUrl = url;
        sendHit();
        assertTrue(BackendServer.POSTED.containsKey("/wifi/register.xml"));
        assertTrue(settings.getBoolean("isMacHitExist", false));
    }

    /** Starts the venue Wi-Fi hit and waits until it has stopped. */
    private static void sendHit() throws Exception {
        // Built without an intent, created, then started with flags 0 and start id 1.
        final ServiceController<MACAddressHitService> hit = Robolectric.buildService(MACAddressHitService.class).create();
        hit.startCommand(0, 1);
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                // The service stops itself when the hit is done. The empty string is only a
                // non-null result that ends the wait.
                return shadowOf(hit.get()).isStoppedBySelf() ? "" : null;
            }
        });
    }
}
