/*
 * Drives the news screens end to end inside the home activity. Each test opens a feed screen,
 * either from the side menu or by building a FeedFragmentV with a url argument, and waits until
 * its list has an adapter. It then reads each row's visible texts and taps rows to see which
 * fragment replaces it in the container. The helpers chain: loaded waits for the list, row
 * flattens one adapter view through texts, and tap clicks a row and returns the fragment shown
 * next. Most tests first serve their own small RSS documents built with rss and item, so each case
 * controls its titles, descriptions, dates and content.
 */
package com.evnolin.uscgameday.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.jalrotec.bnp.R;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welrivel.tabs.VideoListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Job 7: the news feeds (RSS and Atom) from the side menu, their rows, search and items. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    /**
     * Declared as a JUnit rule so AppTestSupport's backend wraps every test; every feed url below
     * starts from AppTestSupport.BASE.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * A fresh folder for each test, whose root serveWith receives together with path and content
     * pairs such as feeds/kinds.xml.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The visible texts of a row, in layout order. */
    private static List<String> texts(View view, List<String> out) {
        // A hidden view and all of its children are skipped, so rows list only what a user sees. A
        // visible TextView with no text still adds an empty string, which the date rows below rely
        // on.
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        // The instanceof test sits in the loop condition, so a leaf view runs no passes. The walk
        // is depth first, which yields the texts in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /**
     * The list is looked up once, before waiting, so the fragment's view must already exist when
     * this is called. The callable yields null until the feed has set an adapter.
     */
    private static ListView loaded(Fragment feed) throws Exception {
        final ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        return AppTestSupport.waitFor(new Callable<ListView>() {
            public ListView call() {
                return list.getAdapter() != null ? list : null;
            }
        });
    }

    /**
     * A new row is built with no recycled view, and the texts are formatted by List.toString, for
     * example "[Title, Description]".
     */
    private static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list), new ArrayList<String>()).toString();
    }

    /**
     * The fragment filling the container is noted before the click so that shownAfter can wait for
     * a different one. The row position is passed as both the position and the id.
     */
    private static Fragment tap(HomeScreenActivity2 home, ListView list, int i) throws Exception {
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A null view is enough, because performItemClick only forwards the view, position and id
        // to the list's item click listener.
        list.performItemClick(null, i, i);
        return AppTestSupport.shownAfter(home, before);
    }

    /**
     * Walks the menu's News feed (RSS) and Search News feed (Atom). The five RSS rows each show
     * different parts of their item, the first row opens its article address, and the search text
     * filters the Atom list regardless of letter case.
     */
    @org.junit.Test
    public void newsEntriesShowRssAndAtomItemsSearchAndOpenThem() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        ListView rss = loaded(AppTestSupport.openMenuEntry(home, "News"));

        // each item's row follows its description: text, image, given date, feed date, title only
        assertEquals(5, rss.getAdapter().getCount());
        // Row 0 shows the title followed by the description, and the description keeps its
        // trailing blank lines inside the same text.
        assertEquals("[Herons hold off Harbor City in the home finale, "
                + "Rafe Quillan scored with two minutes left as the Herons won 24-17.\n\n]", row(rss, 0));
        assertEquals("[Photo day at Lakeside Field]", row(rss, 1));
        final ImageView photo = (ImageView) rss.getAdapter().getView(1, null, rss).findViewById(R.id.image);
        // The photo arrives after the row is built, so the test waits until the ImageView holds a
        // drawable.
        assertNotNull(AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                return photo.getDrawable();
            }
        }));
        // Rows 2 and 3 show two different date layouts: a month-day date with a 12-hour time, and
        // a compact day-month-year date with a 24-hour time taken from the feed.
        assertEquals("[Season opener against Maple Hill, Sep 11, 7:00 PM]", row(rss, 2));
        assertEquals("[Coach Ostby on the winter program, Sat,12Dec2026, 19:30:00]", row(rss, 3));
        assertEquals("[Game notes Iron Bay]", row(rss, 4));

        // an item with an article address opens it in the web view screen
        Fragment article = tap(home, rss, 0);
        // The url argument carries a nobar| prefix ahead of the article address, and the item's
        // title goes into titleimage.
        assertTrue(article instanceof WebViewFragment);
        assertEquals("nobar|" + AppTestSupport.BASE + "/feeds/article_one.html", article.getArguments().getString("url"));
        assertEquals("Herons hold off Harbor City in the home finale", article.getArguments().getString("titleimage"));

        // the Atom feed with its search bar: an item with text opens that text; back, the search
        // finds each matching item once
        Fragment search = AppTestSupport.openMenuEntry(home, "Search News");
        ListView atom = loaded(search);
        assertEquals(3, atom.getAdapter().getCount());
        // Atom rows show the date and the time as separate texts after the title.
        assertEquals("[Spring game date set, 2026-12-12, 18:00:00]", row(atom, 1));
        Fragment text = tap(home, atom, 1);
        // An item that carries text opens that text under contentweb rather than a url.
        assertEquals("The spring game is set for April 17 at Lakeside Field, with gates opening at noon.",
                text.getArguments().getString("contentweb"));
        // Back must restore the very same search fragment instance, as the next line checks.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertSame(search, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        // The list is looked up again from the restored fragment instead of reusing the earlier
        // reference.
        atom = loaded(search);
        ((TextView) search.getView().findViewById(R.id.txt_search)).setText("SPRING");
        // No wait is made here, so the test expects the filter to apply as soon as the text is
        // set. "SPRING" matches the one title that starts with "Spring", which is now at row 0.
        assertEquals(1, atom.getAdapter().getCount());
        assertEquals("[Spring game date set, 2026-12-12, 18:00:00]", row(atom, 0));
    }

    /**
     * Builds one RSS item. The content goes into content:encoded, and an empty argument gives an
     * empty element.
     */
    private static String item(String title, String description, String pubDate, String content) {
        return "<item><title>" + title + "</title><description>" + description + "</description><pubDate>" + pubDate
                + "</pubDate><content:encoded>" + content + "</content:encoded></item>";
    }

    /**
     * The content namespace is declared so that content:encoded parses. Passing no items gives an
     * empty channel, which the empty-feed case uses.
     */
    private static String rss(String... items) {
        return "<rss xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
                + android.text.TextUtils.join("", items) + "</channel></rss>";
    }

    /**
     * Shows a FeedFragmentV for a served file through SliceTestData.show, using a fixed title and
     * a url under BASE/feeds/. It returns once that fragment fills the container.
     */
    private static Fragment feed(HomeScreenActivity2 home, String file) throws Exception {
        Bundle args = new Bundle();
        args.putString("titleimage", "Feed");
        args.putString("url", AppTestSupport.BASE + "/feeds/" + file);
        FeedFragmentV feed = new FeedFragmentV();
        feed.setArguments(args);
        return SliceTestData.show(home, feed);
    }

    @org.junit.Test
    public void itemsOpenByTheirContent() throws Exception {
        // Serves kinds.xml, whose content fields decide what each tap does, and one_item.xml,
        // which the second item reaches through its feed| prefix.
        AppTestSupport.serveWith(folder.getRoot(),
                "feeds/kinds.xml", rss(
                        item("Highlights", "Clips", "", "http://gdata.youtube.com/feeds/api/playlists/PLstandHighlights01"),
                        item("More news", "A feed", "", "feed|" + AppTestSupport.BASE + "/feeds/one_item.xml"),
                        item("Tweets", "Our account", "", "http://twitter.com/baseline_club")),
                "feeds/one_item.xml", rss(item("Only one", "Just this", "", "Nothing else today.")));
        HomeScreenActivity2 home = AppTestSupport.home();
        ListView list = loaded(feed(home, "kinds.xml"));

        // a video playlist link opens the video list
        Fragment videos = tap(home, list, 0);
        assertTrue(videos instanceof VideoListFragment);
        assertEquals("http://gdata.youtube.com/feeds/api/playlists/PLstandHighlights01", videos.getArguments().getString("url"));
        // Goes back to the kinds list, whose ListView is then fetched again from the current
        // container fragment.
        home.getSupportFragmentManager().popBackStackImmediate();

        // a feed link opens that feed, whose only item opens at once
        list = loaded(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        Fragment nested = tap(home, list, 1);
        assertTrue(nested instanceof FeedFragmentV);
        // The feed| prefix is dropped, and the rest of the content becomes the nested feed's url.
        assertEquals(AppTestSupport.BASE + "/feeds/one_item.xml", nested.getArguments().getString("url"));
        // A feed with a single item opens that item by itself, so a WebViewFragment replaces the
        // nested feed without any tap.
        Fragment only = AppTestSupport.shownAfter(home, nested);
        assertTrue(only instanceof WebViewFragment);
        assertEquals("Nothing else today.", only.getArguments().getString("contentweb"));

        // back from that item, its feed lists it; back again, a twitter link stays on the list
        home.getSupportFragmentManager().popBackStackImmediate();
        // Back from the item returns to the same nested fragment instance, which still lists its
        // one row.
        assertSame(nested, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals("[Only one, Just this]", row(loaded(nested), 0));
        home.getSupportFragmentManager().popBackStackImmediate();
        Fragment kinds = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        list = loaded(kinds);
        // Row 2's content is a twitter address.
        list.performItemClick(null, 2, 2);
        // Flushing pending transactions applies any replacement the click queued, so the next
        // check proves that the tap changed no screen.
        home.getSupportFragmentManager().executePendingTransactions();
        assertSame(kinds, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /**
     * An item whose description is DATE, optionally followed by "|time", gets a date row. An empty
     * pubDate leaves the date text empty.
     */
    @org.junit.Test
    public void dateRowsWithoutPublishDateOrWithAOneDigitHour() throws Exception {
        AppTestSupport.serveWith(folder.getRoot(),
                "feeds/dates.xml", rss(
                        item("Open practice", "DATE", "", "Come along."),
                        item("Film night", "DATE|9:30 PM", "", "At the hall.")));
        ListView list = loaded(feed(AppTestSupport.home(), "dates.xml"));
        // Three texts are expected: the title, then an empty date and an empty time, both still
        // visible.
        assertEquals("[Open practice, , ]", row(list, 0));
        // A one-digit hour after the bar is shown as given, with no leading zero.
        assertEquals("[Film night, , 9:30 PM]", row(list, 1));
    }

    @org.junit.Test
    public void anArticlesNumbersStayWhileItsImageWidthShrinks() throws Exception {
        // The content is escaped HTML whose sentence contains the numbers 640 and 960 and whose
        // img tag has width 640.
        AppTestSupport.serveWith(folder.getRoot(),
                "feeds/sizes.xml", rss(
                        item("Seats", "Seats", "", "Section 640 has 960 seats left.&lt;img src=\"a.png\" width=\"640\"&gt;")));
        HomeScreenActivity2 home = AppTestSupport.home();
        // the feed's only item opens at once
        Fragment page = AppTestSupport.shownAfter(home, feed(home, "sizes.xml"));
        // The shadow returns the html most recently handed to loadDataWithBaseURL.
        String html = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // Only the img width becomes 300, while the 640 and 960 in the sentence stay unchanged, so
        // the rewrite must target the width attribute and not every matching number.
        assertTrue(html, html.contains("Section 640 has 960 seats left.<img src=\"a.png\" width=\"300\">"));
    }

    @org.junit.Test
    public void feedDatesInAnyZoneAndAnEmptyFeed() throws Exception {
        // The two pubDates end in different zone suffixes, GMT and -0500.
        AppTestSupport.serveWith(folder.getRoot(),
                "feeds/zones.xml", rss(
                        item("Kick-off moved", "DATE", "Fri, 18 Dec 2026 20:15:00 GMT", "Later start."),
                        item("Gates open", "DATE", "Sat, 19 Dec 2026 09:45:00 -0500", "Earlier gates.")),
                "feeds/empty.xml", rss());
        HomeScreenActivity2 home = AppTestSupport.home();
        ListView list = loaded(feed(home, "zones.xml"));
        // Both rows keep the clock time exactly as written in the feed, so no zone conversion is
        // applied. The date is shown in the compact day-month-year form.
        assertEquals("[Kick-off moved, Fri,18Dec2026, 20:15:00]", row(list, 0));
        assertEquals("[Gates open, Sat,19Dec2026, 09:45:00]", row(list, 1));

        // A channel with no items puts up a message dialog instead of a list, so the returned
        // fragment is not needed.
        feed(home, "empty.xml");
        assertEquals("Nothing to show right now.", SliceTestData.dialogMessage());
    }
}
