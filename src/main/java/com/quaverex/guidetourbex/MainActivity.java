/*
 * Builds the home screen: a list of rows that alternate between feature notes tagged with a
 * version number and photo entries linked to places from the bundled JSON asset, plus a navigation
 * drawer to the other screens. onCreate first opens ActivateActivity when no activation code is
 * stored. It then calls loadPlaceModel to parse every place into allPlaces, so that getPlaceModel
 * can look places up by id while the rows are added. Each row is spread across seven parallel
 * lists that are handed to MainAdapter together, so every list must grow by exactly one entry per
 * row.
 */
package com.quaverex.guidetourbex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaverex.guidetourbex.adapter.MainAdapter;
import com.quaverex.guidetourbex.models.PlaceModel;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    NavigationView navigationView;
    RecyclerView recyclerView;

    /**
     * Holds every place parsed from the asset. It is filled once by loadPlaceModel and is only
     * searched by getPlaceModel.
     */
    ArrayList<PlaceModel> allPlaces = new ArrayList<>();

    /**
     * Version label and feature text for each row. Both are empty strings on photo rows.
     */
    ArrayList<String> versions = new ArrayList<>();
    ArrayList<String> features = new ArrayList<>();

    /**
     * Image address, title and description for each row. All three are empty strings on version
     * rows.
     */
    ArrayList<String> imgSrc = new ArrayList<>();
    ArrayList<String> imgTitleTxt = new ArrayList<>();
    ArrayList<String> imgDescriptionTxt = new ArrayList<>();

    /**
     * Holds the place for each row, or null on version rows. In typeVersion, true marks a version
     * row and false marks a photo row.
     */
    ArrayList<PlaceModel> usedPlaces = new ArrayList<>();
    ArrayList<Boolean> typeVersion = new ArrayList<>();

    @SuppressLint({"SetTextI18n", "NonConstantResourceId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Check for activation code

        SharedPreferences activationSharedPreferences = this.getSharedPreferences("activationCode", Context.MODE_PRIVATE);
        // getString returns the "XXX" default when no code has been stored, so a fresh install
        // opens ActivateActivity. This screen still builds its list behind it, because nothing
        // here returns or finishes.
        if (activationSharedPreferences.getString("code","XXX").equals("XXX")) {
            Intent activateIntent = new Intent(MainActivity.this, ActivateActivity.class);
            startActivity(activateIntent);
        }

        // Must run before the getPlaceModel calls below, or every photo row would get a null
        // place.
        loadPlaceModel();

        // Writes 0 as the location list's saved scroll position each time this screen is created.
        SharedPreferences newLocationSharedPreferences = this.getSharedPreferences("location", Context.MODE_PRIVATE);
        newLocationSharedPreferences.edit()
                .putInt("lastScrollPosition", 0)
                .apply();

        // Rows are added in display order, and each block adds one value to all seven lists. This
        // first row is a photo row, so its version and feature stay empty.
        versions.add("");
        features.add("");

        imgSrc.add("https://i.postimg.cc/LsXHvdFx/1666986443489-01-1.jpg");
        imgTitleTxt.add("Road Trip (Day 1)");
        imgDescriptionTxt.add("On the first day of our urbex road trip through Europe, we met in Budapest in the morning " +
                "and drove to an abandoned factory in eastern Hungary. While having a small break from exploring, " +
                "a security guard saw us. Luckily, he was very friendly and, after showing us another industrial " +
                "complex close by, the guard told us to leave the property. Of course, we also explored this " +
                "industrial complex. Even though it was still partly used, I managed to take some great " +
                "pictures." );
        // Looks the place up by its id in allPlaces. The result is null if the asset lacks that id
        // or failed to load.
        usedPlaces.add(getPlaceModel("1636827336119"));
        typeVersion.add(false);

        // A version row sets only the version and feature text, leaves the image fields empty and
        // sets the place to null. In all, 15 rows are added: 9 version rows and 6 photo rows.
        versions.add("1.8");
        features.add(getResources().getString(R.string.added_finding_locations));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        versions.add("");
        features.add("");

        imgSrc.add("https://i.ibb.co/nnT8Yxb/IMG0220-01.jpg");
        imgTitleTxt.add("Abandoned airbase");
        imgDescriptionTxt.add("Among other things, this abandoned military airport features a large runway and military barracks. Even though the majority of the buildings is empty and in a bad condition, you can still find many relics time, when the airbase was used by the soviets.");
        usedPlaces.add(getPlaceModel("1603653539546"));
        typeVersion.add(false);

        versions.add("1.7");
        features.add(getResources().getString(R.string.added_map));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        versions.add("");
        features.add("");

        imgSrc.add("https://i.postimg.cc/R027yKqs/IMG0018-01.jpg");
        imgTitleTxt.add("Underground fuel storage tank");
        imgDescriptionTxt.add("This fuel storage tank is located in an abandoned underground airplane factory named Rabstein. The airplane factory features multiple kilometers of underground tunnels and huge production halls.");
        usedPlaces.add(getPlaceModel("1602357492389"));
        typeVersion.add(false);

        versions.add("1.6");
        features.add(getResources().getString(R.string.added_search));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        versions.add("1.5");
        features.add(getResources().getString(R.string.added_import_export_of_lists));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        versions.add("");
        features.add("");

        imgSrc.add("https://i.postimg.cc/qv2XjCc7/IMG8901-01.jpg");
        imgTitleTxt.add("Hunting lodge");
        imgDescriptionTxt.add("At the edge of a small village in the Erzgebirge you can find this abandoned hunting chateau. " +
                "Even though there isn't any interior left behind, the architecture is still impressive." );
        usedPlaces.add(getPlaceModel("1620539712149"));
        typeVersion.add(false);

        versions.add("1.4");
        features.add(getResources().getString(R.string.added_own_location_lists));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        versions.add("1.3");
        features.add(getResources().getString(R.string.added_settings));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        versions.add("");
        features.add("");

        imgSrc.add("https://i.postimg.cc/0ytgG4m9/IMG1438-01.jpg");
        imgTitleTxt.add("Røstvangen Mines");
        imgDescriptionTxt.add("Somewhere high up in the vast norwegian mountains, this abandoned copper mining site is located. If you want to see everything, you will most likely need multiple days, because the ruins and mines are spread all over the mountains.");
        usedPlaces.add(getPlaceModel("1620542139830"));
        typeVersion.add(false);

        versions.add("1.2");
        features.add(getResources().getString(R.string.added_getting_started));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        versions.add("1.1");
        features.add(getResources().getString(R.string.added_this_location_ist));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        versions.add("");
        features.add("");

        imgSrc.add("https://i.postimg.cc/bY7SQxbv/Photo-6816474-DJI-730-jpg-5477527-0-2020104135524-photo-original-01.jpg");
        imgTitleTxt.add("Abandoned restaurant");
        imgDescriptionTxt.add("Among the trees of a big forest somewhere in Saxony, the buildings of this abandoned " +
                "restaurant is decaying and nature is taking back the property. In some rooms of the main " +
                "building there even is more stuff left behind then one might think.");
        usedPlaces.add(getPlaceModel("1602404568519"));
        typeVersion.add(false);

        versions.add("1.0");
        features.add(getResources().getString(R.string.added_this_function));

        imgSrc.add("");
        imgTitleTxt.add("");
        imgDescriptionTxt.add("");
        usedPlaces.add(null);
        typeVersion.add(true);

        recyclerView = findViewById(R.id.recycler_view);
        // The seven lists are passed in one call and share indexes. For example, index 1 holds the
        // 1.8 feature row in every list.
        MainAdapter adapter = new MainAdapter(versions, features, imgSrc, imgTitleTxt, imgDescriptionTxt, typeVersion, MainActivity.this, usedPlaces);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Reached only when the drawer is closed. If the drawer is open, the branch above
            // closes it instead and the screen stays.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is empty.
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_finding_locations:
                Intent findingLocationsIntent = new Intent(MainActivity.this, FindingLocationsActivity.class);
                startActivity(findingLocationsIntent);
                break;
            case R.id.nav_getting_started:
                Intent gettingStartedIntent = new Intent(MainActivity.this, GettingStartedActivity.class);
                startActivity(gettingStartedIntent);
                break;
            case R.id.nav_home:
                // The home screen is already showing, so only the drawer is closed.
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_location_list:
                intent = new Intent(MainActivity.this, LocationListActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_map:
                intent = new Intent(MainActivity.this, MapsActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_more:
                intent = new Intent(MainActivity.this, MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_settings:
                intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Closes the drawer for every item, including items that started another screen.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Scans allPlaces and returns the first place whose id equals the given one. It returns null
     * when none matches or when the list is empty.
     */
    private PlaceModel getPlaceModel(String id){

        for (PlaceModel p: allPlaces) {
            if (p.getId().equals(id))
                return p;
        }
        return null;
    }

    /**
     * Uses the same parsing as LocationListActivity.loadList, but fills allPlaces and skips the
     * sort and the adapter update, because only id lookups use the result.
     */
    private void loadPlaceModel() {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getAssets().open("secret-places.json")));
            StringBuilder stringBuilder = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                stringBuilder.append(line);
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            String data = stringBuilder.toString();
            JSONObject jsObj = new JSONObject(data);
            JSONObject placesObj = jsObj.getJSONObject("places");
            JSONObject type = null;
            try {
                // A missing "abandoned_places" object leaves type null, and the next line then
                // throws AssertionError, which the catches below do not handle.
                type = placesObj.getJSONObject("abandoned_places");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (type == null) throw new AssertionError();
            Iterator<String> keys = type.keys();
            while (keys.hasNext()) {
                try {
                    String currentDynamicKey = keys.next();
                    // Each entry is parsed in its own try, so an entry lacking a required field is
                    // skipped and the rest still load.
                    JSONObject currentPlace = type.getJSONObject(currentDynamicKey);

                    String title = currentPlace.getString("title");
                    double latitude = currentPlace.getDouble("latitude");
                    double longitude = currentPlace.getDouble("longitude");
                    String id = currentPlace.getString("id");
                    String attribute = currentPlace.getString("attribute");
                    String access = currentPlace.getString("access");
                    String description = currentPlace.getString("description");
                    String link = currentPlace.getString("link");

                    // Fixed fallbacks for the two optional fields.
                    String lastVisit = "21.04.2020";
                    if (currentPlace.has("lastVisit"))
                        lastVisit = currentPlace.getString("lastVisit");

                    String placeId = "SSSSS";
                    if (currentPlace.has("placeId"))
                        placeId = currentPlace.getString("placeId");

                    allPlaces.add(new PlaceModel(id, access, attribute, description, latitude, longitude, link, title, lastVisit, placeId));

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        } catch (JSONException | FileNotFoundException e) {
            // A missing asset, malformed JSON or a missing "places" object is only logged.
            // allPlaces then stays empty, and every getPlaceModel call returns null.
            Log.e("JsonParser ", "Exception", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
