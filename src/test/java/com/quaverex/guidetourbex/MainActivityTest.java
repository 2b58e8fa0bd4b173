/*
 * Checks the main feed: setup first opens ActivateActivity, then the list holds fifteen rows.
 * Version rows show a version number and its note, and picture rows show a title with a visible
 * image. Clicking a version row opens nothing. Clicking a picture row stores that place in
 * "selectedLocation" with startedType "main" and opens UniversalLocation.
 */
package com.quaverex.guidetourbex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void feedShowsVersionAndPictureRowsAndPictureRowOpensItsPlace() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // opened() pops the next started intent, so consuming ActivateActivity here leaves the
        // queue holding only what the clicks below start.
        assertEquals(ActivateActivity.class.getName(), Screens.opened(activity));

        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        assertEquals(15, recyclerView.getAdapter().getItemCount());
        assertEquals(Arrays.asList("1.8", activity.getString(R.string.added_finding_locations)), Screens.texts(Screens.row(recyclerView, 1)));
        assertEquals(Arrays.asList("1.0", activity.getString(R.string.added_this_function)), Screens.texts(Screens.row(recyclerView, 14)));
        View pictureRow = Screens.row(recyclerView, 2);
        assertEquals("Abandoned airbase", Screens.texts(pictureRow).get(0));
        assertEquals(View.VISIBLE, pictureRow.findViewById(R.id.image).getVisibility());

        Screens.row(recyclerView, 1).performClick();
        // Null means the version row's click started no activity.
        assertNull(Screens.opened(activity));

        pictureRow.performClick();
        assertEquals(UniversalLocation.class.getName(), Screens.opened(activity));
        SharedPreferences selected = activity.getSharedPreferences("selectedLocation", 0);
        assertEquals("1603653539546", selected.getString("id", null));
        assertEquals("Abandoned airbase", selected.getString("title", null));
        assertEquals("main", selected.getString("startedType", null));
    }
}
