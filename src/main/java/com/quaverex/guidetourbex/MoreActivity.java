/*
 * Shows a screen of four cards that open AddLocationActivity, MyLocationLists, SelectUrbexFile and
 * SearchActivity, under the same navigation drawer as the map screen. In the drawer, each item
 * starts its activity, while the item for this screen only closes the drawer.
 */
package com.quaverex.guidetourbex;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class MoreActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    NavigationView navigationView;
    CardView cardViewAddLocation;
    CardView cardViewMyLocationLists;
    CardView cardViewAddList;
    CardView cardViewSearch;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        cardViewAddLocation = findViewById(R.id.add_location_cardview);
        cardViewMyLocationLists = findViewById(R.id.my_location_lists);
        cardViewAddList = findViewById(R.id.add_list_from_file);
        cardViewSearch = findViewById(R.id.search_location);

        // Each card starts its target on top of this screen, which stays in the back stack.
        cardViewAddLocation.setOnClickListener(v -> {
            Intent intent = new Intent(MoreActivity.this, AddLocationActivity.class);
            startActivity(intent);
        });

        cardViewMyLocationLists.setOnClickListener(v -> {
            Intent intent = new Intent(this, MyLocationLists.class);
            startActivity(intent);
        });

        cardViewAddList.setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectUrbexFile.class);
            startActivity(intent);
        });

        cardViewSearch.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        });

    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, back first starts the activity for the first drawer menu
            // item and then runs the default handling, which finishes this screen.
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Items other than nav_more start their activity without finishing this one; an id not
        // listed starts nothing and only closes the drawer.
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
                Intent homeIntent = new Intent(this, MainActivity.class);
                startActivity(homeIntent);
                break;
            }
            case R.id.nav_location_list: {
                Intent locationListIntent = new Intent(this, LocationListActivity.class);
                startActivity(locationListIntent);
                break;
            }
            case R.id.nav_map: {
                Intent mapIntent = new Intent(this, MapsActivity.class);
                startActivity(mapIntent);
                break;
            }
            case R.id.nav_more:{
                drawer.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.nav_settings:{
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            }
        }
        // Runs for every item, including nav_more, whose case has already closed the drawer.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
