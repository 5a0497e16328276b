package com.evnolin.uscgameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.evnolin.uscgameday.Countdown.CountdownActivity2;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The shell's own screens, each from where the user starts it, against the backend stand-in:
 * the web page, the PDF, the countdown, the notification settings, the push alert and the venue
 * Wi-Fi hit.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    static final String WELCOME = AppTestSupport.BASE + "/pages/welcome.html";
    static final String TICKETS = AppTestSupport.BASE + "/feeds/tickets.html";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /** The web view of a shown WebViewFragment. */
    static WebView webViewOf(Fragment page) {
        return (WebView) page.getView().findViewById(R.id.webview);
    }

    @Test
    public void webPageLoadsItsUrlNavigatesAndOpensActionLinksAsScreens() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment page = AppTestSupport.openMenuEntry(home, "Club Website");
        assertTrue(page instanceof WebViewFragment);
        WebView web = webViewOf(page);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(WELCOME, shadow.getLastLoadedUrl());

        // a plain link is followed in the web view itself; back and forward step through it
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, TICKETS));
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
        Fragment shownPage = AppTestSupport.shownAfter(home, countdown);
        assertTrue(shownPage instanceof WebViewFragment);

        // the browser button asks, then opens the page's address outside
        shownPage.getView().findViewById(R.id.web_browser_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.OPEN_SAFARI_MESSAGE), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(WELCOME, browser.getDataString());
    }
}
