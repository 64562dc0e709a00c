/*
 * Tests the time records list, its detail screen and their CSV share against two records stored in
 * setup. The first has a player, an event, two laps with lap and split times, and two pause times
 * in elapse_detail. The second has user 8, no player, no laps and no pauses, and sorts second
 * because it is older. Detail tests tap a list row first; the distance button, speed button and
 * mode toggle then change what the speed column shows.
 */
package com.quarolio.btstopwatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quarolio.btstopwatch.ui.fragment.FragmentPlayer;
import com.quarolio.btstopwatch.ui.fragment.FragmentTimeRecordsDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeRecordsTest {
    App app;
    long race;

    @Before
    public void syncRecords() {
        app = new App();
        long ann = app.insert("player", "player_name", "Ann");
        // Lap times of 5 and 6 minutes give splits of 5 and 11 minutes, and the pauses fall at 8
        // and 11 minutes, so the last pause ties with the final split.
        race = app.insert("time_history", "block_id", 1, "user_id", 7, "start_time", "2016-03-05 10:20:30",
                "event_name", "Race", "distance", 0, "player_id", ann);
        lap(race, 1, "00'05'00\"00", "00'05'00\"00", 1);
        lap(race, 2, "00'06'00\"00", "00'11'00\"00", 0);
        app.insert("elapse_detail", "elapse_time", "00'08'00\"00", "time_history_id", race);
        app.insert("elapse_detail", "elapse_time", "00'11'00\"00", "time_history_id", race);
        app.insert("time_history", "block_id", 2, "user_id", 8, "start_time", "2016-02-01 09:00:00",
                "distance", 0, "player_id", 0);
        app.open(App.TIME_RECORDS);
    }

    /**
     * Stores one lap as a lap_detail row with its fastest mark and a split_detail row with the
     * same lap number, both tied to the record.
     */
    void lap(long record, int no, String lapTime, String splitTime, int fastest) {
        app.insert("lap_detail", "lap_no", no, "fastestMark", fastest, "lap_time", lapTime, "time_history_id", record);
        app.insert("split_detail", "lap_no", no, "split_time", splitTime, "time_history_id", record);
    }

    @Test
    public void listShowsRecordsAndDeletesTickedOnesWithTheirDetails() {
        assertEquals("2 records", app.text(R.id.recordCountTextView));
        assertEquals("Ann", app.rowText(R.id.time_history_listview, 0, R.id.playerNameTextView));
        assertEquals("2016-03-05 10:20:30", app.rowText(R.id.time_history_listview, 0, R.id.timeTextView));
        assertEquals("Race", app.rowText(R.id.time_history_listview, 0, R.id.eventNameTextView));
        // The lap column counts the record's laps: 2 here and 0 for the record without any.
        assertEquals("2", app.rowText(R.id.time_history_listview, 0, R.id.lapNoTextView));
        assertEquals("Player 8", app.rowText(R.id.time_history_listview, 1, R.id.playerNameTextView));
        assertEquals("0", app.rowText(R.id.time_history_listview, 1, R.id.lapNoTextView));

        app.menu(R.id.menu_edit);
        app.tick(R.id.time_history_listview, 1);
        app.tick(R.id.time_history_listview, 1);
        // Row 1 ends unticked after two ticks, so only the first record is deleted.
        app.tick(R.id.time_history_listview, 0);
        app.click(R.id.deleteImageView);

        assertEquals("1 record", app.text(R.id.recordCountTextView));
        // Deleting a record also removes its lap, split and pause rows.
        for (String table : new String[]{"time_history", "lap_detail", "split_detail", "elapse_detail"}) {
            assertEquals(table, 0, app.count(table, "time_history_id = " + race));
        }
    }

    @Test
    public void shareWritesEveryRecordWithLapsAndPausesInTimeOrder() throws Exception {
        app.click(R.id.shareImageView);

        Intent send = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().contains("BTStopwatchData/BTS_time_"));
        String csv = App.csv("BTS_time_");
        // Each record opens with a header line whose Elapse Time matches its last pause. A column
        // row follows, then one row per lap or pause in time order: lap 1 at 5, pauses at 8 and
        // 11, lap 2 at 11. A double quote inside a time is written doubled, as CSV quoting
        // requires.
        assertTrue(csv, csv.startsWith("\"Player Name:\",\"Ann\",\"Event Name:\",\"Race\",\"Start Time:\",\"2016-03-05 10:20:30\","
                + "\"Elapse Time:\",\"00'11'00\"\"00\"\n\n"
                + "\"\",\"Lap Time\",\"Pause Time\",\"Split Time\"\n"
                + "\"Lap1:\",\"00'05'00\"\"00\",\"\",\"00'05'00\"\"00\"\n"
                + "\"\",\"\",\"00'08'00\"\"00\"\n"
                // on a tie the pause goes first, and the lap still follows it
                + "\"\",\"\",\"00'11'00\"\"00\"\n"
                + "\"Lap2:\",\"00'06'00\"\"00\",\"\",\"00'11'00\"\"00\"\n\n"
                + "\"Player Name:\",\"Player 8\",\"Event Name:\",\"\",\"Start Time:\",\"2016-02-01 09:00:00\",\"Elapse Time:\",\"\"\n"));
    }

    @Test
    public void detailShareOfRecordWithoutPausesWritesEmptyElapseTime() throws Exception {
        app.tapRow(R.id.time_history_listview, 1);
        app.click(R.id.shareImageView);

        assertEquals(Intent.ACTION_SEND, shadowOf(app.activity).getNextStartedActivity().getAction());
        assertTrue(App.csv("BTS_time_").contains("\"Start Time:\",\"2016-02-01 09:00:00\",\"Elapse Time:\",\"\"\n\n"));
    }

    @Test
    public void detailShowsHeaderLapsAndSavesEventAndDistance() throws Exception {
        app.tapRow(R.id.time_history_listview, 0);
        assertTrue(app.fragment() instanceof FragmentTimeRecordsDetail);
        assertEquals("Ann", app.text(R.id.playerNameTextView));
        assertEquals("2016-03-05", app.text(R.id.dateTextView));
        assertEquals("10:20:30", app.text(R.id.timeTextView));
        // Total equals the final split, the sum of both laps, 5 + 6 = 11 minutes.
        assertEquals("Total: 00'11'00\"00", app.text(R.id.totalTimeTextView));
        assertEquals("1", app.rowText(R.id.time_history_detail_listview, 0, R.id.lapNoTextView));
        assertEquals("00'06'00\"00", app.rowText(R.id.time_history_detail_listview, 1, R.id.lapTextView));

        app.type(R.id.eventNameEditText, "Final");
        assertEquals("Final", app.value("SELECT event_name FROM time_history WHERE time_history_id = " + race));
        app.click(R.id.shareImageView);
        assertTrue(App.csv("BTS_time_").contains("\"Event Name:\",\"Final\""));

        // In the distance dialog the negative button picks metres; the typed value and its unit
        // are both stored on the record.
        app.click(R.id.distanceButtonTextView);
        App.dialogInput().setText("1000");
        App.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1000 m", app.text(R.id.distanceButtonTextView));
        assertEquals("1000", app.value("SELECT distance FROM time_history WHERE time_history_id = " + race));
        assertEquals("m", app.value("SELECT distance_unit FROM time_history WHERE time_history_id = " + race));
        // 1000 m in 5 minutes
        assertEquals("m/h", app.text(R.id.speedButtonTextView));
        // Speed is distance over lap time scaled to an hour: 1000 / 5 × 60 = 12000.0.
        assertEquals("12000.0", app.rowText(R.id.time_history_detail_listview, 0, R.id.speedTextView));
    }

    /**
     * Opens the distance dialog, types into its field and presses the given button; as the tests
     * below show, positive picks miles, negative metres and neutral kilometres.
     */
    void setDistance(String typed, int button) {
        app.click(R.id.distanceButtonTextView);
        App.dialogInput().setText(typed);
        App.press(button);
    }

    String speed(int lap) {
        return app.rowText(R.id.time_history_detail_listview, lap, R.id.speedTextView);
    }

    @Test
    public void speedFollowsDistanceUnitAndTimeUnitAndIgnoresBadInput() {
        app.tapRow(R.id.time_history_listview, 0);
        assertEquals("", speed(0));

        // Neither non-numeric text nor 0 sets a distance: it stays 0 and the button still reads
        // Speed.
        setDistance("abc", DialogInterface.BUTTON_POSITIVE);
        setDistance("0", DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", app.value("SELECT distance FROM time_history WHERE time_history_id = " + race));
        assertEquals("Speed", app.text(R.id.speedButtonTextView));

        setDistance("3", DialogInterface.BUTTON_POSITIVE);
        assertEquals("3 miles", app.text(R.id.distanceButtonTextView));
        assertEquals("mi/h", app.text(R.id.speedButtonTextView));
        assertEquals("miles", app.value("SELECT distance_unit FROM time_history WHERE time_history_id = " + race));
        // 3 miles over the 5-minute first lap is 3 × 12 = 36.0 mi/h.
        assertEquals("36.0", speed(0));

        setDistance("2", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("km/h", app.text(R.id.speedButtonTextView));
        // 2 km gives 24.0 km/h for the 5-minute lap and 2 × 10 = 20.0 for the 6-minute one.
        assertEquals("24.0", speed(0));
        assertEquals("20.0", speed(1));
        // Each click steps the time unit from hour to minute to second and back to hour.
        app.click(R.id.speedButtonTextView);
        assertEquals("km/m", app.text(R.id.speedButtonTextView));
        assertEquals("0.4", speed(0));
        app.click(R.id.speedButtonTextView);
        assertEquals("km/s", app.text(R.id.speedButtonTextView));
        // 2 km over 300 s is about 0.0067, shown as 0.007.
        assertEquals("0.007", speed(0));
        app.click(R.id.speedButtonTextView);
        assertEquals("km/h", app.text(R.id.speedButtonTextView));
        assertEquals("24.0", speed(0));
    }

    @Test
    public void mixedModeMergesLapsAndPausesAndShareExportsThem() throws Exception {
        app.tapRow(R.id.time_history_listview, 0);
        // Mixed mode relabels the speed column Split and shows split times in it. It also places a
        // Pause row for each pause among the laps, ordered by time.
        app.click(R.id.changeModeImageView);

        assertEquals("Split", app.text(R.id.speedButtonTextView));
        assertEquals("1", app.rowText(R.id.time_history_detail_listview, 0, R.id.lapNoTextView));
        assertEquals("00'05'00\"00", speed(0));
        assertEquals("Pause               00'08'00\"00", app.rowText(R.id.time_history_detail_listview, 1, R.id.lapTextView));
        // On the 11-minute tie the pause row comes before lap 2, which pushes lap 2 to row 3.
        assertEquals("Pause               00'11'00\"00", app.rowText(R.id.time_history_detail_listview, 2, R.id.lapTextView));
        assertEquals("2", app.rowText(R.id.time_history_detail_listview, 3, R.id.lapNoTextView));

        app.click(R.id.shareImageView);
        assertEquals(Intent.ACTION_SEND, shadowOf(app.activity).getNextStartedActivity().getAction());
        // The share in this mode ends with the same pause and lap 2 lines as the list, closed by
        // \n\r\n.
        assertTrue(App.csv("BTS_time_").endsWith("\"\",\"\",\"00'11'00\"\"00\"\n"
                + "\"Lap2:\",\"00'06'00\"\"00\",\"\",\"00'11'00\"\"00\"\n\r\n"));

        app.click(R.id.changeModeImageView);
        assertEquals("Speed", app.text(R.id.speedButtonTextView));
        // Toggling again restores Speed and the laps-only rows, with lap 2 back at row 1.
        assertEquals("2", app.rowText(R.id.time_history_detail_listview, 1, R.id.lapNoTextView));
    }

    @Test
    public void shareSendsNothingWhenItsFileCannotBeWritten() throws Exception {
        app.shareWithoutStorage(R.id.time_history_listview);
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }
}
