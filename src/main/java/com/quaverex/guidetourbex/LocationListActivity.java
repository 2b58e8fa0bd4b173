/*
 * Shows the places from a bundled JSON asset as a list ordered by straight-line distance from the
 * user's position, with a navigation drawer to the app's other screens. onCreate asks for location
 * permission, reads the last saved coordinates (or fixed defaults) from the "location"
 * preferences, shows a wait dialog and asks the fused location client for the last fix. The
 * success listener of that request stores any new fix, builds the adapter, restores the saved
 * scroll position and calls loadList, which parses the asset and sorts by getDistance. The
 * "location" preferences are shared state: onPause writes lastScrollPosition, the drawer and back
 * handling write 0 to it, and the success listener writes lastLat, lastLon and gotLoc.
 */
package com.quaverex.guidetourbex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaverex.guidetourbex.adapter.LocationListAdapter;
import com.quaverex.guidetourbex.models.PlaceModel;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    NavigationView navigationView;
    RecyclerView recyclerView;
    LocationListAdapter locationListAdapter;
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Latitude and longitude of the point that distances are measured from. They are set in
     * onCreate from preferences, overwritten in the success listener by a fresh fix, and read by
     * getDistance during the sort.
     */
    Double currentLocLat;
    Double currentLocLon;
    /**
     * Created only inside the location success listener and passed to the adapter there. It stays
     * null until that listener runs, so loadList must not be called any earlier.
     */
    ArrayList<PlaceModel> places;
    /**
     * Kept as a field so that onPause can ask it for the first fully visible row when saving the
     * scroll position.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    /**
     * Shown while the last location is requested, and dismissed by each of the three task
     * listeners and again in onDestroy.
     */
    ProgressDialog progressDialog;

    @SuppressLint({"WrongThread", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);

        // This only asks for permission. The answer arrives later in onRequestPermissionsResult,
        // while the rest of onCreate continues now without waiting for it.
        requestPermissionsIfNecessary();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = findViewById(R.id.recycler_view);

        @SuppressLint("CommitPrefEdits") SharedPreferences locationSharedPreferences = this.getSharedPreferences("location", Context.MODE_PRIVATE);
        // Coordinates are stored as strings written with String.valueOf, so Double.valueOf reads
        // them back unchanged. When nothing has been saved yet, the defaults 51.0 and 14.0 are
        // used.
        currentLocLat = Double.valueOf(locationSharedPreferences.getString("lastLat", "51.0"));
        currentLocLon = Double.valueOf(locationSharedPreferences.getString("lastLon", "14.0"));

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);

        // The dialog is cancelable, so the back key can close it while waiting, which fires the
        // cancel listener set further below.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        // The list is built from the last location when there is one, else from the saved or
        // default coordinates read above.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    SharedPreferences newLocationSharedPreferences = this.getSharedPreferences("location", Context.MODE_PRIVATE);
                    if (location != null) {
                        currentLocLat = location.getLatitude();
                        currentLocLon = location.getLongitude();
                        // Saves the fix so that the next start, or a lookup that yields no
                        // location, begins from this point instead of the defaults.
                        newLocationSharedPreferences.edit()
                                .putString("lastLat", String.valueOf(location.getLatitude()))
                                .putString("lastLon", String.valueOf(location.getLongitude()))
                                .putBoolean("gotLoc", true)
                                .apply();
                    }

                    // A new empty list is made on every successful lookup, and loadList fills it
                    // in place.
                    places = new ArrayList<>();

                    Location currentLocation = new Location("curr");
                    currentLocation.setLongitude(currentLocLon);
                    currentLocation.setLatitude(currentLocLat);

                    // The adapter gets the same list object that loadList fills and sorts next,
                    // plus the current origin as a Location.
                    locationListAdapter = new LocationListAdapter(places, currentLocation, this, false, "list");
                    recyclerView.setAdapter(locationListAdapter);
                    recyclerView.setLayoutManager(layoutManager);

                    // Restores the row saved by onPause. The value is 0 when nothing was saved or
                    // after a reset by the drawer or back handling.
                    int gotoPos = newLocationSharedPreferences.getInt("lastScrollPosition", 0);

                    recyclerView.scrollToPosition(gotoPos);

                    // Runs after currentLocLat/Lon were set above, so the sort measures from the
                    // fresh fix when there is one.
                    loadList();

                    // dismiss does not fire the cancel listener, so a finished load stays on this
                    // screen instead of going to MainActivity.
                    progressDialog.dismiss();
                })
                .addOnCanceledListener(() -> {
                    progressDialog.dismiss();
                })
                .addOnFailureListener(e -> {
                    progressDialog.dismiss();
                });

        // Runs only when the user cancels the dialog. It shows a toast and opens MainActivity
        // without finishing this screen.
        progressDialog.setOnCancelListener(dialog -> {
            Toast.makeText(LocationListActivity.this, getResources().getString(R.string.canceled), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(LocationListActivity.this, MainActivity.class));
        });
    }

    /**
     * Reads the bundled asset line by line into one string and parses it. It then appends one
     * PlaceModel per entry to places and sorts places nearest first.
     */
    private void loadList() {

        try {

            // The asset must hold an object with a "places" object, whose "abandoned_places"
            // object maps arbitrary keys to place objects.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getAssets().open("secret-places.json")));
            StringBuilder stringBuilder = new StringBuilder();
            String line = bufferedReader.readLine();

            while (line != null) {
                stringBuilder.append(line);
                line = bufferedReader.readLine();
                Log.d("TTTTTTTTTT", line + " ");
            }

            bufferedReader.close();
            String data = stringBuilder.toString();

            JSONObject jsObj = new JSONObject(data);
            Log.d("EEE", jsObj.toString());
            JSONObject placesObj = jsObj.getJSONObject("places");
            JSONObject type = null;
            try {
                // When this key is missing, the exception is only printed and type stays null. The
                // next line then throws AssertionError, which is an Error and so passes through
                // every catch below.
                type = placesObj.getJSONObject("abandoned_places");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (type == null) throw new AssertionError();
            Iterator<String> keys = type.keys();
            while (keys.hasNext()) {
                try {
                    String currentDynamicKey = keys.next();
                    // Each entry is parsed in its own try. An entry missing a required field such
                    // as title or latitude is skipped, and the remaining entries still load.
                    JSONObject currentPlace = type.getJSONObject(currentDynamicKey);

                    String title = currentPlace.getString("title");
                    double latitude = currentPlace.getDouble("latitude");
                    double longitude = currentPlace.getDouble("longitude");
                    String id = currentPlace.getString("id");
                    String attribute = currentPlace.getString("attribute");
                    String access = currentPlace.getString("access");
                    String description = currentPlace.getString("description");
                    String link = currentPlace.getString("link");

                    // lastVisit and placeId are optional in the asset, and entries without them
                    // get these fixed strings.
                    String lastVisit = "21.04.2020";
                    if (currentPlace.has("lastVisit"))
                        lastVisit = currentPlace.getString("lastVisit");

                    String placeId = "SSSSS";
                    if (currentPlace.has("placeId"))
                        placeId = currentPlace.getString("placeId");

                    places.add(new PlaceModel(id, access, attribute, description, latitude, longitude, link, title, lastVisit, placeId));

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            locationListAdapter.notifyDataSetChanged();

        } catch (JSONException | FileNotFoundException e) {
            // A missing asset, malformed JSON or a missing "places" object ends parsing before any
            // entry is added. places then stays empty, and sorting an empty list does nothing.
            Log.e("JsonParser ", "Exception", e);

        } catch (IOException e) {
            e.printStackTrace();
        }

        for (PlaceModel p : places) {
            Log.i("Places before sorting", "Place: " + p.getTitle());
        }

        // Sorts in place by metres from the current coordinates, nearest first. For example, a
        // place 500 m away comes before one 2 km away. getDistance is recomputed for every
        // comparison, and ties keep their parse order because Collections.sort is stable.
        Collections.sort(places, (p1, p2) -> Double.compare(getDistance(p1), getDistance(p2)));

        for (PlaceModel p : places) {
            Log.i("Places after sorting", "Place: " + p.getTitle());
        }

    }

    /**
     * Returns the straight-line distance in metres between currentLocLat/currentLocLon and the
     * place's coordinates. The value comes from Location.distanceTo as a float and is widened to
     * double.
     */
    private double getDistance(PlaceModel placeModel) {

        Location homeLoc = new Location("homeL");
        homeLoc.setLatitude(currentLocLat);
        homeLoc.setLongitude(currentLocLon);

        Location destLoc = new Location("destL");
        destLoc.setLatitude(placeModel.getLatitude());
        destLoc.setLongitude(placeModel.getLongitude());

        return homeLoc.distanceTo(destLoc);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Writes 0 as the saved scroll position before leaving this screen through back.
            SharedPreferences newLocationSharedPreferences = this.getSharedPreferences("location", Context.MODE_PRIVATE);
            newLocationSharedPreferences.edit()
                    .putInt("lastScrollPosition", 0)
                    .apply();
            // Handles the first drawer menu item as if it had been tapped, which also writes 0 to
            // the scroll position and closes the drawer. The default back handling runs after
            // that.
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding any items leaves the options menu empty.
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer choice first writes 0 to lastScrollPosition and then handles the chosen
        // item.
        SharedPreferences newLocationSharedPreferences = this.getSharedPreferences("location", Context.MODE_PRIVATE);
        newLocationSharedPreferences.edit()
                .putInt("lastScrollPosition", 0)
                .apply();
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_finding_locations:
                Intent findingLocationsIntent = new Intent(LocationListActivity.this, FindingLocationsActivity.class);
                startActivity(findingLocationsIntent);
                break;
            case R.id.nav_getting_started:
                Intent gettingStartedIntent = new Intent(LocationListActivity.this, GettingStartedActivity.class);
                startActivity(gettingStartedIntent);
                break;
            case R.id.nav_home:
                intent = new Intent(LocationListActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_location_list:
                // This screen is already showing, so only the drawer is closed.
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_map:
                intent = new Intent(LocationListActivity.this, MapsActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_more:
                intent = new Intent(LocationListActivity.this, MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_settings:
                intent = new Intent(LocationListActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Passed with every permission request. onRequestPermissionsResult does not check it.
     */
    private int REQUEST_PERMISSIONS_REQUEST_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and each request made here asks for a single
        // permission.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Starts a fresh instance of this screen, so the location lookup runs again now that
            // the permission is granted. The current instance is finished below.
            Intent restartLocationList = new Intent(LocationListActivity.this, LocationListActivity.class);
            startActivity(restartLocationList);
        } else {
            // On denial, or on an empty result from an interrupted request, the user is sent to
            // MainActivity with a toast.
            Intent restartMain = new Intent(LocationListActivity.this, MainActivity.class);
            startActivity(restartMain);
            Toast.makeText(LocationListActivity.this, getResources().getString(R.string.need_permission), Toast.LENGTH_LONG).show();
        }
        // Runs in both branches, so only the newly started screen remains.
        finish();
    }

    /**
     * Asks for fine location when it is missing. Coarse location is checked only when fine is
     * already granted, so at most one request is made per call.
     */
    private void requestPermissionsIfNecessary() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    protected void onPause() {
        // Saves the first row that is fully visible now, and the success listener scrolls back to
        // it on the next start. If no row is fully visible, the layout manager returns
        // RecyclerView.NO_POSITION (-1).
        SharedPreferences newLocationSharedPreferences = this.getSharedPreferences("location", Context.MODE_PRIVATE);
        newLocationSharedPreferences.edit()
                .putInt("lastScrollPosition", layoutManager.findFirstCompletelyVisibleItemPosition())
                .apply();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A wait dialog that is still showing goes with the screen, so its window does not leak.
        progressDialog.dismiss();
        super.onDestroy();
    }

}
