/*
 * Robolectric tests that drive the screens by setting text, clicking views and pressing back. They
 * then check toasts, stored preferences and the class of the activity started, which
 * Screens.opened reports. They cover empty and refused activation codes, the settings status and
 * its button, both help screens, and the drawer on the screens of its first four items.
 */
package com.quaverex.guidetourbex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs on the JVM with Robolectric's Android framework, so activities are built, clicked and
 * backed out of without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationAndNavigationTest {

    @Test
    public void emptyAndRefusedCodesGiveTheirMessageAndStoreNothing() {
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        // The blank code is trimmed to empty and never reaches ActivationServer; the second code
        // is expected to be refused.
        String[] codes = {" ", "GUIDE-2026-0001"};
        int[] messages = {R.string.enter_code, R.string.code_refused};
        for (int i = 0; i < codes.length; i++) {
            ((EditText) activity.findViewById(R.id.code)).setText(codes[i]);
            activity.findViewById(R.id.activate).performClick();
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            // Neither case may store a code or finish the screen, so the same activity is reused
            // for the next code.
            assertFalse(activity.getSharedPreferences("activationCode", 0).contains("code"));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void settingsShowsNotActivatedAndOpensActivation() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Fresh test preferences hold no code, so the status reads not activated.
        assertEquals(activity.getString(R.string.not_activated), ((TextView) activity.findViewById(R.id.activation_status)).getText().toString());
        activity.findViewById(R.id.activate).performClick();
        assertEquals(ActivateActivity.class.getName(), Screens.opened(activity));
    }

    @Test
    public void helpScreensShowTheirTitleAndText() {
        Activity gettingStarted = Robolectric.buildActivity(GettingStartedActivity.class).setup().get();
        Activity findingLocations = Robolectric.buildActivity(FindingLocationsActivity.class).setup().get();
        // Both screens use activity_help. FindingLocationsActivity sets its two resource ids in
        // its constructor, which runs before onCreate reads them.
        assertEquals(gettingStarted.getString(R.string.getting_started), ((Toolbar) gettingStarted.findViewById(R.id.toolbar)).getTitle());
        assertEquals(gettingStarted.getString(R.string.getting_started_text), ((TextView) gettingStarted.findViewById(R.id.help_text)).getText().toString());
        assertEquals(findingLocations.getString(R.string.finding_locations), ((Toolbar) findingLocations.findViewById(R.id.toolbar)).getTitle());
        assertEquals(findingLocations.getString(R.string.finding_locations_text), ((TextView) findingLocations.findViewById(R.id.help_text)).getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreensFromEveryDrawerScreenAndBackDoesWhatEachSays() {
        // Called before any screen is built, since LocationListActivity and MapsActivity are among
        // the screens built here.
        LocationListActivityTest.grantLocation();
        Class<?>[] itemScreens = {MainActivity.class, LocationListActivity.class, MapsActivity.class, MoreActivity.class,
                SettingsActivity.class, GettingStartedActivity.class, FindingLocationsActivity.class};
        // Only the first four classes are built as drawer screens; all seven are expected as the
        // targets of the menu items, in menu order.
        for (int screen = 0; screen < 4; screen++) {
            Activity activity = Robolectric.buildActivity(itemScreens[screen].asSubclass(Activity.class)).setup().get();
            // Runs main-looper tasks left pending by setup, so anything they start is cleared on
            // the next line before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity).clearNextStartedActivities();
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            for (int item = 0; item < menu.size(); item++) {
                menu.performIdentifierAction(menu.getItem(item).getItemId(), 0);
                // Item i must open itemScreens[i], and the item for the current screen must open
                // nothing. Example: on screen 1, item 1 expects null and item 2 expects
                // MapsActivity.
                assertEquals(item == screen ? null : itemScreens[item].getName(), Screens.opened(activity));
            }

            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START, false);
            // With the drawer open, back must only close it: nothing starts and the activity does
            // not finish.
            activity.onBackPressed();
            assertNull(Screens.opened(activity));
            assertFalse(activity.isFinishing());
            // Under Robolectric the drawer's closing animation does not settle.
            drawer.closeDrawer(GravityCompat.START, false);

            // Back on the home screen closes it; on the others it opens the drawer's first item, home.
            activity.onBackPressed();
            // Screen 0 is MainActivity, so back finishes it without starting anything; the other
            // screens start MainActivity and finish.
            assertEquals(screen == 0 ? null : MainActivity.class.getName(), Screens.opened(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
