/*
 * Robolectric tests of the nearby-places list screen. Each test grants or withholds location
 * permission, and may supply a simulated or saved position. It then builds the activity and checks
 * the rows, the stored preferences, the waiting dialog and the screen that each path opens.
 * Screens builds and reads rows and pops started activities, and grantLocation is also used by the
 * map tests. Tests idle the main looper before checking, so that work posted to it has run first.
 */
package com.quaverex.guidetourbex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationListActivityTest {

    /**
     * Grants both fine and coarse location on the shadow application, so the screen's permission
     * check passes without a request; tests call it before building the activity.
     */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void listsEveryPlaceNearestFirstAndRowOpensItsPlace() {
        grantLocation();
        Location dresden = new Location(LocationManager.GPS_PROVIDER);
        dresden.setLatitude(51.05);
        dresden.setLongitude(13.74);
        // simulateLocation makes the shadow LocationManager report this position as its last known
        // GPS fix, which is where a last-known-location lookup finds it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(dresden);

        LocationListActivity activity = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        // Runs the work posted to the main looper, so the list is filled and the waiting dialog is
        // no longer showing by the time of the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        // Eight rows, the same count as the map markers, and the loop below checks that distances
        // never decrease from row 0 to row 7.
        assertEquals(8, recyclerView.getAdapter().getItemCount());
        assertEquals("[Abandoned restaurant, Restaurant or hotel, 15.5 km]", Screens.texts(Screens.row(recyclerView, 0)).toString());
        double lastKm = 0;
        for (int i = 0; i < 8; i++) {
            // The third text of a row is the distance as "N km"; removing the unit leaves a
            // number, for example "15.5 km" gives 15.5, and each must be at least the one before.
            double km = Double.parseDouble(Screens.texts(Screens.row(recyclerView, i)).get(2).replace(" km", ""));
            assertTrue(km >= lastKm);
            lastKm = km;
        }
        // The position that was used is saved as a string in the "location" preferences, which the
        // next test relies on when no fix is available.
        assertEquals("51.05", activity.getSharedPreferences("location", 0).getString("lastLat", null));

        // Clicking the farthest row records that place in "selectedLocation" with startedType
        // "list" and opens UniversalLocation.
        Screens.row(recyclerView, 7).performClick();
        assertEquals(UniversalLocation.class.getName(), Screens.opened(activity));
        assertEquals("Røstvangen Mines", activity.getSharedPreferences("selectedLocation", 0).getString("title", null));
        assertEquals("list", activity.getSharedPreferences("selectedLocation", 0).getString("startedType", null));
    }

    @Test
    public void withoutLastKnownLocationListsFromTheSavedOne() {
        grantLocation();
        // No position is simulated here, so the screen must list from these saved strings; the
        // coordinates match the first test, so row 0 is the same.
        RuntimeEnvironment.getApplication().getSharedPreferences("location", 0).edit().putString("lastLat", "51.05").putString("lastLon", "13.74").apply();
        LocationListActivity activity = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        assertEquals("[Abandoned restaurant, Restaurant or hotel, 15.5 km]", Screens.texts(Screens.row(recyclerView, 0)).toString());
    }

    @Test
    public void cancelingTheWaitGoesHome() {
        grantLocation();
        // Only create() runs, with no looper idle, so the dialog that waits for a position is
        // still showing.
        LocationListActivity activity = Robolectric.buildActivity(LocationListActivity.class).create().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Canceling the waiting dialog must return to MainActivity and show the canceled toast.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), Screens.opened(activity));
        assertEquals(activity.getString(R.string.canceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionGoesHomeWithMessage() {
        // Without a grant, building the screen requests fine location first.
        LocationListActivity activity = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denied answer sends the screen back to MainActivity with the need-permission toast.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), Screens.opened(activity));
        assertEquals(activity.getString(R.string.need_permission), ShadowToast.getTextOfLatestToast());
    }
}
