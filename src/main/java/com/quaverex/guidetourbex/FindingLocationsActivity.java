package com.quaverex.guidetourbex;

/**
 * Help on how the list, the map and the search find places.
 */
public class FindingLocationsActivity extends GettingStartedActivity {

    public FindingLocationsActivity() {
        title = R.string.finding_locations;
        text = R.string.finding_locations_text;
    }
}
