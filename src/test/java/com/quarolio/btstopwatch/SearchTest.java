/*
 * Tests the search form opened from the time and stroke record lists. Setup stores one player and
 * records with distinct users, events and dates. Each test fills the form through fill() and reads
 * back the start times the result list shows. Results are listed newest start time first, and a
 * record with no player shows as Player plus its user_id, which the name field also matches.
 */
package com.quarolio.btstopwatch;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.quarolio.btstopwatch.ui.fragment.FragmentSearch;
import com.quarolio.btstopwatch.ui.fragment.FragmentStrokeRecords;
import com.quarolio.btstopwatch.ui.fragment.FragmentTimeRecords;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    App app;

    @Before
    public void syncRecords() {
        app = new App();
        long ann = app.insert("player", "player_name", "Ann");
        app.insert("time_history", "block_id", 1, "user_id", 7, "start_time", "2016-03-05 10:20:30", "event_name", "Race", "distance", 0, "player_id", ann);
        app.insert("time_history", "block_id", 2, "user_id", 8, "start_time", "2016-10-01 09:00:00", "event_name", "Relay", "distance", 0, "player_id", 0);
        app.insert("time_history", "block_id", 3, "user_id", 12, "start_time", "2015-03-07 09:00:00", "event_name", "Swim", "distance", 0, "player_id", 0);
        app.insert("stroke_history", "user_id", 5, "start_time", "2016-04-02 08:15:00", "average_stroke_freq", 30, "event_name", "Row", "player_id", 0);
        app.insert("stroke_history", "user_id", 6, "start_time", "2016-04-03 08:15:00", "average_stroke_freq", 31, "event_name", "Kayak", "player_id", 0);
    }

    /** Runs a search from the time records screen and returns the start times listed. */
    List<String> search(String name, int year, int month, String event) {
        app.open(App.TIME_RECORDS).click(R.id.searchImageView);
        return fill(name, year, month, event, R.id.time_history_listview);
    }

    /**
     * Types the name and event, and only when year is above 0 opens the period picker and confirms
     * the first of that month. The month is zero-based as DatePickerDialog takes it, so 2 means
     * March. It then runs the search and collects the time column of each result row in list
     * order.
     */
    List<String> fill(String name, int year, int month, String event, int listId) {
        app.type(R.id.nameEditText, name);
        app.type(R.id.eventEditText, event);
        if (year > 0) {
            app.click(R.id.periodImageView);
            ((DatePickerDialog) App.dialog()).updateDate(year, month, 1);
            App.press(DialogInterface.BUTTON_POSITIVE);
        }
        app.click(R.id.searchImageView);
        List<String> times = new ArrayList<>();
        ListView list = app.list(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) times.add(app.rowText(listId, i, R.id.timeTextView));
        return times;
    }

    @Test
    public void searchListsMatchingRecordsAndDoesNothingWhenEmpty() {
        // Searching with every field empty keeps the form open instead of listing records.
        app.open(App.TIME_RECORDS).click(R.id.searchImageView);
        app.click(R.id.searchImageView);
        assertTrue(app.fragment() instanceof FragmentSearch);

        // The partial event Rel matches only the Relay record; its user 8 has no player, so the
        // row shows Player 8.
        app.type(R.id.eventEditText, "Rel");
        app.click(R.id.searchImageView);
        assertTrue(app.fragment() instanceof FragmentTimeRecords);
        assertEquals("1 record", app.text(R.id.recordCountTextView));
        assertEquals("Player 8", app.rowText(R.id.time_history_listview, 0, R.id.playerNameTextView));
    }

    @Test
    public void strokeSearchListsMatchingStrokeRecords() {
        app.open(App.STROKE_RECORDS).click(R.id.searchImageView);
        List<String> times = fill("", 0, 0, "Kay", R.id.stroke_history_listview);
        assertTrue(app.fragment() instanceof FragmentStrokeRecords);
        assertEquals(List.of("2016-04-03 08:15:00"), times);
    }

    @Test
    public void filtersAreJoinedWithOr() {
        // The name matches the 2016-03-05 record and the event matches the 2015 one, and no record
        // matches both. Getting both back shows that either filter is enough; they are listed
        // newest first.
        assertEquals(List.of("2016-03-05 10:20:30", "2015-03-07 09:00:00"), search("Ann", 0, 0, "Swim"));
        // a name typed as the list shows it ("Player N") finds the user number
        assertEquals(List.of("2015-03-07 09:00:00"), search("Player 12", 0, 0, ""));
    }

    @Test
    public void periodMatchesItsMonthAndYear() {
        // The picker's month index 2 appears in the period field as March,2016.
        assertEquals("March,2016", periodAfter(2016, 2));
        assertEquals(List.of("2016-03-05 10:20:30"), search("", 2016, 2, ""));
        // Index 9 is October, which matches only the 2016-10-01 record.
        assertEquals(List.of("2016-10-01 09:00:00"), search("", 2016, 9, ""));
        app.open(App.STROKE_RECORDS).click(R.id.searchImageView);
        // On the stroke side index 3 is April, which matches both stroke rows, newest first.
        assertEquals(List.of("2016-04-03 08:15:00", "2016-04-02 08:15:00"), fill("", 2016, 3, "", R.id.stroke_history_listview));
    }

    String periodAfter(int year, int month) {
        app.open(App.TIME_RECORDS).click(R.id.searchImageView);
        app.click(R.id.periodImageView);
        ((DatePickerDialog) App.dialog()).updateDate(year, month, 1);
        App.press(DialogInterface.BUTTON_POSITIVE);
        return app.text(R.id.periodTextView);
    }

    @Test
    public void periodShownIsThePeriodSearched() {
        // a period picked before the screen pauses still applies once it resumes
        periodAfter(2016, 2);
        // Pausing and resuming the activity must keep the period picked above, so the search still
        // finds the one March 2016 record.
        app.controller.pause().resume();
        app.click(R.id.searchImageView);
        assertEquals("1 record", app.text(R.id.recordCountTextView));

        // a cancelled picker adds no period: not this month, nor the month before it
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so this start time falls in the month before the current
        // one; in April, for example, it is dated the first of March. A period of that month
        // slipping into the search would add this row to the result.
        app.insert("time_history", "block_id", 4, "user_id", 13, "distance", 0, "player_id", 0, "start_time",
                String.format("%d-%02d-01 09:00:00", today.get(Calendar.YEAR), today.get(Calendar.MONTH)));
        app.open(App.TIME_RECORDS).click(R.id.searchImageView);
        app.click(R.id.periodImageView);
        App.press(DialogInterface.BUTTON_NEGATIVE);
        // Only the Swim event filter applies, so the result is just its 2015 record.
        assertEquals(List.of("2015-03-07 09:00:00"), fill("", 0, 0, "Swim", R.id.time_history_listview));
    }
}
