/*
 * Shows a hybrid Google map behind a navigation drawer, with one marker per place read from a
 * bundled JSON asset. onCreate first checks location permissions, and only when they are found
 * granted does onGotPermission request the map; its ready callback restores the last camera from
 * the lastPosition preferences, adds the markers and wires the click handlers. A marker click
 * fills a bottom card with that place and stores it in the selectedLocation preferences; clicking
 * the card saves the camera and opens UniversalLocation. The camera is also saved on pause,
 * destroy, back and drawer navigation, so a later map opens where this one stopped.
 */
package com.quaverex.guidetourbex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quaverex.guidetourbex.models.LocationAttributes;
import com.quaverex.guidetourbex.models.PlaceModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

    DrawerLayout drawer;
    TextView accessText;
    TextView attributeText;
    TextView titleText;
    /**
     * Null until the map callback runs, which happens only after permission was found granted;
     * every camera save checks it first.
     */
    GoogleMap googleMap;
    CardView cardView;
    int cardHeight;
    /**
     * Overwritten by each camera save just before its coordinates are written to preferences.
     */
    CameraPosition cameraPosition;
    NavigationView navigationView;

    /**
     * Set only by requestPermissionsIfNecessary and read once in onCreate to decide whether this
     * instance sets up the map.
     */
    boolean gotPermission = false;

    /**
     * Converts density-independent pixels to whole pixels by truncating, so 15 dp at a density of
     * 2.625 gives 39.375, returned as 39.
     */
    public static int dpToPx(float dp, Context context){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The check runs before the views are bound, but the map setup it may enable waits until
        // the end of onCreate, because onGotPermission needs cardView.
        requestPermissionsIfNecessary();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        cardView = findViewById(R.id.description);
        titleText = findViewById(R.id.title);
        accessText = findViewById(R.id.access);
        attributeText = findViewById(R.id.attribute);

        // When a permission was missing, the system request is pending and no map is loaded here;
        // onRequestPermissionsResult then replaces this instance.
        if (gotPermission){
            onGotPermission();
        }
    }

    /**
     * Shows a dialog with the map_not_available text and an OK button that only dismisses it, then
     * asks the map fragment for its map asynchronously, so mapReady runs later. If the fragment is
     * not found, no map loads and googleMap stays null.
     */
    private void onGotPermission(){

        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
        alertDialog.setMessage(getString(R.string.map_not_available));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Tapping the card saves the current camera before leaving, so coming back restores the
        // same view; the selected place was already stored by markerClick.
        cardView.setOnClickListener(v -> {
            cameraPosition = googleMap.getCameraPosition();
            SharedPreferences lastPositionSharedPreferences = this.getSharedPreferences("lastPosition", MODE_PRIVATE);
            lastPositionSharedPreferences.edit()
                    .putFloat("lat", (float) cameraPosition.target.latitude)
                    .putFloat("lon", (float) cameraPosition.target.longitude)
                    .putFloat("zoom", cameraPosition.zoom)
                    .apply();
            Intent intent = new Intent(MapsActivity.this, UniversalLocation.class);
            startActivity(intent);
        });
    }

    /**
     * Callback from getMapAsync; all setup happens in mapReady.
     */
    public void onMapReady(GoogleMap googleMap) {

        mapReady(googleMap);

    }

    /**
     * Stores the map, restores the saved camera, sets controls and padding, and adds one marker
     * per place. Without saved values it starts at latitude 51, longitude 14, zoom 1.
     * setMyLocationEnabled needs a location permission, which holds here because the map is only
     * requested after the permission checks passed.
     */
    private void mapReady(GoogleMap googleMap){
        this.googleMap = googleMap;
        SharedPreferences lastPositionSharedPreferences = this.getSharedPreferences("lastPosition", MODE_PRIVATE);
        // The values were saved as floats, as SharedPreferences has no double type, and are
        // widened back to double here.
        double lastLat = lastPositionSharedPreferences.getFloat("lat", 51.0f);
        double lastLon = lastPositionSharedPreferences.getFloat("lon", 14.0f);
        float lastZoom = lastPositionSharedPreferences.getFloat("zoom", 1.0f);
        LatLng startLatLng = new LatLng(lastLat, lastLon);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, lastZoom));

        // Logs the requested start and then the camera as read right after moveCamera.
        Log.d("XXXIO", startLatLng.latitude + " | " + startLatLng.longitude + " | " + lastZoom);

        Log.d("XXXIO", googleMap.getCameraPosition().target.latitude
                + " | " + googleMap.getCameraPosition().target.longitude
                + " | " + googleMap.getCameraPosition().zoom);
        googleMap.setMyLocationEnabled(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Top padding keeps map controls below the toolbar: the action bar height plus a quarter
        // of it, so a 168 px bar gives 168/4 + 168 = 210 px; if the theme lacks the attribute, 200
        // px is used.
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            int actionBarHeight = TypedValue
                    .complexToDimensionPixelSize(
                            typedValue.data,
                            getResources().getDisplayMetrics()
                    );
            googleMap.setPadding(0,actionBarHeight/4 + actionBarHeight,0,0);
        } else {
            googleMap.setPadding(0, 200, 0, 0);
        }

        // A tap on the map itself hides the card and drops the bottom padding that markerClick
        // added, recomputing the same top padding as above.
        googleMap.setOnMapClickListener(latLng -> {
            cardView.setVisibility(View.GONE);
            TypedValue clickTypedValue = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, clickTypedValue, true)) {
                int actionBarHeight = TypedValue
                        .complexToDimensionPixelSize(
                                clickTypedValue.data,
                                getResources().getDisplayMetrics()
                        );
                googleMap.setPadding(0, actionBarHeight / 4 + actionBarHeight, 0, 0);
            } else {
                googleMap.setPadding(0, 200, 0, 0);
            }
        });

        // Parsed once per map load; the marker listener captures this same list instance, so the
        // snippet indices stay valid.
        ArrayList<PlaceModel> places = getAllLocations();

        // The marker snippet holds the index of the place in the list
        for(int i = 0 ; i < places.size() ; i++){
            LatLng currentLatLng = new LatLng(places.get(i).getLatitude(),places.get(i).getLongitude());
            MarkerOptions markerOptions =  new MarkerOptions().position(currentLatLng).snippet(i+"");
            googleMap.addMarker(markerOptions);
        }
        googleMap.setOnMarkerClickListener(marker -> markerClick(places, marker));

    }

    /**
     * Finds the place through the index in the marker's snippet, so snippet "3" selects
     * places.get(3), stores all its fields in the selectedLocation preferences, fills the card and
     * raises the map's bottom padding above it. A null or non-numeric snippet throws; each marker
     * added in mapReady carries one.
     */
    private boolean markerClick(ArrayList<PlaceModel> places, Marker marker){

        String snippet = marker.getSnippet();
        Objects.requireNonNull(snippet);
        int numMarker = Integer.parseInt(snippet);

        PlaceModel placeModel = places.get(numMarker);

        String title = placeModel.getTitle();
        String access = placeModel.getAccess();
        String attribute = placeModel.getAttribute();
        String latitude = String.valueOf(placeModel.getLatitude());
        String longitude = String.valueOf(placeModel.getLongitude());
        String link = placeModel.getLink();
        String description = placeModel.getDescription();
        String id = placeModel.getId();
        String lastVisit = placeModel.getLastVisit();
        String placeId = placeModel.getPlaceId();

        // Every field is stored as a string, coordinates through String.valueOf, and startedType
        // records map as the source of this selection.
        SharedPreferences sharedPreferencesSelectedLocation = getSharedPreferences("selectedLocation", MODE_PRIVATE);
        sharedPreferencesSelectedLocation.edit()
                .putString("lat", latitude)
                .putString("lon", longitude)
                .putString("attribute", attribute)
                .putString("access", access)
                .putString("title", title)
                .putString("link", link)
                .putString("description", description)
                .putString("id", id)
                .putString("lastVisit", lastVisit)
                .putString("placeId", placeId)
                .putString("startedType", "map")
                .apply();
        // LocationAttributes maps the attribute key to a string resource id, which is then
        // resolved to the shown label.
        LocationAttributes locationAttributes = new LocationAttributes();
        String attributeLabel = getResources().getString(locationAttributes.getResourceString(attribute));

        // Each known access key has its own label; any other value shows the unknown-access text.
        switch (access){
            case "allowed":
                accessText.setText(getResources().getString(R.string.allowedAccess));
                break;
            case "entranceFee":
                accessText.setText(getResources().getString(R.string.entranceFee));
                break;
            case "possible":
                accessText.setText(getResources().getString(R.string.possibleAccess));
                break;
            case "forbidden":
                accessText.setText(getResources().getString(R.string.forbiddenAccess));
                break;
            default:
                accessText.setText(getResources().getString(R.string.unknownAccess));
                break;
        }
        titleText.setText(title);
        attributeText.setText(attributeLabel);
        cardView.setVisibility(View.VISIBLE);
        // Measured here, because a card that was hidden has not been laid out since it was shown.
        cardView.measure(View.MeasureSpec.makeMeasureSpec(((View) cardView.getParent()).getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);

        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            int actionBarHeight = TypedValue
                    .complexToDimensionPixelSize(
                            typedValue.data,
                            getResources().getDisplayMetrics()
                    );
            // Bottom padding is the card's measured height plus 15 dp, so a 300 px card at density
            // 3 gives 300 + 45 = 345 px, keeping the map controls above the card.
            googleMap.setPadding(0,actionBarHeight/4 + actionBarHeight,0, cardView.getMeasuredHeight() + dpToPx(15, this));
        } else {
            googleMap.setPadding(0, 200, 0, cardView.getMeasuredHeight() + dpToPx(15, this));
        }
        // Returning false lets the map's default marker handling, such as moving the camera to the
        // marker, run after this method.
        return false;
    }

    /**
     * Reads the bundled JSON asset in full and returns one PlaceModel per entry under
     * places.abandoned_places, in key iteration order. An entry missing a required field is logged
     * and skipped. A missing file, unparsable JSON or a missing places object returns an empty
     * list, while a missing abandoned_places object throws AssertionError, which no catch here
     * handles.
     */
    public ArrayList<PlaceModel> getAllLocations() {
        ArrayList<PlaceModel> places = new ArrayList<>();

        try {
            InputStream inputStream = getAssets().open("secret-places.json");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            // Lines are joined without separators; JSON treats newlines between tokens only as
            // whitespace, so parsing is unaffected.
            String line = bufferedReader.readLine();
            while ( line != null) {
                stringBuilder.append(line);
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            String data = stringBuilder.toString();
            JSONObject jsObj = new JSONObject(data);
            Log.d("EEE", jsObj.toString());
            JSONObject placesObj = jsObj.getJSONObject("places");
            JSONObject type = null;
            try {
                type = placesObj.getJSONObject("abandoned_places");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (type == null) {
                throw new AssertionError();
            }
            Iterator<String> iterator = type.keys();

            while (iterator.hasNext()) {
                try {
                    String currentDynamicKey = iterator.next();
                    JSONObject loc = type.getJSONObject(currentDynamicKey);

                    // title through link are required: getString and getDouble throw JSONException
                    // for an absent key, and the inner catch then skips just this entry.
                    String title = loc.getString("title");
                    double latitude = loc.getDouble("latitude");
                    double longitude = loc.getDouble("longitude");
                    String id = loc.getString("id");
                    String attribute = loc.getString("attribute");
                    String access = loc.getString("access");
                    String description = loc.getString("description");
                    String link = loc.getString("link");

                    // Defaults for entries without these fields
                    String lastVisit = "21.04.2020";
                    if (loc.has("lastVisit")) {
                        lastVisit = loc.getString("lastVisit");
                    }

                    String placeId = "SSSSS";
                    if (loc.has("placeId")) {
                        placeId = loc.getString("placeId");
                    }

                    PlaceModel place = new PlaceModel(
                            id,
                            access,
                            attribute,
                            description,
                            latitude,
                            longitude,
                            link,
                            title,
                            lastVisit,
                            placeId
                    );
                    places.add(place);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException | FileNotFoundException e) {
            Log.e("JsonParser ", "Exception", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return  places;
    }

    @Override
    protected void onDestroy() {
        // Saving only once the map has loaded, which happens only with permission.
        if (googleMap != null){
            cameraPosition = googleMap.getCameraPosition();
            SharedPreferences lastPositionSharedPreferences = this.getSharedPreferences("lastPosition", MODE_PRIVATE);
            lastPositionSharedPreferences.edit()
                    .putFloat("lat", (float) cameraPosition.target.latitude)
                    .putFloat("lon", (float) cameraPosition.target.longitude)
                    .putFloat("zoom", cameraPosition.zoom)
                    .apply();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Same save as in onDestroy; onPause also runs when another activity is started on top of
        // this one.
        if (googleMap != null){
            cameraPosition = googleMap.getCameraPosition();
            SharedPreferences lastPositionSharedPreferences = this.getSharedPreferences("lastPosition", MODE_PRIVATE);
            lastPositionSharedPreferences.edit()
                    .putFloat("lat", (float) cameraPosition.target.latitude)
                    .putFloat("lon", (float) cameraPosition.target.longitude)
                    .putFloat("zoom", cameraPosition.zoom)
                    .apply();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press alone, and nothing is saved.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Once the map has loaded, saves the camera, then selects the first drawer item before
            // the default back handling.
            if (googleMap != null){
                cameraPosition = googleMap.getCameraPosition();
                SharedPreferences lastPositionSharedPreferences = this.getSharedPreferences("lastPosition", MODE_PRIVATE);
                lastPositionSharedPreferences.edit()
                        .putFloat("lat", (float) cameraPosition.target.latitude)
                        .putFloat("lon", (float) cameraPosition.target.longitude)
                        .putFloat("zoom", cameraPosition.zoom)
                        .apply();
                onNavigationItemSelected(navigationView.getMenu().getItem(0));
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Saved before any navigation, so reopening the map starts where the user left it. Without
        // permission, or before the map has loaded, there is no map to save, as in onPause.
        if (googleMap != null){
            cameraPosition = googleMap.getCameraPosition();
            SharedPreferences lastPositionSharedPreferences = this.getSharedPreferences("lastPosition", MODE_PRIVATE);
            lastPositionSharedPreferences.edit()
                    .putFloat("lat", (float) cameraPosition.target.latitude)
                    .putFloat("lon", (float) cameraPosition.target.longitude)
                    .putFloat("zoom", cameraPosition.zoom)
                    .apply();
        }

        // Every other item starts its activity on top of this one without finishing it; nav_map,
        // this screen, only closes the drawer, and an id not listed starts nothing.
        switch (item.getItemId()) {

            case R.id.nav_getting_started:{
                Intent gettingStartedIntent = new Intent(this, GettingStartedActivity.class);
                startActivity(gettingStartedIntent);
                break;
            }
            case R.id.nav_finding_locations:{
                Intent findingLocationsIntent = new Intent(this, FindingLocationsActivity.class);
                startActivity(findingLocationsIntent);
                break;
            }
            case R.id.nav_home:{
                Intent intent = new Intent(MapsActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.nav_location_list: {
                Intent locationListIntent = new Intent(this, LocationListActivity.class);
                startActivity(locationListIntent);
                break;
            }
            case R.id.nav_map: {
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_more:{
                Intent moreIntent = new Intent(this, MoreActivity.class);
                startActivity(moreIntent);
                break;
            }
            case R.id.nav_settings:{
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            }
        }
        // Runs for every item, so for nav_map the drawer is closed twice.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is checked, and the request code is ignored. On a grant, a new
        // MapsActivity is started, whose onCreate then finds the permissions and sets up the map.
        // Either way this map-less screen is finished.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(MapsActivity.this, MapsActivity.class));
        } else {
            startActivity(new Intent(MapsActivity.this, MainActivity.class));
            Toast.makeText(MapsActivity.this, getResources().getString(R.string.need_permission), Toast.LENGTH_LONG).show();
        }
        finish();

    }

    /**
     * Fine location is checked first; coarse is requested only when fine is granted and coarse is
     * not, so at most one permission is requested per call. gotPermission becomes true only when
     * both are granted. Request code 1 is passed, but onRequestPermissionsResult does not compare
     * it.
     */
    private void requestPermissionsIfNecessary() {

        int REQUEST_PERMISSIONS_REQUEST_CODE = 1;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            gotPermission = true;
        }
    }
}
