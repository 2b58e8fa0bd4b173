/*
 * Reads every field from the "selectedLocation" preferences once, in onCreate, and fills the
 * page's text views; a missing key shows as empty text. The stored access key is looked up in
 * R.array.access, and its position picks the label from accessLabels. Both must therefore keep the
 * same order, and the array must have no more than four entries.
 */
package com.quaverex.guidetourbex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaverex.guidetourbex.models.LocationAttributes;

import java.util.Arrays;

/**
 * The place page: shows the place that the map, a list or the feed stored in "selectedLocation".
 */
public class UniversalLocation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_location);

        SharedPreferences selectedLocation = getSharedPreferences("selectedLocation", MODE_PRIVATE);
        // The access keys stand in R.array.access in the order of these labels, as on the map card.
        int[] accessLabels = {R.string.allowedAccess, R.string.entranceFee, R.string.possibleAccess, R.string.forbiddenAccess};
        // indexOf returns -1 when the stored access is missing or not in the array, and that case
        // shows the unknown-access label.
        int accessIndex = Arrays.asList(getResources().getStringArray(R.array.access)).indexOf(selectedLocation.getString("access", ""));

        ((TextView) findViewById(R.id.title)).setText(selectedLocation.getString("title", ""));
        ((TextView) findViewById(R.id.attribute)).setText(new LocationAttributes().getResourceString(selectedLocation.getString("attribute", "")));
        ((TextView) findViewById(R.id.access)).setText(accessIndex < 0 ? R.string.unknownAccess : accessLabels[accessIndex]);
        ((TextView) findViewById(R.id.description)).setText(selectedLocation.getString("description", ""));
        ((TextView) findViewById(R.id.coordinates)).setText(selectedLocation.getString("lat", "") + ", " + selectedLocation.getString("lon", ""));
        ((TextView) findViewById(R.id.last_visit)).setText(getString(R.string.last_visit, selectedLocation.getString("lastVisit", "")));
        ((TextView) findViewById(R.id.link)).setText(selectedLocation.getString("link", ""));
    }
}
