/*
 * Tests the search screen by typing words into the field, pressing search, then counting rows and
 * reading toasts. The expected results show that case and surrounding spaces are ignored. They
 * also show that several words narrow the results to titles holding all of them, in any order. An
 * empty field and an unmatched word each give their own message.
 */
package com.quaverex.guidetourbex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Returns the same RecyclerView on every call, so a later search replaces the rows seen
     * through an earlier result.
     */
    static RecyclerView search(SearchActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.search_text)).setText(words);
        activity.findViewById(R.id.search).performClick();
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void wordFoundInTwoTitlesShowsThoseTwoAndRowOpensThePlace() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView recyclerView = search(activity, " ABANDONED ");
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        assertEquals("Abandoned airbase", Screens.texts(Screens.row(recyclerView, 0)).get(0));
        assertEquals("Abandoned restaurant", Screens.texts(Screens.row(recyclerView, 1)).get(0));
        // A search with matches shows no toast.
        assertNull(ShadowToast.getLatestToast());

        assertEquals(1, search(activity, "restaurant abandoned").getAdapter().getItemCount());
        // recyclerView is the same view the second search filled, so row 0 is now the one
        // remaining match, the abandoned restaurant.
        Screens.row(recyclerView, 0).performClick();
        assertEquals(UniversalLocation.class.getName(), Screens.opened(activity));
        assertEquals("search", activity.getSharedPreferences("selectedLocation", 0).getString("startedType", null));
    }

    @Test
    public void emptyFieldAndWordFoundNowhereGiveTheirMessageAndNoRows() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A field holding only spaces counts as empty.
        assertEquals(0, search(activity, "  ").getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.enter_search), ShadowToast.getTextOfLatestToast());
        assertEquals(0, search(activity, "spaceport").getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.no_results), ShadowToast.getTextOfLatestToast());
    }
}
