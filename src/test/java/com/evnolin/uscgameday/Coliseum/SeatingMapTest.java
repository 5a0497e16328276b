/*
 * Robolectric tests that drive the seating map screen against the backend data. Each test starts
 * from the home screen built in setUp, opens the Seating Map menu entry, and waits in open() until
 * loading has ended and every marker has an icon. The assertions read the view's marker list, the
 * preferences the seat picker saves, and the fragment held in the home container. Filter checks
 * and seat choices persist when the screen is reopened, so the steps inside a test depend on their
 * order.
 */
package com.evnolin.uscgameday.Coliseum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.jalrotec.bnp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

/** The seating map from its menu entry, on the stand-in's seating XML and venue locations. */
@RunWith(RobolectricTestRunner.class)
public class SeatingMapTest {

    /**
     * As a rule it runs around setUp, so the backend is up before the home screen starts and the
     * home screens are closed after each test.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    private HomeScreenActivity2 home;

    @Before
    public void setUp() throws Exception {
        // home() returns only once the home tab's fragment is in the container, so openMenuEntry
        // compares against that fragment.
        home = AppTestSupport.home();
    }

    /** Opens the entry and waits until the locations are in and every pin has its icon. */
    private ColiseumMapV open() throws Exception {
        final ColiseumMapV map = (ColiseumMapV) AppTestSupport.openMenuEntry(home, "Seating Map");
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                // Returning null keeps waitFor polling; it stops once the progress bar is GONE and
                // the marker list is non-empty.
                if (map.getView().findViewById(R.id.progressBar).getVisibility() != View.GONE
                        || map.venueView.markers.isEmpty())
                    return null;
                // Every marker needs its icon because the tap test uses the icon's height.
                for (VenueViewV.MarkerV m : map.venueView.markers)
                    if (m.icon == null)
                        return null;
                return "";
            }
        });
        return map;
    }

    /**
     * Keeps marker-list order and only visible markers, so the assertions check both the filter
     * and the order.
     */
    private static List<String> visible(ColiseumMapV map) {
        List<String> names = new ArrayList<String>();
        for (VenueViewV.MarkerV m : map.venueView.markers)
            if (m.visible)
                names.add(m.pl.getData("name"));
        return names;
    }

    /**
     * Down and up at the same point 50 ms apart, with no movement in between, form a tap.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The filter list's row for the category, its checkbox tapped (the seating and the area map share it). */
    public static void toggle(Fragment map, String category) {
        ListView list = (ListView) map.getView().findViewById(R.id.choose_marker_list);
        // Rows are built from the adapter rather than found on screen, so the match also works for
        // rows scrolled out of view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.category_name)).getText().toString().equals(category)) {
                ((CheckBox) row.findViewById(R.id.category_check)).performClick();
                return;
            }
        }
        // Fails the test when no row has that label, rather than skipping the toggle.
        throw new AssertionError("no category " + category);
    }

    @Test
    public void seatPickedShowsItsPinAndSeatViewAndAPointOpensItsDetails() throws Exception {
        final ColiseumMapV map = open();
        // Sections come from the served seating data, in that order.
        assertEquals("[101, 102, 201]", GlobalConfig.section_array.toString());
        // the first level's points; the upper deck's are hidden
        assertEquals("[North Restrooms, Ember Grill, Valley Taps, First Aid Station]", visible(map).toString());
        // Non-null means the map image has loaded.
        assertNotNull(map.venueView.img);

        // section 101, row C, seat 5: rows A-M are code L, seats 1-12 code A
        pick(map, 0, 2, 4);
        // The pin arrives later; the static oldPin only counts once it is among this map's
        // markers.
        VenueViewV.MarkerV pin = AppTestSupport.waitFor(new Callable<VenueViewV.MarkerV>() {
            @Override
            public VenueViewV.MarkerV call() {
                return map.venueView.markers.contains(VenueViewV.oldPin) ? VenueViewV.oldPin : null;
            }
        });
        // S-101-L-A joins section 101, the code L for row C, and the code A for seat 5.
        assertEquals("S-101-L-A", pin.pl.getData("description"));

        // The first click shows the seat view; the second returns to the map before the point
        // taps.
        map.getView().findViewById(R.id.butview).performClick();
        AppTestSupport.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return map.getView().findViewById(R.id.hsSeatView).getVisibility() == View.VISIBLE ? "" : null;
            }
        });
        map.getView().findViewById(R.id.butview).performClick();

        // a point tapped shows its info window; the window tapped opens the point's details
        VenueViewV venue = map.venueView;
        VenueViewV.MarkerV grill = null;
        for (VenueViewV.MarkerV m : venue.markers)
            if ("Ember Grill".equals(m.pl.getData("name")))
                grill = m;
        // Drawn into an offscreen bitmap first, so mapToScreen uses the view's state after a draw.
        venue.draw(new Canvas(Bitmap.createBitmap(venue.getWidth(), venue.getHeight(), Bitmap.Config.ARGB_8888)));
        PointF at = new PointF();
        venue.mapToScreen(new PointF(grill.x, grill.y), at);
        tap(venue, at.x, at.y - 2);
        assertTrue(venue.info_visible);
        venue.draw(new Canvas(Bitmap.createBitmap(venue.getWidth(), venue.getHeight(), Bitmap.Config.ARGB_8888)));
        venue.mapToScreen(new PointF(grill.x, grill.y), at);
        // Redrawn now that the info window is showing, then tapped above the icon's full height,
        // where the window lies.
        tap(venue, at.x, at.y - grill.icon.getIntrinsicHeight() - 2);
        // Waits until the container holds a fragment other than the map.
        Fragment details = AppTestSupport.shownAfter(home, map);
        assertTrue(details instanceof VenueDetailsV);
        assertEquals("Ember Grill", ((TextView) details.getView().findViewById(R.id.loc_title)).getText().toString());
        assertEquals("Burgers and hot dogs", ((TextView) details.getView().findViewById(R.id.loc_snippet)).getText().toString());
        assertEquals("555-0110", ((TextView) details.getView().findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void uncheckedCategoryHidesItsPointsAndAllRestoresThem() throws Exception {
        ColiseumMapV map = open();
        // Opens the filter list that toggle searches.
        map.getView().findViewById(R.id.butpins).performClick();
        // "All" off leaves only the categories checked: none yet, then restrooms
        toggle(map, "All");
        toggle(map, "Restrooms");
        // The checks apply on submit, and visibility is read right after it without waiting.
        map.getView().findViewById(R.id.tv_submit).performClick();
        assertEquals("[North Restrooms]", visible(map).toString());

        // the screen opened again keeps the checks it was left with
        map = open();
        assertEquals("[North Restrooms]", visible(map).toString());
        map.getView().findViewById(R.id.butpins).performClick();
        // Turning All back on shows every point, even though only Restrooms stays checked.
        toggle(map, "All");
        map.getView().findViewById(R.id.tv_submit).performClick();
        assertEquals("[North Restrooms, Ember Grill, Valley Taps, First Aid Station]", visible(map).toString());
    }

    /** Opens the seat picker, turns its section, row and seat wheels to these items and selects. */
    private static void pick(ColiseumMapV map, int section, int row, int seat) {
        // The latest dialog is the picker this click opened.
        map.getView().findViewById(R.id.butsection).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.numberPicker)).setCurrentItem(section);
        ((WheelView) picker.findViewById(R.id.numberPicker2)).setCurrentItem(row);
        ((WheelView) picker.findViewById(R.id.numberPicker3)).setCurrentItem(seat);
        // Selecting saves the choice and places the pin.
        picker.findViewById(R.id.btnSelect).performClick();
    }

    @Test
    public void reopenedPickerStartsAtTheSavedSectionsRowsAndKeepsTheSeat() throws Exception {
        // section 102 (rows 1-30), row 7, seat 5
        ColiseumMapV map = open();
        // The wheel indexes are zero-based, so 1, 6 and 4 select section 102, row 7 and seat 5.
        pick(map, 1, 6, 4);

        // the screen opened again: Select as the picker opens keeps section 102, row 7, seat 5
        map = open();
        map.getView().findViewById(R.id.butsection).performClick();
        // Select is pressed without turning any wheel, so the saved values hold only if the picker
        // reopened at them.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelect).performClick();
        // Each key ends with the current game name, so it is read back with the same game_name.
        android.content.SharedPreferences prefs = home.getSharedPreferences("usc_gameday_coli", 0);
        String game = TheApplication.global.game_name;
        assertEquals("102", prefs.getString("sectionNo" + game, null));
        assertEquals("7", prefs.getString("rowNo" + game, null));
        assertEquals("5", prefs.getString("seatNo" + game, null));
    }

    @Test
    public void seatingMapWithoutArgumentsGoesBack() throws Exception {
        ColiseumMapV map = open();
        // A new map with no arguments; idling the main looper and running pending transactions
        // lets it act before the check.
        TheApplication.global.changeFragment(new ColiseumMapV(), home, false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().executePendingTransactions();
        // assertSame checks identity: the container must still hold the original map instance.
        assertSame(map, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
