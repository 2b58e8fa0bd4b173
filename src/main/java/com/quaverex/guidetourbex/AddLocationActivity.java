/*
 * Collects the form into one JSON place and hands it to LocationListFiles.add under the typed list
 * name. List name and title must not be empty, and latitude and longitude must parse as numbers.
 * The other fields are stored as typed, even when empty. Each save ends with a toast telling the
 * outcome.
 */
package com.quaverex.guidetourbex;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form that adds a place to an own location list, which is made if it is new.
 */
public class AddLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    /**
     * Returns the trimmed text of the EditText with the given id; callers pass only EditText ids,
     * or the cast throws.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void save() {
        String listName = text(R.id.list_name);
        String title = text(R.id.title);
        if (listName.isEmpty() || title.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.name_and_title_needed), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The id is the current time in milliseconds as text, and add files the place under
            // it, so a second save in the same millisecond replaces the first. An empty or
            // non-numeric coordinate throws NumberFormatException before anything is written.
            JSONObject place = new JSONObject()
                    .put("title", title)
                    .put("latitude", Double.parseDouble(text(R.id.latitude)))
                    .put("longitude", Double.parseDouble(text(R.id.longitude)))
                    .put("id", String.valueOf(System.currentTimeMillis()))
                    .put("attribute", ((Spinner) findViewById(R.id.attribute)).getSelectedItem())
                    .put("access", ((Spinner) findViewById(R.id.access)).getSelectedItem())
                    .put("description", text(R.id.description))
                    .put("link", text(R.id.link));
            LocationListFiles.add(this, listName, place);
            Toast.makeText(this, getResources().getString(R.string.location_saved, listName), Toast.LENGTH_SHORT).show();
        } catch (NumberFormatException | JSONException e) {
            Toast.makeText(this, getResources().getString(R.string.coordinates_needed), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
