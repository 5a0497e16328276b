/*
 * Checks the panel-list fragment against the backend for its text rows, image panels, thumbs and
 * Ken Burns entries, and checks that a row can open its own entry. Rows are built through the
 * adapter. imageWidth polls until a row's image is no longer the 48-pixel-wide placeholder and
 * then reads its intrinsic width, which tells which downloaded image arrived. Navigation uses
 * MenuTypesTest's loaded and shown helpers with AppTestSupport.openMenuEntry, and tearDown stops
 * the backend after every test.
 */
package com.evnolin.uscgameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.uscgameday.List.PanelListFragment;
import com.jalrotec.bnp.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The panel list: its rows (text, image panels, thumbs, Ken Burns) from the entry's dict, and a
 * row opening its own entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelListTest {

    /**
     * Gives the thumbs test a directory in which to serve its edited football plist.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    private static ListView list(Fragment panelList) {
        return (ListView) panelList.getView().findViewById(R.id.listView);
    }

    /**
     * Each call asks the adapter for a fresh view with a null convertView, so repeated calls show
     * the adapter's current data and not a recycled row.
     */
    private static View row(Fragment panelList, int position) {
        ListView list = list(panelList);
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> texts(Fragment panelList, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list(panelList).getAdapter().getCount(); i++)
            texts.add(((TextView) row(panelList, i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** The image a row shows once its download has come: its width, the placeholder's being 48. */
    private static int imageWidth(final Fragment panelList, final int position, final int imageId) throws Exception {
        // Returns null while the drawable is missing or is still 48 wide, so waitFor keeps
        // polling. A downloaded image that is itself 48 wide would never be reported.
        return AppTestSupport.waitFor(() -> {
            Drawable d = ((ImageView) row(panelList, position).findViewById(imageId)).getDrawable();
            return d != null && d.getIntrinsicWidth() != 48 ? d.getIntrinsicWidth() : null;
        });
    }

    @Test
    public void homeTabListsItsEntriesAndAPanelOpensTheThumbsOfItsOwnEntry() throws Exception {
        AppTestSupport.startBackend();
        HomeScreenActivity2 home = MenuTypesTest.loaded(AppTestSupport.home());

        // the home tab: text rows by order
        Fragment homeTab = MenuTypesTest.shown(home);
        assertTrue(homeTab instanceof PanelListFragment);
        // The home tab is the fragment shown right after loading; its three text rows follow the
        // entries' order.
        assertEquals(Arrays.asList("Welcome", "Season Guide", "Next Game"), texts(homeTab, R.id.textView));

        // image panels, each showing its image (160 x 50)
        Fragment highlights = AppTestSupport.openMenuEntry(home, "Highlights");
        assertEquals("panels", highlights.getArguments().getString("panel_type"));
        assertEquals(3, list(highlights).getAdapter().getCount());
        for (int i = 0; i < 3; i++)
            assertEquals(160, imageWidth(highlights, i, R.id.imageView1));

        // the third panel is a menu of its own: thumbs with their names and images (32 x 32)
        ListView panels = list(highlights);
        // Clicks position 2, the third panel, which has a menu of its own, so the click replaces
        // the panels with that menu.
        panels.performItemClick(row(highlights, 2), 2, 2);
        Fragment gallery = AppTestSupport.shownAfter(home, highlights);
        assertTrue(gallery instanceof PanelListFragment);
        assertEquals("Fan Gallery", gallery.getArguments().getString("titleimage"));
        // A panel list opened from another one is not the home list.
        assertFalse(gallery.getArguments().getBoolean("isHome"));
        assertEquals(Arrays.asList("Fan Photos", "Fan Tweets"), texts(gallery, R.id.listitem));
        assertEquals(32, imageWidth(gallery, 0, R.id.image));
        assertEquals(32, imageWidth(gallery, 1, R.id.image));

        // back goes to the panels
        home.onBackPressed();
        // assertSame requires the very instance left behind, not a rebuilt fragment.
        assertSame(highlights, MenuTypesTest.shown(home));
    }

    @Test
    public void kenBurnsRowsZoomIntoTheirImages() throws Exception {
        AppTestSupport.startBackend();
        HomeScreenActivity2 home = MenuTypesTest.loaded(AppTestSupport.home());
        final Fragment kenBurns = AppTestSupport.openMenuEntry(home, "Ken Burns");
        assertEquals(2, list(kenBurns).getAdapter().getCount());
        // getChildAt(0) stays null until the list lays out its first row, so the test polls for it
        // before looking for the image.
        final ImageView image = (ImageView) AppTestSupport.waitFor(() -> list(kenBurns).getChildAt(0))
                .findViewById(R.id.kenburn_img);
        // the downloaded image comes in place of the placeholder, and its zoom runs for the
        // entry's duration, 3 s
        AppTestSupport.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() != 48 ? image : null);
        assertNotNull(image.getAnimation());
        // A duration of 3000 ms is the entry's 3 seconds.
        assertEquals(3000, image.getAnimation().getDuration());
    }

    @Test
    public void thumbsShowTheImagesTheirEntriesNameWhateverTheEntryIsCalled() throws Exception {
        // Every "<string>Club News</string>" in the football plist becomes "Latest", so the row's
        // name changes while, per the check below, its image still loads.
        MenuTypesTest.serveEdited(folder, "plists/football.plist",
                "<string>Club News</string>", "<string>Latest</string>");
        HomeScreenActivity2 home = MenuTypesTest.loaded(AppTestSupport.home());
        Fragment thumbs = AppTestSupport.openMenuEntry(home, "Thumbnails");
        assertEquals(Arrays.asList("Latest", "Team Roster"), texts(thumbs, R.id.listitem));
        // "Latest" shows its image, Club_News.png
        assertEquals(32, imageWidth(thumbs, 0, R.id.image));
    }
}
