/*
 * Holds the table and column names for the local database as string constants, one nested holder
 * class per table, and StopWatchDbHelper builds its CREATE and DROP statements from them. Several
 * column strings repeat across holders and serve as links. time_history_id ties lap, split and
 * elapse rows to a time history, while player_id and stopwatch_id tie histories to players and
 * stopwatches.
 */
package com.quarolio.btstopwatch.database;

import android.provider.BaseColumns;

public class StopWatchRecord {
	/**
	 * The holders are abstract and carry only constants. The BaseColumns names such as _ID are not
	 * used by the tables the helper creates, which declare their own id columns.
	 */
	public static abstract class StopWatch implements BaseColumns {
		public static final String TABLE_NAME = "stopwatch";
		public static final String COLUMN_NAME_STOPWATCH_ID = "stopwatch_id";
		public static final String COLUMN_NAME_NAME = "stopwatch_name";
		public static final String COLUMN_NAME_CHANGED_NAME = "changed_name";
		public static final String COLUMN_NAME_LAST_SYNC_TIME = "last_sync_time";
	}
	public static abstract class TimeHistory implements BaseColumns {
		public static final String TABLE_NAME = "time_history";
		public static final String COLUMN_NAME_TIMEHISTORY_ID = "time_history_id";
		/**
		 * The helper declares block_id, user_id, distance and player_id as NOT NULL integers, so
		 * every insert into this table must supply them.
		 */
		public static final String COLUMN_NAME_BLOCKID = "block_id";
		public static final String COLUMN_NAME_USERID = "user_id";
		public static final String COLUMN_NAME_STARTTIME = "start_time";
		public static final String COLUMN_NAME_ELAPSETIME = "elapse_time";
		public static final String COLUMN_NAME_EVENTNAME = "event_name";
		public static final String COLUMN_NAME_DISTANCE = "distance";
		public static final String COLUMN_NAME_DISTANCE_UNIT = "distance_unit";
		public static final String COLUMN_NAME_PLAYER_ID = "player_id";
		public static final String COLUMN_NAME_STOPWATCH_ID = "stopwatch_id";
	}
	public static abstract class LapDetail implements BaseColumns {
		public static final String TABLE_NAME = "lap_detail";
		public static final String COLUMN_NAME_LAP_DETAIL_ID = "lap_detail_id";
		public static final String COLUMN_NAME_LAP_NO = "lap_no";
		/**
		 * Kept in camel case. SQLite matches column names case-insensitively, so fastestmark in a
		 * raw query refers to the same column.
		 */
		public static final String COLUMN_NAME_FASTEST_MARK = "fastestMark";
		public static final String COLUMN_NAME_LAP_TIME = "lap_time";
		public static final String COLUMN_NAME_TIMEHISTORY_ID = "time_history_id";
	}
	public static abstract class SplitDetail implements BaseColumns {
		public static final String TABLE_NAME = "split_detail";
		public static final String COLUMN_NAME_SPLIT_DETAIL_ID = "split_detail_id";
		/**
		 * Same string as LapDetail's lap_no, so a join of the lap and split tables must qualify
		 * this column with its table name to avoid an ambiguous-column error.
		 */
		public static final String COLUMN_NAME_LAP_NO = "lap_no";
		public static final String COLUMN_NAME_SPLIT_TIME = "split_time";
		public static final String COLUMN_NAME_TIMEHISTORY_ID = "time_history_id";
	}
	public static abstract class ElapseDetail implements BaseColumns {
		public static final String TABLE_NAME = "elapse_detail";
		public static final String COLUMN_NAME_ELAPSE_DETAIL_ID = "elapse_detail_id";
		public static final String COLUMN_NAME_ELAPSE_TIME = "elapse_time";
		public static final String COLUMN_NAME_TIMEHISTORY_ID = "time_history_id";
	}
	public static abstract class StrokeHistory implements BaseColumns {
		public static final String TABLE_NAME = "stroke_history";
		public static final String COLUMN_NAME_STROKEHISTORY_ID = "stroke_history_id";
		public static final String COLUMN_NAME_USERID = "user_id";
		public static final String COLUMN_NAME_STARTTIME = "start_time";
		public static final String COLUMN_NAME_AVERAGE_STROKE_FREQ = "average_stroke_freq";
		public static final String COLUMN_NAME_EVENTNAME = "event_name";
		public static final String COLUMN_NAME_PLAYER_ID = "player_id";
		public static final String COLUMN_NAME_STOPWATCH_ID = "stopwatch_id";
	}


	public static abstract class Player implements BaseColumns {
		public static final String TABLE_NAME = "player";
		public static final String COLUMN_NAME_PLAYER_ID = "player_id";
		public static final String COLUMN_NAME_PLAYER_NAME = "player_name";
		public static final String COLUMN_NAME_PLAYER_IMAGE = "player_image";
	}
	public static abstract class PacerProgram implements BaseColumns {
		/**
		 * Pacer.COLUMN_NAME_PACER_PROGRAM_ID holds this same string, so a pacer row names its
		 * program through a column of identical name.
		 */
		public static final String TABLE_NAME = "pacer_paogram";
		public static final String COLUMN_NAME_PACER_PROGRAM_ID = "pacer_paogram_id";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_IS_SYNC = "is_sync";
	}
	public static abstract class Pacer implements BaseColumns {
		public static final String TABLE_NAME = "pacer";
		public static final String COLUMN_NAME_PACER_ID = "pacer_id";
		public static final String COLUMN_NAME_FREQUENCY = "frequency";
		public static final String COLUMN_NAME_MINUTE = "minute";
		public static final String COLUMN_NAME_SECOND = "second";
		/**
		 * Stored as a NOT NULL integer, so every pacer row must carry a program id. With no
		 * foreign key, that id is not checked against the program table.
		 */
		public static final String COLUMN_NAME_PACER_PROGRAM_ID = "pacer_paogram_id";
	}
}
