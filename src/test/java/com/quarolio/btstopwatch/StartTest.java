/*
 * Checks the main activity's start state and its screen switching. It opens on the time records
 * list with the five-entry screen list showing, each entry index opens its own fragment and hides
 * that list, and the home action shows the list again. A second test checks the values on the
 * about screen.
 */
package com.quarolio.btstopwatch;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.quarolio.btstopwatch.ui.fragment.FragmentAbout;
import com.quarolio.btstopwatch.ui.fragment.FragmentPacerSettings;
import com.quarolio.btstopwatch.ui.fragment.FragmentPlayer;
import com.quarolio.btstopwatch.ui.fragment.FragmentStrokeRecords;
import com.quarolio.btstopwatch.ui.fragment.FragmentTimeRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnTimeRecordsWithTheListOfScreensAndShowsThePickedOne() {
        App app = new App();
        ListView screens = app.activity.findViewById(R.id.left_drawer);
        assertTrue(app.activity.getActionBar().isShowing());
        assertEquals(View.VISIBLE, screens.getVisibility());
        assertEquals(5, screens.getCount());
        assertEquals("Pacer settings", screens.getItemAtPosition(App.PACER_SETTINGS));
        assertTrue(app.fragment() instanceof FragmentTimeRecords);

        Class<?>[] shown = {FragmentTimeRecords.class, FragmentStrokeRecords.class, FragmentPlayer.class,
                FragmentPacerSettings.class, FragmentAbout.class};
        // Indices 0 to 4 follow the order of the screen list, so the array position doubles as the
        // entry to open.
        for (int screen = 0; screen < shown.length; screen++) {
            app.open(screen);
            assertEquals(shown[screen], app.fragment().getClass());
            assertEquals(View.GONE, screens.getVisibility());
        }

        app.menu(android.R.id.home);
        assertEquals(View.VISIBLE, screens.getVisibility());
    }

    @Test
    public void aboutShowsVersionAndBatteryLevel() {
        App app = new App();
        // commit() writes the level synchronously before the about screen opens, and that screen
        // shows it with a percent sign.
        app.activity.getSharedPreferences("BATTERY_LEVEL", 0).edit().putInt("batteryLevel", 80).commit();
        app.open(App.ABOUT);
        assertEquals("Version:", app.text(R.id.versionTitleTextView));
        assertEquals("1.0", app.text(R.id.versionTextView));
        assertEquals("80%", app.text(R.id.batteryLevelTextView));
    }
}
