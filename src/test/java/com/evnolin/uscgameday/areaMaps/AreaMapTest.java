/*
 * Drives the area map screen opened from the home screen's menu and checks what the loaded map
 * shows. setUp zeroes any saved car coordinates, opens the screen, registers a map-ready callback
 * and waits until the map holds six markers and one ground overlay, so every test starts from the
 * same loaded map. The helpers find a marker by title or list the visible titles in sorted order.
 * The tests then check the starting camera, the overlay bounds and one location's details page,
 * then the pin category filter, then saving the car's position from a simulated GPS fix and
 * returning to it.
 */
package com.evnolin.uscgameday.areaMaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.AppTestSupport;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.jalrotec.bnp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The area map from its menu entry, on the stand-in's area locations, overlay and pins. */
@RunWith(RobolectricTestRunner.class)
public class AreaMapTest {

    /**
     * JUnit applies this rule around every test, so the shared support's setup and teardown wrap
     * each one.
     */
    @Rule
    public final TestRule backend = AppTestSupport.backend();

    /**
     * These three fields are set in setUp; map is the loaded map that the helpers and all the
     * tests read.
     */
    private HomeScreenActivity2 home;
    private AreaMapV screen;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        home = AppTestSupport.home();
        // no car saved by an earlier test
        UserPref.getInstance().setMy_Car_Latitude(0);
        UserPref.getInstance().setMY_Car_Longitude(0);
        screen = (AreaMapV) AppTestSupport.openMenuEntry(home, "Area Map");
        // A one-slot array lets the anonymous callback hand the map back, because a captured local
        // must be final.
        final GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                ready[0] = googleMap;
            }
        });
        // The condition returns null until the map has exactly six markers and one ground overlay;
        // the map it then returns becomes the field that every test uses.
        map = AppTestSupport.waitFor(new Callable<GoogleMap>() {
            @Override
            public GoogleMap call() {
                return ready[0] != null && ready[0].getMarkers().size() == 6 && ready[0].getGroundOverlays().size() == 1 ? ready[0] : null;
            }
        });
    }

    /**
     * This is a linear search by title that throws an AssertionError naming the title, so a
     * missing pin fails the test with a clear message.
     */
    private Marker marker(String title) {
        for (Marker m : map.getMarkers())
            if (title.equals(m.getTitle()))
                return m;
        throw new AssertionError("no marker " + title);
    }

    /**
     * Only visible markers are counted, and sorting the titles lets the tests compare against one
     * fixed alphabetical string whatever order the markers were added in.
     */
    private List<String> visible() {
        List<String> titles = new ArrayList<String>();
        for (Marker m : map.getMarkers())
            if (m.isVisible())
                titles.add(m.getTitle());
        java.util.Collections.sort(titles);
        return titles;
    }

    /**
     * This delegates to the seating map test's helper, which toggles a category by its label on
     * this screen.
     */
    private void toggle(String category) {
        com.evnolin.uscgameday.Coliseum.SeatingMapTest.toggle(screen, category);
    }

    @Test
    public void markerOpensItsLocationWithDirectionsAndShare() throws Exception {
        // the baseball-only lot is left out for this sport
        assertEquals("[Green Commons, Lot East, Lot North, River Terrace, Shuttle Stop A, Shuttle Stop B]", visible().toString());
        // The camera starts at 38.2030, -99.6990 at zoom 15, and the overlay's southwest latitude
        // and northeast longitude are checked to within 1e-4.
        assertEquals(38.2030, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-99.6990, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        assertEquals(38.1980, map.getGroundOverlays().get(0).getBounds().southwest.latitude, 1e-4);
        assertEquals(-99.6950, map.getGroundOverlays().get(0).getBounds().northeast.longitude, 1e-4);

        Marker lot = marker("Lot North");
        // A marker tap followed by an info window tap is what opens the location's details in
        // place of the map.
        map.performMarkerClick(lot);
        map.performInfoWindowClick(lot);
        Fragment details = AppTestSupport.shownAfter(home, screen);
        assertTrue(details instanceof LocationDetailsV);
        View v = details.getView();
        assertEquals("Lot North", ((TextView) v.findViewById(R.id.loc_title)).getText().toString());
        assertEquals("North Field Road", ((TextView) v.findViewById(R.id.loc_address)).getText().toString());
        assertEquals("555-0201", ((TextView) v.findViewById(R.id.loc_phone)).getText().toString());

        // Tapping the address starts a geo: intent that queries the lot's own coordinates with its
        // title in brackets.
        v.findViewById(R.id.loc_address).performClick();
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals("geo:0,0?q=38.2041,-99.7018(Lot North)", directions.getData().toString());
        // The find-me button sends a share intent whose text holds a maps link with the same
        // 38.2041, -99.7018 coordinates.
        v.findViewById(R.id.button_findme).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("maps?q=loc:38.2041,-99.7018"));
    }

    @Test
    public void uncheckedCategoryHidesItsMarkersAndAllRestoresThem() throws Exception {
        screen.getView().findViewById(R.id.butpins).performClick();
        toggle("All");
        toggle("Tailgating");
        // Submitting applies the dialog's choices, so only after this click do the markers'
        // visibility flags change.
        screen.getView().findViewById(R.id.tv_submit).performClick();
        assertEquals("[Green Commons, River Terrace]", visible().toString());

        // Opening the dialog again and toggling All once more, then submitting, brings the count
        // back to all six pins.
        screen.getView().findViewById(R.id.butpins).performClick();
        toggle("All");
        screen.getView().findViewById(R.id.tv_submit).performClick();
        assertEquals(6, visible().size());
    }

    @Test
    public void carLocationSavedThenFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and the GPS provider enabled before the fix is simulated, so the
        // screen can read a current position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.2001);
        here.setLongitude(-99.7001);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        // The car button opens a confirming dialog, and its positive button is what saves the
        // position.
        screen.getView().findViewById(R.id.butcar).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted work before the car marker is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Marker car = marker("My Car Location");
        assertEquals(38.2001, car.getPosition().latitude, 1e-9);

        // The fix is also saved to UserPref, so these values are what setUp zeroes before the next
        // test.
        assertEquals(38.2001, UserPref.getInstance().getMy_Car_Latitude(), 1e-9);
        assertEquals(-99.7001, UserPref.getInstance().getMy_Car_Longitude(), 1e-9);

        // away to a lot, then the car's pin tapped brings the map back to the car
        map.performMarkerClick(marker("Lot North"));
        assertEquals(38.2041, map.getCameraPosition().target.latitude, 1e-9);
        // The car's click reports true, and the camera target moves from the lot's 38.2041 back to
        // the car's 38.2001.
        assertTrue(map.performMarkerClick(car));
        assertEquals(38.2001, map.getCameraPosition().target.latitude, 1e-9);
    }
}
