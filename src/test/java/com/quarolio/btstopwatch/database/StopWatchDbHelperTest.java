/*
 * Runs the database helper under Robolectric. It checks that the first writable open creates all
 * nine tables empty, that a NOT NULL column rejects rows missing it, and that both upgrade and
 * downgrade leave every table empty.
 */
package com.quarolio.btstopwatch.database;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StopWatchDbHelperTest {
    static final String[] TABLES = {"stopwatch", "time_history", "lap_detail", "split_detail", "elapse_detail",
            "stroke_history", "player", "pacer_paogram", "pacer"};

    final StopWatchDbHelper helper = new StopWatchDbHelper(RuntimeEnvironment.getApplication());

    /**
     * Counts rows from the cursor's size and closes the cursor before returning, so repeated calls
     * across the tables leave none open.
     */
    int rows(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT * FROM " + table, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void firstOpenCreatesEveryTableAndNotNullColumnsRefuseMissingValues() {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : TABLES) assertEquals(table, 0, rows(db, table));

        ContentValues values = new ContentValues();
        values.put("user_id", 1);
        values.put("distance", 0);
        values.put("player_id", 0);
        // The first insert omits block_id, so insertOrThrow must raise a constraint error; the
        // retry with block_id set must return a positive row id.
        try {
            db.insertOrThrow("time_history", null, values);
            fail("block_id is NOT NULL");
        } catch (SQLiteConstraintException expected) {
        }
        values.put("block_id", 1);
        assertTrue(db.insertOrThrow("time_history", null, values) > 0);
    }

    @Test
    public void upgradeAndDowngradeRecreateEmptyTables() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Pass 0 checks onUpgrade and pass 1 checks onDowngrade; each pass first inserts a player
        // row, so an empty table afterwards shows the data was dropped.
        for (int pass = 0; pass < 2; pass++) {
            ContentValues values = new ContentValues();
            values.put("player_name", "Ann");
            db.insert("player", null, values);
            if (pass == 0) helper.onUpgrade(db, 1, 2);
            else helper.onDowngrade(db, 2, 1);
            for (String table : TABLES) assertEquals(table, 0, rows(db, table));
        }
    }
}
