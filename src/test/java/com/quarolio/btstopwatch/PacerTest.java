/*
 * Drives the pacer screens end to end: creating, opening, renaming and deleting a program, and
 * filling it with pacers through the number pickers. The tests also check the rules on mode,
 * names, empty times and the ten-pacer limit. Each test builds a fresh App and checks both what
 * the lists draw and what the tables hold.
 */
package com.quarolio.btstopwatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quarolio.btstopwatch.ui.fragment.FragmentPacer;
import com.quarolio.btstopwatch.ui.fragment.FragmentPacerProgram;
import com.quarolio.btstopwatch.ui.fragment.FragmentPacerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacerTest {
    App app;

    @Before
    public void start() {
        app = new App();
    }

    void addProgram(String name) {
        app.click(R.id.addPacerProgramImageView);
        App.dialogInput().setText(name);
        // OK runs addPacerProgram with the dialog's text, so an empty or repeated name ends in an
        // alert instead of a new row.
        App.press(DialogInterface.BUTTON_POSITIVE);
    }

    void alertIs(int message) {
        // This compares against the latest dialog, so it must come right after the action that
        // raised the alert.
        assertEquals(app.activity.getString(message), shadowOf(App.dialog()).getMessage().toString());
    }

    NumberPicker picker(int id) {
        return app.view(id);
    }

    void pacer(int frequencyIndex, int min, int sec) {
        // The values are set on the pickers directly, and done then reads them; the frequency goes
        // in as the picker's index.
        picker(R.id.frequencyNumberPicker).setValue(frequencyIndex);
        picker(R.id.minNumberPicker).setValue(min);
        picker(R.id.secNumberPicker).setValue(sec);
        app.click(R.id.doneImageView);
    }

    @Test
    public void programIsCreatedOpenedGivenPacersRenamedAndDeleted() {
        app.open(App.PACER_SETTINGS);
        addProgram("Morning");
        assertEquals("Morning", app.rowText(R.id.pacerProgramListview, 0, R.id.pacerProgramTextView));

        // Memory mode is needed first, because in single mode the tap below would open nothing.
        app.click(R.id.memoryModeImageView);
        app.tapRow(R.id.pacerProgramListview, 0);
        assertTrue(app.fragment() instanceof FragmentPacerProgram);
        assertEquals("Morning", app.text(R.id.pacerProgramNameEditText));
        // The row was added with is_sync 0, so opening the program is what marks it as synced.
        assertEquals("1", app.value("SELECT is_sync FROM pacer_paogram WHERE name = 'Morning'"));

        app.click(R.id.addPacerImageView);
        assertTrue(app.fragment() instanceof FragmentPacer);
        pacer(24, 2, 5);
        assertTrue(app.fragment() instanceof FragmentPacerProgram);
        // Done returns to the program and lists the pacer; the list shows the frequency for index
        // 24, which is not the index itself.
        assertEquals("150", app.rowText(R.id.pacerListview, 0, R.id.frequencyTextView));
        assertEquals("2m 5s", app.rowText(R.id.pacerListview, 0, R.id.timeTextView));

        // Tapping a pacer reopens the editor with the pacer's stored values, and done then saves
        // the new values to it.
        app.tapRow(R.id.pacerListview, 0);
        assertEquals(24, picker(R.id.frequencyNumberPicker).getValue());
        assertEquals(2, picker(R.id.minNumberPicker).getValue());
        assertEquals(5, picker(R.id.secNumberPicker).getValue());
        pacer(0, 1, 0);
        assertEquals("5", app.rowText(R.id.pacerListview, 0, R.id.frequencyTextView));
        assertEquals(1, app.count("pacer", "frequency = 5 AND minute = 1 AND second = 0"));

        // The name is typed on the program screen, and the rename shows in the list after Back,
        // when the settings view is rebuilt.
        app.type(R.id.pacerProgramNameEditText, "Evening");
        app.back();
        assertTrue(app.fragment() instanceof FragmentPacerSettings);
        assertEquals("Evening", app.rowText(R.id.pacerProgramListview, 0, R.id.pacerProgramTextView));
        assertEquals(View.VISIBLE, app.row(R.id.pacerProgramListview, 0).findViewById(R.id.isSyncTextView).getVisibility());

        app.menu(R.id.menu_edit);
        app.tick(R.id.pacerProgramListview, 0);
        // Two ticks leave the row unticked, so delete removes nothing and still ends edit mode.
        app.tick(R.id.pacerProgramListview, 0);
        app.click(R.id.deleteImageView);
        assertEquals(1, app.count("pacer_paogram", "1"));
        app.menu(R.id.menu_edit);
        app.tick(R.id.pacerProgramListview, 0);
        app.click(R.id.deleteImageView);
        assertEquals(0, app.list(R.id.pacerProgramListview).getCount());
        assertEquals(0, app.count("pacer_paogram", "1"));
        // Deleting the program also removed the pacer that belonged to it.
        assertEquals(0, app.count("pacer", "1"));
    }

    @Test
    public void modeDecidesWhetherProgramsOpenAndNamesMustBeNewAndNotEmpty() {
        app.open(App.PACER_SETTINGS);
        // Single mode is selected on a fresh install because the mode defaults to 0.
        assertTrue(app.view(R.id.singleModeImageView).isSelected());
        addProgram("");
        alertIs(R.string.name_empty);
        addProgram("Intervals");
        addProgram("Intervals");
        alertIs(R.string.name_same_pacer_program);
        assertEquals(1, app.count("pacer_paogram", "name = 'Intervals'"));

        TextView name = app.row(R.id.pacerProgramListview, 0).findViewById(R.id.pacerProgramTextView);
        // In single mode the name is drawn grey, and the tap below leaves the screen unchanged.
        assertEquals(Color.GRAY, name.getCurrentTextColor());
        app.tapRow(R.id.pacerProgramListview, 0);
        assertTrue(app.fragment() instanceof FragmentPacerSettings);

        app.click(R.id.memoryModeImageView);
        assertEquals(1, app.activity.getSharedPreferences("PACER_MODE", 0).getInt("mode", 0));
        assertTrue(app.view(R.id.memoryModeImageView).isSelected());
        assertFalse(app.view(R.id.singleModeImageView).isSelected());
        app.click(R.id.singleModeImageView);
        // This reads with a default of 1, so passing shows that 0 was written and the key is not
        // simply missing.
        assertEquals(0, app.activity.getSharedPreferences("PACER_MODE", 0).getInt("mode", 1));
    }

    @Test
    public void programHoldsTenPacersAndRefusesAnEmptyTime() {
        // The program is added straight to the table, with no dialog.
        long program = app.insert("pacer_paogram", "name", "Full", "is_sync", 0);
        // Memory mode is stored before the screen opens, so the first tap on the row opens the
        // program.
        app.activity.getSharedPreferences("PACER_MODE", 0).edit().putInt("mode", 1).commit();
        app.open(App.PACER_SETTINGS).tapRow(R.id.pacerProgramListview, 0);

        app.click(R.id.addPacerImageView);
        pacer(3, 0, 0);
        // A time of 0 min 0 s is refused and the editor stays open; 30 s is then accepted.
        alertIs(R.string.please_input_vaild_time);
        assertTrue(app.fragment() instanceof FragmentPacer);
        pacer(3, 0, 30);
        app.menu(R.id.menu_edit);
        app.tick(R.id.pacerListview, 0);
        app.tick(R.id.pacerListview, 0);
        app.click(R.id.deleteImageView);
        assertEquals(1, app.count("pacer", "1"));
        app.menu(R.id.menu_edit);
        app.tick(R.id.pacerListview, 0);
        app.click(R.id.deleteImageView);
        assertEquals(0, app.count("pacer", "1"));

        for (int i = 0; i < 10; i++) {
            // Ten pacers go straight into the table while the program screen is open; the add
            // button still sees them and refuses an eleventh.
            app.insert("pacer", "frequency", 60, "minute", 1, "second", 0, "pacer_paogram_id", program);
        }
        app.click(R.id.addPacerImageView);
        alertIs(R.string.support_ten_pacer);
        assertTrue(app.fragment() instanceof FragmentPacerProgram);
    }
}
