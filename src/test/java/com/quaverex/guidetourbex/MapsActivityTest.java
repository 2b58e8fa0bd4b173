/*
 * Tests the map screen against a GoogleMap that only keeps its camera, markers and listeners in
 * memory. The marker list and the private listeners are read through Screens.field and invoked by
 * hand in place of taps. The card, the stored selection and the opened screens are then checked.
 * Other tests cover three more cases: the camera saved on pause and restored at the next start,
 * the permission request when access is missing, and the drawer and pause before the map exists.
 */
package com.quaverex.guidetourbex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void markerTapShowsCardMapTapHidesItAndCardOpensThePlace() throws Exception {
        LocationListActivityTest.grantLocation();
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The notice dialog is expected even though googleMap is set up with its markers below.
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.map_not_available), notice.getText().toString());

        // markers is the map's private list that addMarker appends to, read by reflection.
        List<Marker> markers = (List<Marker>) Screens.field(activity.googleMap, "markers");
        assertEquals(8, markers.size());
        // The markers follow the asset's order: the fourth is the hunting lodge.
        ((GoogleMap.OnMarkerClickListener) Screens.field(activity.googleMap, "onMarkerClickListener")).onMarkerClick(markers.get(3));
        // Calling the stored marker listener does what a tap would: the card shows that place's
        // title, kind and access, and the place is stored in selectedLocation with startedType
        // "map" and its id.
        assertEquals(View.VISIBLE, activity.cardView.getVisibility());
        assertEquals("[Hunting lodge, Castle or lodge, Access possible]", Screens.texts(activity.cardView).toString());
        assertEquals("map", activity.getSharedPreferences("selectedLocation", 0).getString("startedType", null));
        assertEquals("1620539712149", activity.getSharedPreferences("selectedLocation", 0).getString("id", null));

        ((GoogleMap.OnMapClickListener) Screens.field(activity.googleMap, "onMapClickListener")).onMapClick(new LatLng(0, 0));
        // A map click at any point hides the card with GONE.
        assertEquals(View.GONE, activity.cardView.getVisibility());

        // The card is clicked after being hidden, and the place stored by the marker tap still
        // opens UniversalLocation.
        activity.cardView.performClick();
        assertEquals(UniversalLocation.class.getName(), Screens.opened(activity));
    }

    @Test
    public void cameraIsSavedOnPauseAndRestoredAtNextStart() {
        LocationListActivityTest.grantLocation();
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // moveCamera on this map only replaces its camera position, here latitude 62.5, longitude
        // 11.25 and zoom 9, which pause must save.
        controller.get().googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(62.5, 11.25), 9));
        controller.pause();

        // A second activity, built after the first one paused, must move its new map to the saved
        // camera; the 1e-6 delta tolerates rounding.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(62.5, activity.googleMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(11.25, activity.googleMap.getCameraPosition().target.longitude, 1e-6);
        assertEquals(9, activity.googleMap.getCameraPosition().zoom, 1e-6);
    }

    @Test
    public void withoutPermissionTheMapIsNotSetUpAndPermissionIsRequested() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without permission no map is set up, yet the drawer below still opens MoreActivity.
        assertNull(activity.googleMap);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_more, 0);
        assertEquals(MoreActivity.class.getName(), Screens.opened(activity));

        // The map-less screen gives way to the one that the answer opens.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted answer starts MapsActivity again and finishes this map-less instance.
        assertEquals(MapsActivity.class.getName(), Screens.opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerAndPauseBeforeTheMapHasLoaded() {
        LocationListActivityTest.grantLocation();
        // Create, start and resume run without idling the looper, so googleMap is still null while
        // the drawer is used and the activity paused; the test passes if neither step throws.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).create().start().resume();
        assertNull(controller.get().googleMap);
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_more, 0);
        assertEquals(MoreActivity.class.getName(), Screens.opened(controller.get()));
        controller.pause();
    }
}
