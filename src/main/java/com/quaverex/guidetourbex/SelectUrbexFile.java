/*
 * Has no layout of its own: it opens the document picker at once and closes after the result. A
 * picked file is read whole and checked by parsing it with LocationListFiles.places. It is then
 * written unchanged under its display name without extension. A file that cannot be read, is not
 * in the list layout or has no places gives the not-a-list toast.
 */
package com.quaverex.guidetourbex;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.json.JSONException;

/**
 * Opens the system file picker and saves the picked file as an own location list named after the
 * file, if it is in the layout of secret-places.json.
 */
public class SelectUrbexFile extends AppCompatActivity {

    private static final int PICK_FILE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("*/*");
        startActivityForResult(pickIntent, PICK_FILE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            importFile(data.getData());
        }
        // The screen closes on every result, including a cancelled pick, after any import has run.
        finish();
    }

    private void importFile(Uri uri) {
        // The last path segment is the fallback when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                name = cursor.getString(0);
            cursor.close();
        }
        // Only the last extension is removed: "trip.backup.json" becomes "trip.backup", and a name
        // with no dot stays as it is.
        name = name.replaceFirst("\\.[^.]*$", "");
        try {
            String text = LocationListFiles.read(getContentResolver().openInputStream(uri));
            int count = LocationListFiles.places(text).size();
            // A file in the right layout but with an empty abandoned_places object is refused
            // through the same catch.
            if (count == 0)
                throw new JSONException("no places");
            // The picked text is stored as read, not re-serialized. FileWriter overwrites any
            // existing list of the same name.
            LocationListFiles.write(this, name, text);
            Toast.makeText(this, getResources().getString(R.string.list_imported, name, count), Toast.LENGTH_LONG).show();
        } catch (IOException | JSONException e) {
            Toast.makeText(this, getResources().getString(R.string.not_a_list), Toast.LENGTH_LONG).show();
        }
    }
}
