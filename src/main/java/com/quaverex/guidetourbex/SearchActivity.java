/*
 * On each tap of search, reads secret-places.json from the assets again and parses it with
 * LocationListFiles.places. It keeps the places whose lower-cased title contains every
 * whitespace-separated word of the lower-cased query. The hits replace the RecyclerView's adapter,
 * with distances from the last saved location.
 */
package com.quaverex.guidetourbex;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaverex.guidetourbex.adapter.LocationListAdapter;
import com.quaverex.guidetourbex.models.PlaceModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

/**
 * Finds the bundled places whose title holds every word typed, case aside.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        EditText searchText = findViewById(R.id.search_text);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.search).setOnClickListener(v -> {
            // Locale.ROOT is used for both the query and the titles, so lower-casing does not
            // depend on the device language.
            String query = searchText.getText().toString().trim().toLowerCase(Locale.ROOT);
            ArrayList<PlaceModel> hits = new ArrayList<>();
            if (query.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.enter_search), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    for (PlaceModel placeModel : LocationListFiles.places(LocationListFiles.read(getAssets().open("secret-places.json")))) {
                        boolean hit = true;
                        // A trimmed, non-empty query never splits into an empty word. Example:
                        // "old mill" matches "The Old Mill Ruin" but not "Old Bakery", which lacks
                        // "mill".
                        for (String word : query.split("\\s+"))
                            hit &= placeModel.getTitle().toLowerCase(Locale.ROOT).contains(word);
                        if (hit)
                            hits.add(placeModel);
                    }
                } catch (IOException | JSONException e) {
                    // A missing or unparsable asset is only logged. hits then holds whatever was
                    // added before the failure, and if it is empty the no-results toast follows.
                    Log.e("JsonParser ", "Exception", e);
                }
                if (hits.isEmpty())
                    Toast.makeText(this, getResources().getString(R.string.no_results), Toast.LENGTH_SHORT).show();
            }
            // The adapter is set even for an empty query, which clears the results of an earlier
            // search.
            recyclerView.setAdapter(new LocationListAdapter(hits, LocationListAdapter.lastLocation(this), this, false, "search"));
        });
    }
}
