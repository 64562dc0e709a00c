/*
 * Drives the players screen and the set-player chooser reached from a time record through the App
 * helper. It checks both what the screens show and what the player, time_history and
 * stroke_history tables hold afterwards. Each test starts from a fresh App with two player rows,
 * whose ids are kept so assertions can count rows by player_id.
 */
package com.quarolio.btstopwatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.quarolio.btstopwatch.ui.fragment.FragmentPlayer;
import com.quarolio.btstopwatch.ui.fragment.FragmentPlayerDetail;
import com.quarolio.btstopwatch.ui.fragment.FragmentTimeRecordsDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    App app;
    long ann, bob;

    @Before
    public void players() {
        app = new App();
        ann = app.insert("player", "player_name", "Ann");
        bob = app.insert("player", "player_name", "Bob");
    }

    String name(int position) {
        return app.rowText(R.id.playerListview, position, R.id.playerNameTextView);
    }

    @Test
    public void playersAreAddedEditedAndDeleted() {
        app.open(App.PLAYERS);
        assertEquals("Ann", name(0));
        assertEquals("Bob", name(1));

        app.click(R.id.addPlayerImageView);
        assertTrue(app.fragment() instanceof FragmentPlayerDetail);
        app.type(R.id.playerNameEditText, "Cara");
        app.click(R.id.doneImageView);
        assertTrue(app.fragment() instanceof FragmentPlayer);
        assertEquals("Cara", name(2));

        // Done on an existing player saves the edit in place, so the renamed row stays at position
        // 0.
        app.tapRow(R.id.playerListview, 0);
        assertEquals("Ann", app.text(R.id.playerNameEditText));
        app.type(R.id.playerNameEditText, "Anna");
        app.click(R.id.doneImageView);
        assertEquals("Anna", name(0));

        app.menu(R.id.menu_edit);
        // each tick draws the row anew, which keeps its mark, so the second tick takes it off
        app.tick(R.id.playerListview, 0);
        app.tick(R.id.playerListview, 0);
        // Row 0 ends unticked and row 1 ticked, so only the second player is deleted and three
        // rows become two.
        app.tick(R.id.playerListview, 1);
        app.click(R.id.deleteImageView);
        assertEquals(2, app.list(R.id.playerListview).getCount());
        assertEquals(0, app.count("player", "player_id = " + bob));
        assertEquals(1, app.count("player", "player_id = " + ann));
    }

    void alertIs(int message) {
        assertEquals(app.activity.getString(message), shadowOf(App.dialog()).getMessage().toString());
    }

    @Test
    public void emptyNameIsRefusedAndDuplicateOnlyForNewPlayer() {
        app.open(App.PLAYERS).click(R.id.addPlayerImageView);
        app.click(R.id.doneImageView);
        alertIs(R.string.name_empty);
        // A name already in the table is refused for a new player: the form stays open and no row
        // is written.
        app.type(R.id.playerNameEditText, "Ann");
        app.click(R.id.doneImageView);
        alertIs(R.string.name_same_player);
        assertTrue(app.fragment() instanceof FragmentPlayerDetail);
        assertEquals(1, app.count("player", "player_name = 'Ann'"));

        // Renaming the second existing player to the same name is accepted, so the duplicate check
        // guards only new players.
        app.back();
        app.tapRow(R.id.playerListview, 1);
        app.type(R.id.playerNameEditText, "Ann");
        app.click(R.id.doneImageView);
        assertEquals(2, app.count("player", "player_name = 'Ann'"));
    }

    /** From the time record of the first row, set player -> tap Bob -> choose an item of player_text_array. */
    void assign(int item) {
        app.open(App.TIME_RECORDS).tapRow(R.id.time_history_listview, 0);
        app.click(R.id.setPlayerImageView);
        app.tapRow(R.id.playerListview, 1);
        // The chooser must offer exactly three items under the player_apply title; the index
        // passed in picks which one is clicked.
        AlertDialog dialog = App.dialog();
        assertEquals(app.activity.getString(R.string.player_apply), shadowOf(dialog).getTitle().toString());
        assertEquals(3, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(item);
        App.idle();
    }

    @Test
    public void playerIsAssignedToOneRecordOrToEveryRecordOfTheUser() {
        // Two time records and one stroke record belong to user 7 and one time record to user 9,
        // all with player_id 0. The list shows the newest first, so row 0 is the record kept in
        // first.
        long first = app.insert("time_history", "block_id", 1, "user_id", 7, "start_time", "2016-03-05 10:20:30", "distance", 0, "player_id", 0);
        app.insert("time_history", "block_id", 2, "user_id", 7, "start_time", "2016-03-01 10:20:30", "distance", 0, "player_id", 0);
        app.insert("time_history", "block_id", 3, "user_id", 9, "start_time", "2016-02-01 10:20:30", "distance", 0, "player_id", 0);
        app.insert("stroke_history", "user_id", 7, "start_time", "2016-03-02 08:00:00", "average_stroke_freq", 30, "player_id", 0);

        // Item 2 changes nothing and returns to the players screen: 3 time rows + 1 stroke row
        // still have player_id 0.
        assign(2);
        assertTrue(app.fragment() instanceof FragmentPlayer);
        assertEquals(4, app.count("time_history", "player_id = 0") + app.count("stroke_history", "player_id = 0"));
        ShadowAlertDialog.reset();

        // Item 1 sets the player on this record only and returns to its detail screen.
        assign(1);
        assertTrue(app.fragment() instanceof FragmentTimeRecordsDetail);
        assertEquals("Bob", app.text(R.id.playerNameTextView));
        assertEquals(1, app.count("time_history", "player_id = " + bob));
        assertEquals(1, app.count("time_history", "time_history_id = " + first + " AND player_id = " + bob));

        // Item 0 sets the player on every time and stroke record of user 7 and leaves the user 9
        // record untouched.
        assign(0);
        assertEquals(2, app.count("time_history", "user_id = 7 AND player_id = " + bob));
        assertEquals(1, app.count("stroke_history", "user_id = 7 AND player_id = " + bob));
        assertEquals(1, app.count("time_history", "user_id = 9 AND player_id = 0"));
    }
}
