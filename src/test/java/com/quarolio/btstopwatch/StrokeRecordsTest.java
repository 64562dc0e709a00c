/*
 * Tests the stroke records list and its detail screen against two stroke rows stored in setup. The
 * first has a player and an event; the second has user 4, no player and no event. The list is
 * opened before each test and shows the newer record first, so row 0 is the record whose id is
 * kept in row.
 */
package com.quarolio.btstopwatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarolio.btstopwatch.ui.fragment.FragmentPlayer;
import com.quarolio.btstopwatch.ui.fragment.FragmentStrokeRecordsDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrokeRecordsTest {
    App app;
    long row;

    @Before
    public void syncRecords() {
        app = new App();
        long ann = app.insert("player", "player_name", "Ann");
        row = app.insert("stroke_history", "user_id", 3, "start_time", "2016-04-02 08:15:00",
                "average_stroke_freq", 32, "event_name", "Row", "player_id", ann);
        app.insert("stroke_history", "user_id", 4, "start_time", "2016-01-02 08:15:00",
                "average_stroke_freq", 28, "player_id", 0);
        app.open(App.STROKE_RECORDS);
    }

    @Test
    public void listShowsRecordsSharesThemAndDeletesTickedOnes() throws Exception {
        assertEquals("2 records", app.text(R.id.recordCountTextView));
        assertEquals("Ann", app.rowText(R.id.stroke_history_listview, 0, R.id.playerNameTextView));
        assertEquals("32", app.rowText(R.id.stroke_history_listview, 0, R.id.freqTextView));
        assertEquals("Row", app.rowText(R.id.stroke_history_listview, 0, R.id.eventNameTextView));
        // A record with player_id 0 is named from its user_id.
        assertEquals("Player 4", app.rowText(R.id.stroke_history_listview, 1, R.id.playerNameTextView));

        app.click(R.id.shareImageView);
        assertEquals(Intent.ACTION_SEND, shadowOf(app.activity).getNextStartedActivity().getAction());
        // Each record becomes one line of quoted label and value pairs, an empty event is written
        // as an empty quoted field, and the text ends with \n\r\n.
        assertEquals("\"Player Name:\",\"Ann\",\"Event Name:\",\"Row\",\"Start Time:\",\"2016-04-02 08:15:00\",\" Average Stroke:\",\"32\"\n"
                + "\"Player Name:\",\"Player 4\",\"Event Name:\",\"\",\"Start Time:\",\"2016-01-02 08:15:00\",\" Average Stroke:\",\"28\"\n\r\n",
                App.csv("BTS_stroke_"));

        app.menu(R.id.menu_edit);
        app.tick(R.id.stroke_history_listview, 0);
        app.tick(R.id.stroke_history_listview, 0);
        // Row 0 is ticked twice and so ends unticked; only the user 4 record is deleted.
        app.tick(R.id.stroke_history_listview, 1);
        app.click(R.id.deleteImageView);
        assertEquals("1 record", app.text(R.id.recordCountTextView));
        assertEquals(0, app.count("stroke_history", "user_id = 4"));
        assertEquals(1, app.count("stroke_history", "user_id = 3"));
    }

    @Test
    public void detailSavesEventSharesAndSetsPlayer() throws Exception {
        app.tapRow(R.id.stroke_history_listview, 0);
        assertTrue(app.fragment() instanceof FragmentStrokeRecordsDetail);
        assertEquals("Ann", app.text(R.id.playerNameTextView));
        assertEquals("32", app.text(R.id.freqTextView));
        assertEquals("2016-04-02", app.text(R.id.dateTextView));
        assertEquals("08:15:00", app.text(R.id.timeTextView));

        // Typing in the event field saves to the row at once, with no Done step, and the next
        // share uses the new event.
        app.type(R.id.eventNameEditText, "Sprint");
        assertEquals("Sprint", app.value("SELECT event_name FROM stroke_history WHERE stroke_history_id = " + row));

        app.click(R.id.shareImageView);
        assertEquals(Intent.ACTION_SEND, shadowOf(app.activity).getNextStartedActivity().getAction());
        assertTrue(App.csv("BTS_stroke_").startsWith("\"Player Name:\",\"Ann\",\"Event Name:\",\"Sprint\""));

        app.click(R.id.setPlayerImageView);
        assertTrue(app.fragment() instanceof FragmentPlayer);
        assertEquals((int) row, app.fragment().getArguments().getInt(FragmentPlayer.STROKE_HISTORY_ID));
        // The player screen gets the record id and, under PLAYER_ID, the value 3, which is this
        // record's user_id.
        assertEquals(3, app.fragment().getArguments().getInt(FragmentPlayer.PLAYER_ID));
    }

    @Test
    public void shareSendsNothingWhenItsFileCannotBeWritten() throws Exception {
        // When the export file can't be written, no send activity is started.
        app.shareWithoutStorage(R.id.stroke_history_listview);
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }
}
