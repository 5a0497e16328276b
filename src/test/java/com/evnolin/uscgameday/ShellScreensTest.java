/*
 * Drives each of the shell's screens from where the user starts it, under Robolectric with the
 * backend rule. The tests cover web navigation and action links, a linked PDF saved with storage
 * granted, the countdown's drawing and ticking, the first-run alerts prompt and its switches, the
 * push alert activity, and the venue Wi-Fi hit service. home() and webViewOf are shared with
 * ShellScreenRulesTest. tearDown idles the main looper and puts back the default time zone, which
 * the countdown test changes.
 */
package com.evnolin.uscgameday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.uscgameday.Countdown.CountdownActivity2;
import com.evnolin.uscgameday.Countdown.CountdownViewTest.Drawn;
import com.evnolin.uscgameday.Schedule.ScheduleFragment;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.pdf.PdfFragment;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrotec.bnp.R;
import com.joanzapata.pdfview.PDFView;
import com.parsers.PList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/**
 * The shell's own screens, each from where the user starts it, against the backend stand-in:
 * the web page, the PDF, the countdown, the notification settings, the push alert and the venue
 * Wi-Fi hit.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    /**
     * Same backend rule as the rules test. JUnit requires the field to be public.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * The address the Club Website entry loads, and TICKETS the plain link and tickets argument
     * used below.
     */
    static final String WELCOME = AppTestSupport.BASE + "/pages/welcome.html";
    static final String TICKETS = AppTestSupport.BASE + "/feeds/tickets.html";

    /**
     * JUnit makes a new instance for each test, so this is the default zone in force when that
     * test began.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // what the screens posted is run while their application is still there
        shadowOf(Looper.getMainLooper()).idle();
        TimeZone.setDefault(zone);
    }

    /** The home screen once its sport's menu is built and its home tab shown. */
    static HomeScreenActivity2 home() throws Exception {
        // shownAfter with null waits for any first fragment, that is, the home tab.
        HomeScreenActivity2 home = AppTestSupport.home();
        AppTestSupport.shownAfter(home, null);
        return home;
    }

    /** The web view of a shown WebViewFragment. */
    static WebView webViewOf(Fragment page) {
        // Needs the fragment's view to exist, which holds once shownAfter has returned it.
        return (WebView) page.getView().findViewById(R.id.webview);
    }

    @Test
    public void webPageLoadsItsUrlNavigatesAndOpensActionLinksAsScreens() throws Exception {
        HomeScreenActivity2 home = home();
        Fragment page = AppTestSupport.openMenuEntry(home, "Club Website");
        assertTrue(page instanceof WebViewFragment);
        WebView web = webViewOf(page);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(WELCOME, shadow.getLastLoadedUrl());

        // a plain link is followed in the web view itself; back and forward step through it
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, TICKETS));
        // The shadow web view keeps no history of its own, so both pages are pushed by hand for
        // the back and forward buttons to step through.
        shadow.pushEntryToHistory(WELCOME);
        shadow.pushEntryToHistory(TICKETS);
        page.getView().findViewById(R.id.web_back_button).performClick();
        assertEquals(WELCOME, web.getUrl());
        page.getView().findViewById(R.id.web_forward_button).performClick();
        assertEquals(TICKETS, web.getUrl());

        // an action link opens its screen in the home screen, with the arguments it reads
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "action://countdown?value=\"countdown|"
                + AppTestSupport.BASE + "/feeds/schedule.xml\"&tickets=\"" + TICKETS + "\"");
        Fragment countdown = AppTestSupport.shownAfter(home, page);
        assertTrue(countdown instanceof CountdownActivity2);
        assertEquals(AppTestSupport.BASE + "/feeds/schedule.xml", countdown.getArguments().getString("scheduleurl"));
        assertEquals(TICKETS, countdown.getArguments().getString("ticketsurl"));

        // back returns to the page
        home.onBackPressed();
        // Waits for any fragment other than the countdown, which the back press removed.
        Fragment shownPage = AppTestSupport.shownAfter(home, countdown);
        assertTrue(shownPage instanceof WebViewFragment);

        // the browser button asks, then opens the page's address outside
        shownPage.getView().findViewById(R.id.web_browser_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.OPEN_SAFARI_MESSAGE), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the positive button posted before the browser intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(WELCOME, browser.getDataString());
    }

    @Test
    public void linkedPdfIsSavedOnceAndShownAndBackGoesToPageOneThenOut() throws Exception {
        HomeScreenActivity2 home = home();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment page = AppTestSupport.openMenuEntry(home, "Club Website");
        WebView web = webViewOf(page);
        // True means the app takes the PDF link instead of the web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppTestSupport.BASE + "/pdf/season_guide.pdf"));
        Fragment pdf = AppTestSupport.shownAfter(home, page);
        assertTrue(pdf instanceof PdfFragment);

        // With both permissions granted, the file goes to external storage, unlike the app-private
        // path used when they are refused.
        File saved = new File(Environment.getExternalStorageDirectory(), "pdfDownloads/android.pdf");
        assertArrayEquals(Files.readAllBytes(new File(BackendServer.DATA, "pdf/season_guide.pdf").toPath()),
                Files.readAllBytes(saved.toPath()));
        PDFView view = (PDFView) pdf.getView().findViewById(R.id.pdfview);
        assertEquals(2, view.getPageCount());

        view.jumpTo(2);
        home.onBackPressed();
        assertEquals(0, view.getCurrentPage());
        // After the first back, the same PDF fragment is still the one shown.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == pdf);
        home.onBackPressed();
        // Applies the pending pop before the container is checked.
        home.getSupportFragmentManager().executePendingTransactions();
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PdfFragment);
    }

    @Test
    public void countdownShowsTheNextGameTicksAndOpensTheSchedule() throws Exception {
        // the device keeps the venue's time, the config's "PT"
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        HomeScreenActivity2 home = home();
        final Fragment countdown = AppTestSupport.openMenuEntry(home, "Countdown");
        final View view = countdown.getView().findViewById(R.id.view_countdown);
        // Drawn records the texts drawn on it. The poll ends once the opponent's text appears,
        // meaning the schedule has loaded.
        Drawn drawn = AppTestSupport.waitFor(new Callable<Drawn>() {
            @Override
            public Drawn call() {
                Drawn drawn = new Drawn(view);
                view.draw(drawn);
                return drawn.texts.contains("vs. Maple Hill") ? drawn : null;
            }
        });
        // The four texts in drawing order: date, time, opponent and venue, in the device's zone.
        assertEquals(Arrays.asList("09/11/27", "07:00 PM", "vs. Maple Hill", "Lakeside Field"), drawn.texts);

        // once drawn, the view is asked to draw again within a second
        assertFalse(view.isDirty());
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isDirty());

        countdown.getView().findViewById(R.id.button_schedule).performClick();
        Fragment schedule = AppTestSupport.shownAfter(home, countdown);
        assertTrue(schedule instanceof ScheduleFragment);
        // The schedule button passes a dict naming both the schedule feed and the tickets page.
        PList dict = (PList) schedule.getArguments().getSerializable("schedule_dict");
        assertEquals(AppTestSupport.BASE + "/feeds/schedule.xml", dict.getData("schedule_location"));
        assertEquals(TICKETS, dict.getData("tickets"));
        // the schedule lists the games of the feed its dict names
        final HeaderListView games = (HeaderListView) schedule.getView().findViewById(R.id.lstText);
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                // Non-null only once the adapter has at least one row.
                return games.getListView().getAdapter() != null && games.getListView().getAdapter().getCount() > 0 ? "" : null;
            }
        });
    }

    @Test
    public void firstRunPromptOpensNotificationSettingsWhoseSwitchesSubscribeAndAreRemembered() throws Exception {
        HomeScreenActivity2 home = home();
        // the home screen subscribed the channels marked autosubscribe, then asks
        AlertDialog prompt = AppTestSupport.waitFor(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && dialog.isShowing() && shadowOf((AlertDialog) dialog).getMessage() != null
                            && "You now get football news. Manage your alerts?".equals(shadowOf((AlertDialog) dialog).getMessage().toString()))
                        return (AlertDialog) dialog;
                }
                return null;
            }
        });
        assertEquals("Football alerts", shadowOf(prompt).getTitle().toString());
        // Only the channel marked autosubscribe is subscribed at this point.
        assertEquals(Collections.singleton("Football_News"), FirebaseMessaging.getInstance().getSubscribedTopics());
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = AppTestSupport.shownAfter(home, before);
        assertTrue(settings instanceof NotificationFragment);

        ListView list = (ListView) settings.getView().findViewById(R.id.notificationList);
        // The first text is the section header and the next three are the channel rows, so
        // positions 1 and 2 are the news and scores switches.
        assertEquals(Arrays.asList("Football alerts", "Football news", "Football final scores", "Football ticket offers"), textsOf(list));
        // Each switchOf call builds a fresh row view from the adapter, so every click acts on a
        // newly bound switch.
        switchOf(list, 1).performClick();
        switchOf(list, 2).performClick();
        switchOf(list, 2).performClick();
        assertEquals(Collections.singleton("Football_Scores"), FirebaseMessaging.getInstance().getSubscribedTopics());

        // the menu's Alerts entry shows the switches as they were left
        Fragment again = AppTestSupport.openMenuEntry(home, "Alerts");
        ListView shown = (ListView) again.getView().findViewById(R.id.notificationList);
        assertFalse(switchOf(shown, 1).isChecked());
        assertTrue(switchOf(shown, 2).isChecked());
    }

    /** Section header and row texts of the notification list. */
    private static List<String> textsOf(ListView list) {
        List<String> texts = new ArrayList<>();
        // Passing a null convertView makes the adapter build a new view for each position. Header
        // and rows both carry R.id.text.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
        return texts;
    }

    private static CompoundButton switchOf(ListView list, int position) {
        return (CompoundButton) list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox);
    }

    @Test
    public void pushAlertShowsTheTitleAndMessageItCarries() throws Exception {
        Bundle push = new Bundle();
        // The alert reads these extras from a bundle stored under Push_Bundle, not from the
        // intent's own extras.
        push.putBoolean(Constants.Push_Is_From_Firebase, true);
        push.putString(Constants.Push_TITTLE, "Kick-off moved");
        push.putString(Constants.Push_MSG, "The home opener starts at 8 pm.");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDialogActivity.class)
                .putExtra(Constants.Push_Bundle, push);
        PushDialogActivity alert = Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is the support AlertDialog, so its title lives under the appcompat alertTitle
        // id.
        assertEquals("Kick-off moved", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("The home opener starts at 8 pm.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button closes the alert's activity.
        assertTrue(alert.isFinishing());
    }

    @Test
    public void venueWifiHitPostsTheDeviceAddressOnceAndIsRemembered() throws Exception {
        // Cleared before the home screen starts, so any posted body comes from this start.
        BackendServer.POSTED.clear();
        HomeScreenActivity2 home = home();
        // Starting the home screen requests the hit service. Robolectric records the start without
        // running it, so the service is built from that intent and started by hand.
        Intent started = macHitStarted(home);
        Robolectric.buildService(MACAddressHitService.class, started).create().startCommand(0, 1);
        String body = AppTestSupport.waitFor(new Callable<String>() {
            @Override
            public String call() {
                return BackendServer.POSTED.get("/wifi/register.xml");
            }
        });
        WifiManager wifi = (WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The expected address is the one the shadow WifiManager reports.
        assertTrue(body, body.contains("<macaddress>" + wifi.getConnectionInfo().getMacAddress() + "</macaddress>"));
        assertTrue(body, body.contains("<usageplan>fan-basic</usageplan>"));
        final SharedPreferences settings = home.getSharedPreferences(TheApplication.prefName, Context.MODE_PRIVATE);
        // The flag may be written after the post returns, so it is polled.
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return settings.getBoolean("isMacHitExist", false) ? "" : null;
            }
        });

        // the next start of the home screen sends nothing
        Robolectric.buildActivity(HomeScreenActivity2.class).setup();
        assertEquals(null, macHitStarted(home));
    }

    /** The service start of the venue Wi-Fi hit among the services started since last asked. */
    private static Intent macHitStarted(HomeScreenActivity2 home) {
        // Drains every recorded service start and keeps the last one for the hit service. Later
        // calls then see only starts made since.
        Intent hit = null;
        for (Intent i; (i = shadowOf(home.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MACAddressHitService.class.getName()))
                hit = i;
        }
        return hit;
    }
}
