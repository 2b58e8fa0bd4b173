/*
 * Fills the ListView with the names from LocationListFiles.names. A tap reads that list's file and
 * keeps the raw text in listText. It then shows the list's places in the RecyclerView, with
 * distances from the last saved location, and reveals the export button. Export sends listText as
 * plain text through the system chooser.
 */
package com.quaverex.guidetourbex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaverex.guidetourbex.adapter.LocationListAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Lists the own location lists. A tap on one shows its places; export shares the chosen list's
 * file as text.
 */
public class MyLocationLists extends AppCompatActivity {

    /**
     * Raw text of the list last read, exactly as stored in its file; export sends it unchanged.
     */
    String listText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location_lists);

        ArrayList<String> names = LocationListFiles.names(this);
        // With no lists, only a long toast is shown, and the empty ListView stays on screen.
        if (names.isEmpty())
            Toast.makeText(this, getResources().getString(R.string.no_lists), Toast.LENGTH_LONG).show();

        View exportButton = findViewById(R.id.export);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ListView listView = findViewById(R.id.lists);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // names.get(position) matches the tapped row because the ArrayAdapter shows this
                // same list in this order. A read or parse failure shows the exception message and
                // leaves the shown places as they were.
                listText = LocationListFiles.read(this, names.get(position));
                recyclerView.setAdapter(new LocationListAdapter(LocationListFiles.places(listText),
                        LocationListAdapter.lastLocation(this), this, true, "ownList"));
                // The export button is revealed only after a list has been read and parsed without
                // error.
                exportButton.setVisibility(View.VISIBLE);
            } catch (IOException | JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        exportButton.setOnClickListener(v -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, listText);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.export)));
        });
    }
}
