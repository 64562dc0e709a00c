/*
 * Creates and resets a local SQLite schema of nine tables: stopwatches, timing histories with
 * their lap, split and elapsed-time rows, stroke histories, players, and pacer programs with their
 * pacer steps. The SQL is assembled from the column-name constants in StopWatchRecord, so renaming
 * a constant renames the column the next time tables are created. SQLiteOpenHelper calls onCreate
 * when the database file is first created, and onUpgrade or onDowngrade when the stored version
 * differs from DATABASE_VERSION. Both of those paths drop every table and rebuild it, so any
 * version change erases all saved data.
 */
package com.quarolio.btstopwatch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarolio.btstopwatch.database.StopWatchRecord.ElapseDetail;
import com.quarolio.btstopwatch.database.StopWatchRecord.LapDetail;
import com.quarolio.btstopwatch.database.StopWatchRecord.Pacer;
import com.quarolio.btstopwatch.database.StopWatchRecord.PacerProgram;
import com.quarolio.btstopwatch.database.StopWatchRecord.Player;
import com.quarolio.btstopwatch.database.StopWatchRecord.SplitDetail;
import com.quarolio.btstopwatch.database.StopWatchRecord.StopWatch;
import com.quarolio.btstopwatch.database.StopWatchRecord.StrokeHistory;
import com.quarolio.btstopwatch.database.StopWatchRecord.TimeHistory;

public class StopWatchDbHelper extends SQLiteOpenHelper {
	// If you change the database schema, you must increment the database version.
	public static final int DATABASE_VERSION = 1;
	/**
	 * The helper opens a database file by this name; changing it makes the helper open a
	 * different, new file.
	 */
	public static final String DATABASE_NAME = "Stopwatch.db";
	private static final String COMMA_SEP = ",";
	private static final String TEXT_TYPE = " TEXT";
	/**
	 * Columns built with this type reject NULL. An insert that omits, for example, distance or
	 * player_id fails with a constraint error instead of storing an empty value.
	 */
	private static final String INTEGER_TYPE = "  INTEGER NOT NULL";
	private static final String BLOB_TYPE = " BLOB";
	private static final String TIMESTAMP_TYPE = " TIMESTAMP DEFAULT CURRENT_TIMESTAMP";
	/**
	 * Each table gets its own AUTOINCREMENT integer key, so SQLite never reuses the id of a
	 * deleted row. Links between tables, such as time_history_id in the lap table, are plain
	 * columns with no FOREIGN KEY clause, so nothing prevents orphaned rows.
	 */
	private static final String SQL_CREATE_STOPWATCH =
			"CREATE TABLE " + StopWatch.TABLE_NAME + " (" +
					StopWatch.COLUMN_NAME_STOPWATCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					StopWatch.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
					StopWatch.COLUMN_NAME_CHANGED_NAME + TEXT_TYPE + COMMA_SEP +
					StopWatch.COLUMN_NAME_LAST_SYNC_TIME + TEXT_TYPE +
					" )";

	private static final String SQL_DELETE_STOPWATCH =
			"DROP TABLE IF EXISTS " + StopWatch.TABLE_NAME;

	private static final String SQL_CREATE_TIME_HISTORY =
			"CREATE TABLE " + TimeHistory.TABLE_NAME + " (" +
					TimeHistory.COLUMN_NAME_TIMEHISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					TimeHistory.COLUMN_NAME_BLOCKID + INTEGER_TYPE + COMMA_SEP +
					TimeHistory.COLUMN_NAME_USERID + INTEGER_TYPE + COMMA_SEP +
					TimeHistory.COLUMN_NAME_STARTTIME + TEXT_TYPE + COMMA_SEP +
					TimeHistory.COLUMN_NAME_ELAPSETIME + TEXT_TYPE + COMMA_SEP +
					TimeHistory.COLUMN_NAME_EVENTNAME + TEXT_TYPE + COMMA_SEP +
					TimeHistory.COLUMN_NAME_DISTANCE + INTEGER_TYPE + COMMA_SEP +
					TimeHistory.COLUMN_NAME_DISTANCE_UNIT + TEXT_TYPE + COMMA_SEP +
					TimeHistory.COLUMN_NAME_PLAYER_ID + INTEGER_TYPE + COMMA_SEP +
					TimeHistory.COLUMN_NAME_STOPWATCH_ID + TEXT_TYPE +
					" )";

	private static final String SQL_DELETE_TIME_HISTORY =
			"DROP TABLE IF EXISTS " + TimeHistory.TABLE_NAME;

	private static final String SQL_CREATE_LAP_DETAIL =
			"CREATE TABLE " + LapDetail.TABLE_NAME + " (" +
					LapDetail.COLUMN_NAME_LAP_DETAIL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					LapDetail.COLUMN_NAME_LAP_NO + INTEGER_TYPE + COMMA_SEP +
					LapDetail.COLUMN_NAME_FASTEST_MARK + INTEGER_TYPE + COMMA_SEP +
					LapDetail.COLUMN_NAME_LAP_TIME + TEXT_TYPE + COMMA_SEP +
					LapDetail.COLUMN_NAME_TIMEHISTORY_ID + INTEGER_TYPE +
					" )";

	private static final String SQL_DELETE_LAP_DETAIL =
			"DROP TABLE IF EXISTS " + LapDetail.TABLE_NAME;

	private static final String SQL_CREATE_SPLIT_DETAIL =
			"CREATE TABLE " + SplitDetail.TABLE_NAME + " (" +
					SplitDetail.COLUMN_NAME_SPLIT_DETAIL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					SplitDetail.COLUMN_NAME_LAP_NO + INTEGER_TYPE + COMMA_SEP +
					SplitDetail.COLUMN_NAME_SPLIT_TIME + TEXT_TYPE + COMMA_SEP +
					SplitDetail.COLUMN_NAME_TIMEHISTORY_ID + INTEGER_TYPE +
					" )";

	private static final String SQL_DELETE_SPLIT_DETAIL =
			"DROP TABLE IF EXISTS " + SplitDetail.TABLE_NAME;

	private static final String SQL_CREATE_ELAPSE_DETAIL =
			"CREATE TABLE " + ElapseDetail.TABLE_NAME + " (" +
					ElapseDetail.COLUMN_NAME_ELAPSE_DETAIL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					ElapseDetail.COLUMN_NAME_ELAPSE_TIME + TEXT_TYPE + COMMA_SEP +
					ElapseDetail.COLUMN_NAME_TIMEHISTORY_ID + INTEGER_TYPE +
					" )";

	private static final String SQL_DELETE_ELAPSE_DETAIL =
			"DROP TABLE IF EXISTS " + ElapseDetail.TABLE_NAME;

	private static final String SQL_CREATE_STROKE_HISTORY =
			"CREATE TABLE " + StrokeHistory.TABLE_NAME + " (" +
					StrokeHistory.COLUMN_NAME_STROKEHISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					StrokeHistory.COLUMN_NAME_USERID + INTEGER_TYPE + COMMA_SEP +
					StrokeHistory.COLUMN_NAME_STARTTIME + TEXT_TYPE + COMMA_SEP +
					StrokeHistory.COLUMN_NAME_AVERAGE_STROKE_FREQ + INTEGER_TYPE + COMMA_SEP +
					StrokeHistory.COLUMN_NAME_EVENTNAME + TEXT_TYPE + COMMA_SEP +
					StrokeHistory.COLUMN_NAME_PLAYER_ID + INTEGER_TYPE + COMMA_SEP +
					StrokeHistory.COLUMN_NAME_STOPWATCH_ID + TEXT_TYPE +
					" )";

	private static final String SQL_DELETE_STROKE_HISTORY =
			"DROP TABLE IF EXISTS " + StrokeHistory.TABLE_NAME;

	private static final String SQL_CREATE_PLAYER =
			"CREATE TABLE " + Player.TABLE_NAME + " (" +
					Player.COLUMN_NAME_PLAYER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					Player.COLUMN_NAME_PLAYER_NAME + TEXT_TYPE + COMMA_SEP +
					Player.COLUMN_NAME_PLAYER_IMAGE + BLOB_TYPE +
					" )";

	private static final String SQL_DELETE_PLAYER =
			"DROP TABLE IF EXISTS " + Player.TABLE_NAME;

	private static final String SQL_CREATE_PACER_PROGRAM =
			"CREATE TABLE " + PacerProgram.TABLE_NAME+ " (" +
					PacerProgram.COLUMN_NAME_PACER_PROGRAM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					PacerProgram.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
					PacerProgram.COLUMN_NAME_IS_SYNC + INTEGER_TYPE +
					" )";

	private static final String SQL_DELETE_PACER_PROGRAM =
			"DROP TABLE IF EXISTS " + PacerProgram.TABLE_NAME;
	private static final String SQL_CREATE_PACER =
			"CREATE TABLE " + Pacer.TABLE_NAME + " (" +
					Pacer.COLUMN_NAME_PACER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
					Pacer.COLUMN_NAME_FREQUENCY + INTEGER_TYPE + COMMA_SEP +
					Pacer.COLUMN_NAME_MINUTE + INTEGER_TYPE + COMMA_SEP +
					Pacer.COLUMN_NAME_SECOND + INTEGER_TYPE + COMMA_SEP +
					Pacer.COLUMN_NAME_PACER_PROGRAM_ID + INTEGER_TYPE +
					" )";

	private static final String SQL_DELETE_PACER =
			"DROP TABLE IF EXISTS " + Pacer.TABLE_NAME;

	/**
	 * A null cursor factory selects the default cursors. The database is opened or created lazily
	 * on the first getReadableDatabase or getWritableDatabase call, not here.
	 */
	public  StopWatchDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Runs once for a new database file. No CREATE TABLE here uses IF NOT EXISTS, so running them
	 * against existing tables would fail; that is why onUpgrade drops the tables first.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_STOPWATCH);
		db.execSQL(SQL_CREATE_TIME_HISTORY);
		db.execSQL(SQL_CREATE_LAP_DETAIL);
		db.execSQL(SQL_CREATE_SPLIT_DETAIL);
		db.execSQL(SQL_CREATE_ELAPSE_DETAIL);
		db.execSQL(SQL_CREATE_STROKE_HISTORY);
		db.execSQL(SQL_CREATE_PLAYER);
		db.execSQL(SQL_CREATE_PACER_PROGRAM);
		db.execSQL(SQL_CREATE_PACER);

	}
	/**
	 * IF EXISTS on every DROP keeps a missing table from aborting the sequence. Dropping all nine
	 * tables before calling onCreate is what lets its plain CREATE TABLE statements succeed.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Discard all data and recreate the schema
		db.execSQL(SQL_DELETE_STOPWATCH);
		db.execSQL(SQL_DELETE_TIME_HISTORY);
		db.execSQL(SQL_DELETE_LAP_DETAIL);
		db.execSQL(SQL_DELETE_SPLIT_DETAIL);
		db.execSQL(SQL_DELETE_ELAPSE_DETAIL);
		db.execSQL(SQL_DELETE_STROKE_HISTORY);
		db.execSQL(SQL_DELETE_PLAYER);
		db.execSQL(SQL_DELETE_PACER_PROGRAM);
		db.execSQL(SQL_DELETE_PACER);

		// Rebuilds from the current statements, so the resulting schema matches this class
		// whatever oldVersion was.
		onCreate(db);
	}
	/**
	 * Overrides the SQLiteOpenHelper default, which throws on a version decrease. A lower stored
	 * version therefore also wipes and rebuilds the schema instead of failing to open.
	 */
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}
}
