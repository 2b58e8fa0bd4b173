/*
 * Tests the place detail screen, which reads its place from the "selectedLocation" preferences.
 * storePlace writes every field the screen shows. Each test commits it before building the
 * activity, then checks the shown texts or labels.
 */
package com.quaverex.guidetourbex;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniversalLocationTest {

    /**
     * Returns the editor uncommitted so each test picks attribute and access; commit writes
     * synchronously, before the activity reads the preferences.
     */
    static SharedPreferences.Editor storePlace(String attribute, String access) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("selectedLocation", 0).edit()
                .putString("lat", "50.601").putString("lon", "13.198")
                .putString("attribute", attribute).putString("access", access)
                .putString("title", "Hunting lodge").putString("link", "https://www.openstreetmap.org/?mlat=50.601&mlon=13.198")
                .putString("description", "An abandoned hunting chateau.").putString("id", "1620539712149")
                .putString("lastVisit", "09.05.2021").putString("placeId", "P39712").putString("startedType", "map");
    }

    @Test
    public void showsEveryFieldOfTheStoredPlaceWithTheLinkAsLink() {
        storePlace("castle", "entranceFee").commit();
        UniversalLocation activity = Robolectric.buildActivity(UniversalLocation.class).setup().get();
        // Texts in layout order: the keys castle and entranceFee appear as their labels, and the
        // last visit gets its prefix.
        assertEquals("[Hunting lodge, Castle or lodge, Entrance fee, An abandoned hunting chateau., 50.601, 13.198, Last visit: 09.05.2021, "
                + "https://www.openstreetmap.org/?mlat=50.601&mlon=13.198]", Screens.texts(activity.findViewById(android.R.id.content)).toString());
        // The link text holds exactly one URL span, so it is a clickable link.
        assertEquals(1, ((TextView) activity.findViewById(R.id.link)).getUrls().length);
    }

    @Test
    public void unknownAttributeAndAccessShowTheUnknownLabels() {
        storePlace("spaceport", "ask the owner").commit();
        UniversalLocation activity = Robolectric.buildActivity(UniversalLocation.class).setup().get();
        // Keys outside the known sets show the unknown labels instead of the raw values.
        assertEquals(activity.getString(R.string.attribute_unknown), ((TextView) activity.findViewById(R.id.attribute)).getText().toString());
        assertEquals(activity.getString(R.string.unknownAccess), ((TextView) activity.findViewById(R.id.access)).getText().toString());
    }
}
