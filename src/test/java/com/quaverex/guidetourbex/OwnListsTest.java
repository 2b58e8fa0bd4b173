/*
 * Tests the user's own place lists. It covers the More screen's cards, saving places through the
 * add form, and showing and exporting them from My lists. It also checks that bad form input is
 * refused and that a file picked through the document picker is imported. Helpers fill the form,
 * open a list by position and fake the picker, and LocationListFiles reads back what was stored.
 * Robolectric gives each test a fresh application, so each test starts with no lists.
 */
package com.quaverex.guidetourbex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OwnListsTest {

    /**
     * Fills the form with a fixed longitude of 13.5, attribute item 5 and access item 3, which the
     * tests expect to show as "Restaurant or hotel" and to be stored as "forbidden". It returns
     * the activity so the caller can read the toast.
     */
    static AddLocationActivity fillForm(String listName, String title, String latitude) {
        AddLocationActivity activity = Robolectric.buildActivity(AddLocationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.list_name)).setText(listName);
        ((EditText) activity.findViewById(R.id.title)).setText(title);
        ((EditText) activity.findViewById(R.id.latitude)).setText(latitude);
        ((EditText) activity.findViewById(R.id.longitude)).setText("13.5");
        ((Spinner) activity.findViewById(R.id.attribute)).setSelection(5);
        ((Spinner) activity.findViewById(R.id.access)).setSelection(3);
        // Saving validates and writes in one click; wrongFormInputSavesNothing relies on nothing
        // being written when a field fails.
        activity.findViewById(R.id.save).performClick();
        return activity;
    }

    static MyLocationLists openList(int position) {
        MyLocationLists activity = Robolectric.buildActivity(MyLocationLists.class).setup().get();
        ListView lists = activity.findViewById(R.id.lists);
        // Passes the position as both position and row id, with no view, to open the list at that
        // index.
        lists.performItemClick(null, position, position);
        return activity;
    }

    @Test
    public void moreCardsOpenTheirScreens() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // cards[i] must open screens[i], and each opened() call pops its intent so the next check
        // sees only the next card's screen.
        int[] cards = {R.id.add_location_cardview, R.id.my_location_lists, R.id.add_list_from_file, R.id.search_location};
        Class<?>[] screens = {AddLocationActivity.class, MyLocationLists.class, SelectUrbexFile.class, SearchActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), Screens.opened(activity));
        }
    }

    @Test
    public void savedLocationShowsInMyListsAndIsExported() throws Exception {
        // With no saved lists, the screen shows no entries and the no_lists toast.
        assertEquals(0, ((ListView) Robolectric.buildActivity(MyLocationLists.class).setup().get().findViewById(R.id.lists)).getCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_lists), ShadowToast.getTextOfLatestToast());

        fillForm("Saxony", "Old brewery", "51.1");
        // A negative latitude is accepted, so both places go into the same Saxony list.
        fillForm("Saxony", "Closed cinema", "-51.2");
        // Reading the list file back and parsing its places gives 2.
        assertEquals(2, LocationListFiles.places(LocationListFiles.read(RuntimeEnvironment.getApplication(), "Saxony")).size());

        MyLocationLists activity = openList(0);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        // Row 0 shows the attribute label for spinner item 5.
        assertTrue(Screens.texts(Screens.row(recyclerView, 0)).contains("Restaurant or hotel"));
        Screens.row(recyclerView, 0).performClick();
        assertEquals(UniversalLocation.class.getName(), Screens.opened(activity));
        assertEquals("forbidden", activity.getSharedPreferences("selectedLocation", 0).getString("access", null));
        assertEquals("ownList", activity.getSharedPreferences("selectedLocation", 0).getString("startedType", null));

        activity.findViewById(R.id.export).performClick();
        // Export wraps a send intent in EXTRA_INTENT; it must be ACTION_SEND carrying the list
        // file's whole text, as LocationListFiles reads it.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(LocationListFiles.read(activity, "Saxony"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void wrongFormInputSavesNothing() {
        // Each row fails one check: an empty list name, a title that is only a space, and a
        // latitude that is not a number. messages holds the toast expected for each row.
        String[][] inputs = {{"", "Old brewery", "51.1"}, {"Saxony", " ", "51.1"}, {"Saxony", "Old brewery", "north"}};
        int[] messages = {R.string.name_and_title_needed, R.string.name_and_title_needed, R.string.coordinates_needed};
        for (int i = 0; i < inputs.length; i++) {
            Activity activity = fillForm(inputs[i][0], inputs[i][1], inputs[i][2]);
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            // names stays empty after every attempt, so no list file was created.
            assertTrue(LocationListFiles.names(activity).isEmpty());
        }
    }

    /**
     * Fakes the document picker. Setup must launch ACTION_OPEN_DOCUMENT, and the text is
     * registered under a content URI ending in name. That URI is then returned as a RESULT_OK
     * answer.
     */
    static SelectUrbexFile importFile(String name, String text) {
        SelectUrbexFile activity = Robolectric.buildActivity(SelectUrbexFile.class).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return activity;
    }

    @Test
    public void importedFileBecomesAListAndOtherLayoutsAreRefused() throws Exception {
        // The bundled asset is used as input, so the import has eight known places.
        String text = LocationListFiles.read(RuntimeEnvironment.getApplication().getAssets().open("secret-places.json"));
        SelectUrbexFile activity = importFile("road-trip.json", text);
        assertTrue(activity.isFinishing());
        // The list is named after the file without ".json", so road-trip.json becomes road-trip,
        // and the toast reports 8 places.
        assertEquals(activity.getString(R.string.list_imported, "road-trip", 8), ShadowToast.getTextOfLatestToast());
        assertEquals(8, ((RecyclerView) openList(0).findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // These are three refused layouts: places holding an object rather than an array, an array
        // of plain strings, and semicolon text that is not JSON. Each must give not_a_list.
        for (String other : new String[]{"{\"places\": {\"abandoned_places\": {}}}", "{\"places\": [\"Hunting lodge\"]}", "Hunting lodge; 50.6; 13.2"}) {
            importFile("other.csv", other);
            assertEquals(activity.getString(R.string.not_a_list), ShadowToast.getTextOfLatestToast());
        }
        // Only road-trip exists afterwards, so refused files create no list.
        assertEquals("[road-trip]", LocationListFiles.names(activity).toString());
    }
}
