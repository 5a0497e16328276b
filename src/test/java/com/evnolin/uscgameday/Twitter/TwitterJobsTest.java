/*
 * Exercises the app's Twitter screens against the Twitter endpoints the test backend serves. It
 * covers the tweets list opened from the side menu and from the awards player and historic
 * screens, the tweet detail screen with its link and follow buttons, and the compose screen used
 * for posting, replying and retweeting. The helpers poll through AppTestSupport.waitFor, whose
 * callables here return null to keep waiting. An action that needs an account opens an integration
 * activity: the test pauses the launching screen, completes sign-in once through signIn, waits for
 * the integration to finish, then resumes the screen. get and following read the backend's state
 * directly over HTTP.
 */
package com.evnolin.uscgameday.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.b24.usc.pulltorefresh.PullToRefreshView;
import com.evnolin.project_trojan.awards.FeedHandlingOnAwards;
import com.evnolin.project_trojan.awards.HistoricDetail;
import com.evnolin.project_trojan.awards.PlayerDetail_old;
import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.parser.twitter;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The tweets list (from the menu and from the awards detail screens), a tweet's detail screen and
 * the compose screen, against the Twitter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterJobsTest {

    /**
     * The backend comes from this rule from AppTestSupport; no test here starts or stops it
     * itself.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    public static String get(String path) throws Exception {
        try (InputStream in = new URL(AppTestSupport.BASE + path).openStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }


    /** The tweets the list shows once loaded, in its order (row 0 is the pull-to-refresh header). */
    static List<String> rows(final Fragment tweets, final int atLeast) throws Exception {
        // PullToRefreshView wraps the real ListView, and rows are read from that ListView's
        // adapter.
        final ListView list = ((PullToRefreshView) tweets.getView().findViewById(R.id.lstText)).getRefreshableView();
        return AppTestSupport.waitFor(new Callable<List<String>>() {
            public List<String> call() {
                ListAdapter adapter = list.getAdapter();
                // Row 0 is the header, so count minus one is the number of tweets: atLeast 5 waits
                // for a count of 6 or more. A missing adapter also keeps the wait going.
                if (adapter == null || adapter.getCount() - 1 < atLeast)
                    return null;
                List<String> texts = new ArrayList<String>();
                // Starting at 1 skips the header. Each item is cast to the app's twitter model,
                // and its text is collected in list order.
                for (int i = 1; i < adapter.getCount(); i++)
                    texts.add(((twitter) adapter.getItem(i)).getText());
                return texts;
            }
        });
    }

    /** The fragment a detail screen shows over its content. */
    public static Fragment shownIn(final FragmentActivity activity) throws Exception {
        return AppTestSupport.waitFor(new Callable<Fragment>() {
            public Fragment call() {
                // A committed transaction may not have run yet; executing the pending ones first
                // lets findFragmentById see the fragment.
                activity.getSupportFragmentManager().executePendingTransactions();
                return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
        });
    }

    /**
     * Signs the user in as the sign-in page would: the page the screen opens redirects to the
     * callback, which its web view client is handed.
     */
    static void signIn(final Activity integration) throws Exception {
        // Waits until the integration screen's first content child is a WebView that has been
        // asked to load a URL.
        final WebView page = AppTestSupport.waitFor(new Callable<WebView>() {
            public WebView call() {
                View content = integration.getWindow().getDecorView().findViewById(android.R.id.content);
                View child = ((android.view.ViewGroup) content).getChildCount() > 0 ? ((android.view.ViewGroup) content).getChildAt(0) : null;
                return child instanceof WebView && shadowOf((WebView) child).getLastLoadedUrl() != null ? (WebView) child : null;
            }
        });
        // Redirects are not followed, so the Location header of the redirect, the callback URL,
        // can be read. That URL is handed to the web view client as a navigation would hand it,
        // and a true result means the client took it over.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        String callback = c.getHeaderField("Location");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
    }

    /** Runs the main looper until the activity has finished. */
    static void finished(final Activity activity) throws Exception {
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                // Any non-null value ends the wait; the empty string is only a marker.
                return activity.isFinishing() ? "" : null;
            }
        });
    }

    @org.junit.Test
    public void tweetsEntryListsItsNamesAndHashtagsNewestFirst() throws Exception {
        // The expected rows below hold one text twice, so the list is expected to keep both rows
        // rather than merge identical tweets.
        Fragment tweets = AppTestSupport.openMenuEntry(AppTestSupport.home(), "Tweets");
        // @baseline_club's timeline and the #serveday search, newest first
        assertEquals(Arrays.asList("Doubles final moved to court two #courtside",
                "Order of play for tomorrow: http://127.0.0.1:8765/images/wide_orange.png",
                "Warm-up done, first match after lunch #serveday",
                "Gates open at ten on centre court #serveday",
                "Gates open at ten on centre court #serveday"), rows(tweets, 5));
        assertEquals(View.VISIBLE, tweets.getView().findViewById(R.id.button_tweet_retweet).getVisibility());
    }

    @org.junit.Test
    public void playerLinkShowsThePlayersTimelineAndFollowState() throws Exception {
        AppTestSupport.home();
        // Fills the global awards players list, which position 0 below indexes and which the
        // no-results test edits.
        FeedHandlingOnAwards.parseXmlForPlayers(get("/awards/players.xml"));
        PlayerDetail_old player = Robolectric.buildActivity(PlayerDetail_old.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerDetail_old.class).putExtra("position", 0)).setup().get();
        player.findViewById(R.id.twitter_button_detail).performClick();
        final Fragment tweets = shownIn(player);
        // fromPlayer "yes" marks a list opened from a player screen; its header is expected to
        // show the player's handle.
        assertEquals("yes", tweets.getArguments().getString("fromPlayer"));
        assertEquals(Arrays.asList("Through to the quarter-finals, see you Friday",
                "Thanks to everyone in the north stand #courtside",
                "Warm-up done, first match after lunch #serveday"), rows(tweets, 3));
        assertEquals("@court_runner", ((TextView) tweets.getView().findViewById(R.id.datetime)).getText().toString());
        // The follow state arrives after the list, so the follow button is waited for before the
        // unfollow button is checked.
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                return tweets.getView().findViewById(R.id.list_btn_tweet_follow).getVisibility() == View.VISIBLE ? "" : null;
            }
        });
        assertEquals(View.GONE, tweets.getView().findViewById(R.id.list_btn_tweet_unfollow).getVisibility());
    }

    /** Whether the stand-in's signed-in user follows the user of that screen name. */
    static boolean following(String screenName) throws Exception {
        // Matches the raw JSON text, so it depends on the response writing "following":true
        // directly before "followed_by". With false, or another key order, it reports not
        // following.
        return get("/twitter/1.1/friendships/show.json?source_screen_name=stand_fan&target_screen_name=" + screenName)
                .contains("\"following\":true,\"followed_by\"");
    }

    @org.junit.Test
    public void tweetDetailShowsTheTweetOpensItsLinkAndFollowsThenUnfollows() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment tweets = AppTestSupport.openMenuEntry(home, "Tweets");
        rows(tweets, 5);
        ListView list = ((PullToRefreshView) tweets.getView().findViewById(R.id.lstText)).getRefreshableView();
        // Position 2 is the second tweet, since row 0 is the header: "Order of play for tomorrow".
        list.performItemClick(null, 2, 2);
        Intent started = shadowOf(home).getNextStartedActivity();
        // A second URL is appended to the intent's text before the detail is built, so the content
        // has two links. The first link, wide_orange, is the one clicked below.
        started.putExtra("tweettext", started.getStringExtra("tweettext") + " http://127.0.0.1:8765/images/wide_green.png");
        org.robolectric.android.controller.ActivityController<TwitterDetailActivity2> detailController =
                Robolectric.buildActivity(TwitterDetailActivity2.class, started).setup();
        final TwitterDetailActivity2 detail = detailController.get();
        assertEquals("baseline_club", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        TextView content = (TextView) detail.findViewById(R.id.content);
        assertEquals("Order of play for tomorrow: http://127.0.0.1:8765/images/wide_orange.png http://127.0.0.1:8765/images/wide_green.png",
                content.getText().toString());
        // the signed-in account follows baseline_club
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                return detail.findViewById(R.id.btn_tweet_unfollow).getVisibility() == View.VISIBLE ? "" : null;
            }
        });

        // Spans come back in text order, so links[0] is the wide_orange link.
        ClickableSpan[] links = ((Spannable) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Fragment web = shownIn(detail);
        assertTrue(web instanceof WebViewFragment);
        assertEquals("http://127.0.0.1:8765/images/wide_orange.png", web.getArguments().getString("url"));
        // Pops the web fragment so the detail's own buttons are back on top before they are
        // clicked.
        detail.getSupportFragmentManager().popBackStackImmediate();

        detail.findViewById(R.id.btn_tweet_unfollow).performClick();
        // Pausing puts the detail into the background while the integration screen runs; after
        // resume, the test expects the buttons to show the new state.
        detailController.pause();
        Activity integration = AppTestSupport.next(detail);
        // The first account action needs sign-in. The follow below reuses that sign-in and skips
        // signIn.
        signIn(integration);
        finished(integration);
        // Checked on the backend itself, not only on the screen.
        assertTrue(!following("baseline_club"));
        detailController.resume();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_tweet_follow).getVisibility());

        detail.findViewById(R.id.btn_tweet_follow).performClick();
        detailController.pause();
        integration = AppTestSupport.next(detail);
        finished(integration);
        assertTrue(following("baseline_club"));
        detailController.resume();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_tweet_unfollow).getVisibility());
    }

    @org.junit.Test
    public void composedTweetIsPostedAndShowsInTheRefreshedTimeline() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment tweets = AppTestSupport.openMenuEntry(home, "Tweets");
        rows(tweets, 5);
        tweets.getView().findViewById(R.id.button_tweet_retweet).performClick();
        org.robolectric.android.controller.ActivityController<RetweetScreen> composeController =
                Robolectric.buildActivity(RetweetScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        RetweetScreen compose = composeController.get();
        // an empty text is refused with the service's error
        compose.findViewById(R.id.btn_tweet_send).performClick();
        // Even an empty text goes through the integration screen, and the service's error comes
        // back as a toast.
        composeController.pause();
        Activity integration = AppTestSupport.next(compose);
        signIn(integration);
        finished(integration);
        assertEquals("Missing required parameter: status.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        composeController.resume();
        android.widget.EditText box = (android.widget.EditText) compose.findViewById(R.id.edit_tweetmsg);
        box.setText("Final on centre court tonight #serveday");
        // The budget is 128 characters: the 39-character text leaves 89.
        assertEquals("89", ((TextView) compose.findViewById(R.id.edit_tweetmsg_count)).getText().toString());
        compose.findViewById(R.id.btn_tweet_send).performClick();
        composeController.pause();
        // Already signed in, so this integration is only waited on, with no sign-in page.
        finished(AppTestSupport.next(compose));
        composeController.resume();
        android.app.AlertDialog posted = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your tweet has been posted Successfully", shadowOf(posted).getMessage().toString());
        // Confirming the posted dialog is expected to finish the compose screen.
        posted.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        finished(compose);

        PullToRefreshView pull = (PullToRefreshView) tweets.getView().findViewById(R.id.lstText);
        long t = android.os.SystemClock.uptimeMillis();
        // A synthetic pull: down at y 0, moves to 300 and then 900, and up at 900, all at x 10. It
        // drags the list far enough down to start a refresh.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, 300},
                {android.view.MotionEvent.ACTION_MOVE, 900}, {android.view.MotionEvent.ACTION_UP, 900}})
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        // Six tweets now, with the posted one first.
        assertEquals("Final on centre court tonight #serveday", rows(tweets, 6).get(0));
    }

    /** The message of the latest dialog (not a progress one), once one shows. */
    public static String dialogMessage() throws Exception {
        return AppTestSupport.waitFor(new Callable<String>() {
            public String call() {
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                // ProgressDialog is itself an AlertDialog, so it is excluded explicitly. The wait
                // also needs the dialog to be showing with a message set.
                return dialog instanceof android.app.AlertDialog && !(dialog instanceof android.app.ProgressDialog) && dialog.isShowing()
                        && shadowOf((android.app.AlertDialog) dialog).getMessage() != null
                        ? shadowOf((android.app.AlertDialog) dialog).getMessage().toString() : null;
            }
        });
    }

    @org.junit.Test
    public void historicLinkShowsThatPlayersTimeline() throws Exception {
        AppTestSupport.home();
        FeedHandlingOnAwards.parseXmlForHistory(RuntimeEnvironment.getApplication(), get("/awards/history.xml"));
        HistoricDetail historic = Robolectric.buildActivity(HistoricDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoricDetail.class).putExtra("position", 0)).setup().get();
        historic.findViewById(R.id.history_twitter_text).performClick();
        Fragment tweets = shownIn(historic);
        // The handle from the history feed reaches the list as a twitter.com URL argument.
        assertEquals("http://twitter.com/court_runner", tweets.getArguments().getString("twitterURL"));
        assertEquals("Through to the quarter-finals, see you Friday", rows(tweets, 3).get(0));
    }

    @org.junit.Test
    public void playerAccountTheServiceDoesNotKnowShowsNoResults() throws Exception {
        AppTestSupport.home();
        FeedHandlingOnAwards.parseXmlForPlayers(get("/awards/players.xml"));
        // Changed before the player screen is built, so the list asks the service for an account
        // it does not know.
        com.evnolin.uscgameday.TheApplication.global.awardsPlayersList.get(0).twitter = "left_the_club";
        PlayerDetail_old player = Robolectric.buildActivity(PlayerDetail_old.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerDetail_old.class).putExtra("position", 0)).setup().get();
        player.findViewById(R.id.twitter_button_detail).performClick();
        Fragment tweets = shownIn(player);
        assertEquals("There are no results at this time", dialogMessage());
        assertEquals(View.INVISIBLE, tweets.getView().findViewById(R.id.image).getVisibility());
    }

    @org.junit.Test
    public void replyAndRetweetStartWithTheirPrefixesWithinTheBudget() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment tweets = AppTestSupport.openMenuEntry(home, "Tweets");
        rows(tweets, 5);
        ((PullToRefreshView) tweets.getView().findViewById(R.id.lstText)).getRefreshableView().performItemClick(null, 2, 2);
        TwitterDetailActivity2 detail = Robolectric.buildActivity(TwitterDetailActivity2.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.btn_tweet_reply).performClick();
        RetweetScreen reply = Robolectric.buildActivity(RetweetScreen.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("@baseline_club ", ((TextView) reply.findViewById(R.id.edit_tweetmsg)).getText().toString());
        // The prefix "@baseline_club " is 15 characters, leaving 113 of 128.
        assertEquals("113", ((TextView) reply.findViewById(R.id.edit_tweetmsg_count)).getText().toString());

        detail.findViewById(R.id.btn_tweet_retweet).performClick();
        RetweetScreen retweet = Robolectric.buildActivity(RetweetScreen.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        String text = "RT @baseline_club Order of play for tomorrow: http://127.0.0.1:8765/images/wide_orange.png";
        assertEquals(text, ((TextView) retweet.findViewById(R.id.edit_tweetmsg)).getText().toString());
        // The counter shows 128 minus the length of the prefilled text.
        assertEquals("" + (128 - text.length()), ((TextView) retweet.findViewById(R.id.edit_tweetmsg_count)).getText().toString());

        // past the budget: a warning, and what is sent is cut to it
        android.widget.EditText box = (android.widget.EditText) retweet.findViewById(R.id.edit_tweetmsg);
        // Appending past 128 characters raises the limit dialog while the text is being typed.
        box.append(" and a note long enough to run past the hundred and twenty eight");
        assertEquals("Max Limit exceeded!", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        retweet.findViewById(R.id.btn_tweet_send).performClick();
        Intent send = shadowOf(retweet).getNextStartedActivity();
        // The text handed on is cut to its first 128 characters, and the event extra says it is a
        // tweet.
        assertEquals(box.getText().toString().substring(0, 128), send.getStringExtra("tweet"));
        assertEquals("tweet", send.getStringExtra("event"));
    }
}
