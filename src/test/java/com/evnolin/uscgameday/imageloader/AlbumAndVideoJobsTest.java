/*
 * Covers the image and video screens: the Photos menu grid and its pager, the awards screens'
 * historic album and gallery, and video lists opened from the menu and from an award player's
 * detail screen. filled waits for an adapter view to hold enough items, cell builds one new item
 * view, and shows waits until an ImageView displays a served image, matched by its centre pixel.
 * Awards tests first parse served XML into the application's global lists through
 * FeedHandlingOnAwards, then build a detail activity for position 0 with Robolectric. One test
 * serves its own playlist JSON from the temporary folder.
 */
package com.evnolin.uscgameday.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.project_trojan.Picasa.GalleryViewActivity;
import com.evnolin.project_trojan.Picasa.PicasaActivity;
import com.evnolin.project_trojan.awards.FeedHandlingOnAwards;
import com.evnolin.project_trojan.awards.HistoricDetail;
import com.evnolin.project_trojan.awards.PlayerDetail_old;
import com.evnolin.project_trojan.awards.PlayersData;
import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.Twitter.TwitterJobsTest;
import com.jalrotec.bnp.R;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The photo album grid and its pager, the awards screens' album grid and gallery, and the video
 * playlist, against the album feed and YouTube stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumAndVideoJobsTest {

    /**
     * JUnit rule wrapping each test with AppTestSupport's backend, which serves the album, awards
     * and playlist data used here.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * Root handed to serveWith for the playlist JSON in the thumbnail test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The adapter view once its adapter holds at least that many items. */
    static <T extends AdapterView<?>> T filled(final T view, final int atLeast) throws Exception {
        return AppTestSupport.waitFor(new Callable<T>() {
            public T call() {
                // A missing adapter counts as not ready. The count is only a minimum, so callers
                // that need an exact number assert it afterwards.
                return view.getAdapter() != null && view.getAdapter().getCount() >= atLeast ? view : null;
            }
        });
    }

    /** Runs the main looper until the image view shows the stand-in's image of that name (by its colour). */
    static void shows(final ImageView view, String image) throws Exception {
        // The reference image is decoded straight from BackendServer.DATA's images folder to learn
        // the colour to look for.
        Bitmap served = BitmapFactory.decodeFile(BackendServer.DATA + "/images/" + image);
        // Only the centre pixel is compared, so the check works whatever size the view's bitmap
        // was scaled to.
        final int colour = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
        AppTestSupport.waitFor(new Callable<Object>() {
            public Object call() {
                // The drawable may be a plain BitmapDrawable or the zoom library's
                // IBitmapDrawable; anything else counts as not loaded yet.
                Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap()
                        : view.getDrawable() instanceof IBitmapDrawable ? ((IBitmapDrawable) view.getDrawable()).getBitmap() : null;
                if (shown == null)
                    return null;
                int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
                // within what a 16-bit bitmap keeps of each channel
                for (int shift = 0; shift < 24; shift += 8)
                    if (Math.abs((pixel >> shift & 0xff) - (colour >> shift & 0xff)) > 8)
                        return null;
                // Any non-null value ends the wait.
                return "";
            }
        });
    }

    static View cell(AdapterView<?> view, int position) {
        // Builds a new item view instead of reading an on-screen child, so it works even before
        // the adapter view has been laid out.
        return view.getAdapter().getView(position, null, (ViewGroup) view);
    }

    @org.junit.Test
    public void photosEntryShowsTheAlbumsThumbnailsAndATapOpensThePhotoWithItsCaption() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        Fragment photos = AppTestSupport.openMenuEntry(home, "Photos");
        GridView grid = filled((GridView) photos.getView().findViewById(R.id.gridview), 3);
        // The album feed has three photos; filled only proves at least three, so the exact count
        // is checked here.
        assertEquals(3, grid.getAdapter().getCount());
        shows((ImageView) cell(grid, 0).findViewById(R.id.image), "square_blue.png");

        // The second photo opens the pager activity, which shows that photo with its caption.
        grid.performItemClick(null, 1, 1);
        Activity pager = AppTestSupport.next(home);
        assertTrue(pager instanceof ImagePagerNewView);
        assertEquals("The north stand", ((TextView) pager.findViewById(R.id.textView_desc)).getText().toString());
        shows((ImageView) pager.findViewById(R.id.image), "wide_orange.png");
    }

    @org.junit.Test
    public void historicAlbumShowsItsGridAndATapOpensTheGalleryWithCaptions() throws Exception {
        AppTestSupport.home();
        // The global history list is filled from the served XML before the detail activity is
        // built for position 0.
        FeedHandlingOnAwards.parseXmlForHistory(RuntimeEnvironment.getApplication(), TwitterJobsTest.get("/awards/history.xml"));
        HistoricDetail historic = Robolectric.buildActivity(HistoricDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoricDetail.class).putExtra("position", 0)).setup().get();
        // Tapping the photos row starts the album activity.
        historic.findViewById(R.id.photos_layout).performClick();
        Activity album = AppTestSupport.next(historic);
        assertTrue(album instanceof PicasaActivity);
        GridView grid = filled((GridView) album.findViewById(R.id.gridview), 2);
        assertEquals(2, grid.getAdapter().getCount());
        // Here the grid cell is itself the ImageView, unlike the Photos grid, where the image sits
        // inside the cell.
        shows((ImageView) cell(grid, 0), "square_red.png");
        ViewGroup bar = (ViewGroup) album.findViewById(R.id.relativelayout);
        // The top bar's last child must be white text, and the bar must have a background.
        assertEquals(android.graphics.Color.WHITE, ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getCurrentTextColor());
        assertNotNull(bar.getBackground());

        grid.performItemClick(null, 1, 1);
        Activity gallery = AppTestSupport.next(album);
        assertTrue(gallery instanceof GalleryViewActivity);
        AdapterView<?> photos = (AdapterView<?>) gallery.findViewById(R.id.picassa_gallery);
        // The gallery opens at the tapped position, 1.
        assertEquals(1, photos.getSelectedItemPosition());
        View photo = cell(photos, 1);
        assertEquals("Players of the year", ((TextView) photo.findViewById(R.id.picassa_gallery_caption)).getText().toString());
    }

    @org.junit.Test
    public void videosEntryListsThePlaylistAddressedByUrlAndATapOpensTheVideo() throws Exception {
        HomeScreenActivity2 home = AppTestSupport.home();
        final Fragment videos = AppTestSupport.openMenuEntry(home, "Videos");
        // The list lives inside the fragment's view, which may not exist at once, so the test
        // waits for the view and then for seven rows.
        ListView list = filled(AppTestSupport.waitFor(new Callable<ListView>() {
            public ListView call() {
                return (ListView) videos.getView().findViewById(R.id.listView_Videos);
            }
        }), 7);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) cell(list, i).findViewById(R.id.textView)).getText().toString());
        // Titles are expected in playlist order.
        assertEquals(Arrays.asList("Opening Day Highlights", "Longest Rally of the Week", "Quarter-final Recap",
                "Doubles Final", "Fan Cam", "Trophy Ceremony", "Week in Review"), titles);
        shows((ImageView) cell(list, 0).findViewById(R.id.imageView), "wide_green.png");

        // The click goes to the row view itself rather than through the list's item click. It
        // starts an activity whose address is "vnd.youtube:" followed by the video id.
        cell(list, 3).performClick();
        assertEquals("vnd.youtube:vidStand0004", shadowOf(home).getNextStartedActivity().getData().toString());
    }

    private static String video(String id, String title, String thumbnail) {
        // One playlist entry as JSON, with an empty description and a thumbnail given as a path on
        // the server.
        return "{\"videoId\": \"" + id + "\", \"title\": \"" + title + "\", \"description\": \"\", "
                + "\"publishedAt\": \"2024-03-01T12:00:00.000Z\", \"thumbnail\": \"" + thumbnail + "\"}";
    }

    @org.junit.Test
    public void aRowReusedForAVideoWithoutAThumbnailShowsNoOtherVideosImage() throws Exception {
        // One playlist with two videos: the first's thumbnail is a served image, and the second's
        // is treated as having no thumbnail.
        AppTestSupport.serveWith(folder.getRoot(), "youtube/playlists.json",
                "{\"playlists\": {\"PLstandHighlights01\": {\"title\": \"Highlights\", \"videos\": ["
                        + video("vidWith", "With", "images/wide_green.png") + ", "
                        + video("vidWithout", "Without", "images/none.png") + "]}}}");
        final Fragment videos = AppTestSupport.openMenuEntry(AppTestSupport.home(), "Videos");
        final ListView list = filled(AppTestSupport.waitFor(new Callable<ListView>() {
            public ListView call() {
                return (ListView) videos.getView().findViewById(R.id.listView_Videos);
            }
        }), 2);
        // the first row once its thumbnail has come
        View row = AppTestSupport.waitFor(new Callable<View>() {
            public View call() {
                View row = cell(list, 0);
                // The image view carries a busy_flag tag while its download runs, so a cleared tag
                // means the first row's thumbnail has been set.
                return row.findViewById(R.id.imageView).getTag(R.id.busy_flag) == null ? row : null;
            }
        });
        ImageView icon = (ImageView) row.findViewById(R.id.imageView);
        shows(icon, "wide_green.png");

        // Rebinding the same row view for the second video must clear the reused ImageView, so
        // that the first video's image does not stay on it.
        list.getAdapter().getView(1, row, list);
        assertNull(icon.getDrawable());
    }

    /** The awards' first player's detail screen. */
    private static PlayerDetail_old firstPlayer() {
        // Builds and starts the detail activity for award player 0; awardsPlayersList must be
        // parsed before this is called.
        return Robolectric.buildActivity(PlayerDetail_old.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerDetail_old.class).putExtra("position", 0)).setup().get();
    }

    /** The player's videos opened from the detail screen, once atLeast of them are listed. */
    private static ListView videos(PlayerDetail_old player, int atLeast) throws Exception {
        // The videos button shows a fragment inside the detail activity, which shownIn returns.
        player.findViewById(R.id.videos).performClick();
        final Fragment videos = TwitterJobsTest.shownIn(player);
        return filled(AppTestSupport.waitFor(new Callable<ListView>() {
            public ListView call() {
                return (ListView) videos.getView().findViewById(R.id.listView_Videos);
            }
        }), atLeast);
    }

    @org.junit.Test
    public void playerDetailOpensThePlayersVideosAndPhotosAsFragments() throws Exception {
        AppTestSupport.home();
        FeedHandlingOnAwards.parseXmlForPlayers(TwitterJobsTest.get("/awards/players.xml"));
        PlayerDetail_old player = firstPlayer();
        ListView list = videos(player, 7);
        assertEquals("Opening Day Highlights", ((TextView) cell(list, 0).findViewById(R.id.textView)).getText().toString());
        // Back closes the videos fragment so the photos button can be tapped next.
        player.findViewById(R.id.button_back).performClick();

        player.findViewById(R.id.photoes_layout).performClick();
        Fragment photos = TwitterJobsTest.shownIn(player);
        assertTrue(photos instanceof ImageGridFragment);
        // The player's album grid holds exactly two photos.
        assertEquals(2, filled((GridView) photos.getView().findViewById(R.id.gridview), 2).getAdapter().getCount());
    }

    @org.junit.Test
    public void playlistByFeedAddressIsListedAndAPlaylistOrAlbumTheServiceLacksShowsTheError() throws Exception {
        AppTestSupport.home();
        FeedHandlingOnAwards.parseXmlForPlayers(TwitterJobsTest.get("/awards/players.xml"));
        // The test edits video_url and album_url on the parsed player between taps, and each tap
        // uses the current value.
        PlayersData data = TheApplication.global.awardsPlayersList.get(0);
        // A full playlist feed address with a query string is accepted, and the list shows that
        // playlist's videos.
        data.video_url = "http://gdata.youtube.com/feeds/api/playlists/PLstandInterviews02?v=2";
        PlayerDetail_old player = firstPlayer();
        ListView list = videos(player, 2);
        assertEquals("Court Runner After the Quarter-final", ((TextView) cell(list, 0).findViewById(R.id.textView)).getText().toString());
        player.findViewById(R.id.button_back).performClick();

        // A bare playlist id that the service does not have leads to the general problem message.
        data.video_url = "PLnoSuchList";
        player.findViewById(R.id.videos).performClick();
        assertEquals(player.getString(R.string.problem_error_msg), TwitterJobsTest.dialogMessage());
        // The error dialog is closed before back is pressed.
        ShadowDialog.getLatestDialog().dismiss();
        player.findViewById(R.id.button_back).performClick();

        // An album address that the service cannot supply gives the server-response error instead
        // of the general problem message.
        data.album_url = "picasa|6100000000000000009|album|photos|standphotos|localkey009";
        player.findViewById(R.id.photoes_layout).performClick();
        assertEquals(player.getString(R.string.server_response_error_msg), TwitterJobsTest.dialogMessage());
    }
}
