/*
 * Lists stopwatch time records from SQLite and lets the user open, delete or export them; the
 * arguments can filter the list by period, player and event. getTimeHistoryFromDB fills
 * mTimeHistoryList and builds a new adapter for it. A broadcast receiver writes each row's
 * "checked" value, and the delete button reads those values while edit mode is on. For each
 * record, the share button must call getLapFromDB, getSplitFromDB and getElapseFromDB before
 * createMixMode, because those fill the shared lists that it merges into CSV text. Menu items
 * switch edit mode; row clicks and the search button replace this fragment, keeping it on the back
 * stack.
 */
package com.quarolio.btstopwatch.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.database.StopWatchDbHelper;
import com.quarolio.btstopwatch.library.Common;
import com.quarolio.btstopwatch.library.IntentMessager;
import com.quarolio.btstopwatch.ui.adapter.TimeHistoryAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FragmentTimeRecords extends Fragment {
    private String TAG = FragmentTimeRecords.class.getSimpleName();

    private Context mContext;
    private ListView mTimeHistoryListview;
    /**
     * mTimeHistoryList holds one map per listed record and backs the adapter. The other lists are
     * scratch space that the lap, split and elapse readers rebuild for one record at a time during
     * export.
     */
    private ArrayList<HashMap<String, Object>> mTimeHistoryList, mTimeHistoryDetailList, mSplitTimeList, mMixModeList, mElapseTimeList;

    private ImageView mDeleteImageView, mSearchImageView, mShareImageView;
    public static final String PLAYER_NAME = "player_name";
    public static final String PERIOD_YEAR = "period_year";
    public static final String PERIOD_MONTH = "period_month";
    public static final String EVENT_NAME = "event_name";

    /**
     * mElapseTime is overwritten by every getElapseFromDB call, so it only describes the record
     * last read.
     */
    private String mPlayerName, mEventName, mElapseTime;
    private int mPeriodYear, mPeriodMonth;

    private TextView mRecordCountTextView;

    /**
     * mDbHelper is created by deleteRecord and getTimeHistoryFromDB. getLapFromDB, getSplitFromDB
     * and getElapseFromDB reuse it, so one of the first two must have run before them.
     */
    private StopWatchDbHelper mDbHelper = null;
    private TimeHistoryAdapter mTimeHistoryAdapter;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * mIsEditMode is copied into the adapter's own mIsEditMode whenever a menu item changes it, so
     * the rows can redraw for the new mode.
     */
    private Boolean mIsEditMode = false;

    public FragmentTimeRecords() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_time_records, container, false);
        mContext = getActivity();

        setHasOptionsMenu(true);

        try {
            // If there is no arguments bundle, the exception is swallowed and the four filters
            // keep their defaults of null and 0, so getTimeHistoryFromDB applies no WHERE clause
            // and lists every record.
            mPlayerName = getArguments().getString(PLAYER_NAME);
            mPeriodYear = getArguments().getInt(PERIOD_YEAR);
            mPeriodMonth = getArguments().getInt(PERIOD_MONTH);
            mEventName = getArguments().getString(EVENT_NAME);

        } catch (Exception e) {
        }


        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_CALL_TIME_CHECKBOX carries a row index and its checked state. Any other
                // id is ignored.
                switch (intent.getIntExtra(IntentMessager.ACTION_ID, 0)) {
                    case IntentMessager.ACTION_CALL_TIME_CHECKBOX:
                        final String checked = intent.getStringExtra(IntentMessager.VALUE_CHECKED);

                        if (mTimeHistoryList == null)
                            break;
                        // The list size is passed in so that a row index that doesn't fit can come
                        // back negative; that case is skipped below.
                        int selectedIndex = IntentMessager.getSelectedItemIndex(intent, mTimeHistoryList.size());

                        if (selectedIndex >= 0)
                            mTimeHistoryList.get(selectedIndex).put("checked", checked);

                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentMessager.ACTION_FILTER);
        Common.registerReceiver(getActivity(), mBroadcastReceiver, filter);

        mTimeHistoryListview = (ListView) rootView.findViewById(R.id.time_history_listview);

        mRecordCountTextView =(TextView) rootView.findViewById(R.id.recordCountTextView);
        // This placeholder count is replaced by getTimeHistoryFromDB, which runs a few lines
        // further down.
        mRecordCountTextView.setText("0 " + mContext.getString(R.string.record));

        mDeleteImageView = (ImageView) rootView.findViewById(R.id.deleteImageView);
        mDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows start with an Integer 0 for "checked", whose text is "0". Only rows the
                // receiver has set to a value printing as "1" are deleted.
                for(int i = 0; i < mTimeHistoryList.size(); i++) {
                    if(mTimeHistoryList.get(i).get("checked").toString().equals("1"))
                        deleteRecord(Integer.parseInt( mTimeHistoryList.get(i).get("time_history_id").toString()));
                }

                // Reloading rebuilds the list and the adapter from the database, so deleted rows
                // disappear and every remaining row starts unchecked again.
                getTimeHistoryFromDB();
                mIsEditMode = false;

                getActivity().invalidateOptionsMenu();
                mDeleteImageView.setVisibility(View.INVISIBLE);
            }
        });

        mSearchImageView = (ImageView) rootView.findViewById(R.id.searchImageView);
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSearch();
            }
        });

        // The list must be loaded before the share listener runs, since that listener walks
        // mTimeHistoryList and the list view's adapter.
        getTimeHistoryFromDB();

        mShareImageView = (ImageView) rootView.findViewById(R.id.shareImageView);
        mShareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String csv = "";
                for (int i = 0; i < mTimeHistoryList.size(); i++) {

                    // Each record adds a header line, a blank line, a column-title line, one line
                    // per lap or pause, and a closing blank line.
                    int timeHistoryID = Integer.parseInt(mTimeHistoryList.get(i).get("time_history_id").toString());

                    // This call sets mElapseTime for this record's header line: its last elapse
                    // row, or "" when the record has none.
                    getElapseFromDB(timeHistoryID);
                    if (mElapseTime == null) {
                        mElapseTime = "";
                    }

                    String eventName = "";
                    if(mTimeHistoryList.get(i).get("event_name") != null) {
                        eventName = mTimeHistoryList.get(i).get("event_name").toString();
                    }

                    // The row maps hold no player name, so the name is taken from a row view that
                    // the adapter builds fresh for index i.
                    TextView playerNameTextView = (TextView)mTimeHistoryListview.getAdapter()
                            .getView(i, null, null).findViewById(R.id.playerNameTextView);

                    // Quotes inside names and elapse, lap and split times are doubled, as CSV
                    // requires; those times use " as the fraction separator.
                    csv += "\"Player Name:\"" + ",\"" +  playerNameTextView.getText().toString().replace("\"", "\"\"") + "\"" + ",\"Event Name:\""
                            + "," + "\"" + eventName.replace("\"", "\"\"") + "\"" + ",\"Start Time:\"" + ","
                            + "\"" + mTimeHistoryList.get(i).get("time").toString() + "\"" + ",\"Elapse Time:\"" + ","
                            + "\"" + mElapseTime.replace("\"","\"\"") + "\"" ;

                    csv += "\n\n";

                    csv += "\"\"," + "\"Lap Time\"" + "," + "\"Pause Time\"" + "," + "\"Split Time\"" + "\n";

                    // These calls must stay in this order. getSplitFromDB closes the database that
                    // getLapFromDB opened, getElapseFromDB reopens it, and createMixMode needs all
                    // three lists to belong to this record.
                    getLapFromDB(timeHistoryID);
                    getSplitFromDB(timeHistoryID);
                    getElapseFromDB(timeHistoryID);
                    createMixMode();

                    // A map without "elapseTime" is a lap. Lap rows fill the Lap Time and Split
                    // Time columns and leave Pause Time empty. Pause rows fill only the Pause Time
                    // column.
                    for (int j = 0; j < mMixModeList.size(); j++) {
                        if(mMixModeList.get(j).get("elapseTime") == null) {
                            csv += "\"" + "Lap" + mMixModeList.get(j).get("lap_no") + ":\"" + "," +
                                    "\"" + mMixModeList.get(j).get("lap_time").toString().replace("\"","\"\"") + "\"" + "," +
                                    "\"\"" + "," + "\"" + mMixModeList.get(j).get("splitTime").toString().replace("\"","\"\"") + "\"" + "\n";
                        } else {
                            csv += "\"\"" + "," + "\"\"" + "," +"\"" + mMixModeList.get(j).get("elapseTime").toString().replace("\"","\"\"") + "\"" +
                                    "\n";
                        }
                    }

                    csv += "\n";
                }

                // The whole text is built in memory and handed over as one string with the
                // "BTS_time_" name prefix.
                Common.shareCsv(FragmentTimeRecords.this, "BTS_time_", csv);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration made in onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is rebuilt after each invalidateOptionsMenu call, so edit and cancel are shown
        // one at a time according to mIsEditMode.
        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);

        if(!mIsEditMode) {
            menu.findItem(R.id.menu_edit).setVisible(true);
            menu.findItem(R.id.menu_cancel).setVisible(false);
        } else {
            menu.findItem(R.id.menu_edit).setVisible(false);
            menu.findItem(R.id.menu_cancel).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // Edit mode can only be entered when at least one record is listed, so the delete
                // button never appears over an empty list.
                if(mTimeHistoryList.size() > 0 &&!mIsEditMode) {
                    mIsEditMode = true;
                    mTimeHistoryAdapter.mIsEditMode = mIsEditMode;
                    mTimeHistoryAdapter.notifyDataSetChanged();
                    getActivity().invalidateOptionsMenu();
                    mDeleteImageView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.menu_cancel:
                mIsEditMode = false;
                mTimeHistoryAdapter.mIsEditMode = mIsEditMode;
                mTimeHistoryAdapter.notifyDataSetChanged();

                getActivity().invalidateOptionsMenu();
                mDeleteImageView.setVisibility(View.INVISIBLE);

                break;
        }

        // The superclass result is returned even for the two handled items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * All detail rows for the record are removed from the lap, split and elapse tables first, then
     * its time_history row. The id is an int, so it is written straight into each WHERE text.
     */
    private void deleteRecord(int time_history_id) {
        mDbHelper = new StopWatchDbHelper(mContext);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        db.delete("lap_detail", "time_history_id=" + time_history_id, null);
        db.delete("split_detail", "time_history_id=" + time_history_id, null);
        db.delete("elapse_detail", "time_history_id=" + time_history_id, null);
        db.delete("time_history", "time_history_id=" + time_history_id, null);
        db.close();
    }

    private void getTimeHistoryFromDB() {
        mDbHelper = new StopWatchDbHelper(mContext);
        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();
        // The LEFT JOIN keeps records whose player_id has no matching player row; player_name is
        // then null for them. player_id is qualified because both tables have that column.
        qbTable.setTables("time_history LEFT JOIN player ON time_history.player_id = player.player_id");

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                "block_id",
                "user_id",
                "start_time",
                "time_history_id",
                "event_name",
                "distance",
                "distance_unit",
                "player_name",
                "time_history.player_id"
        };

        // start_time is sorted as text, so the newest record comes first as long as the stored
        // strings begin with the date as year, month and day.
        String sortOrder = "time_history.start_time DESC";

        // The flag records whether a condition is already present, so the next one is joined with
        // " OR ". Any single matching filter is therefore enough to list a record.
        int checkCondition = 0;

        if(mPeriodYear > 0) {
            qbTable.appendWhere("start_time like ");
            // start_time begins yyyy-MM-dd, so month 3 gives a pattern ending in "-03%".
            // appendWhereEscapeString adds the value as a quoted SQL string literal.
            qbTable.appendWhereEscapeString("%" + mPeriodYear + "-" + (mPeriodMonth < 10 ? "0" : "") + mPeriodMonth + "%");

            checkCondition = 1;
        }

        if(mPlayerName != null && mPlayerName.length() > 0) {
            if(checkCondition == 1) {
                qbTable.appendWhere(" OR ");
            }
            qbTable.appendWhere("player.player_name like ");
            qbTable.appendWhereEscapeString('%' + mPlayerName + '%');
            qbTable.appendWhere(" OR ");

            qbTable.appendWhere("user_id like ");
            qbTable.appendWhereEscapeString('%' + mPlayerName + '%');
            qbTable.appendWhere(" OR ");

            qbTable.appendWhere("user_id like ");
            // Removing the "Player " prefix lets a name such as "Player 7" also match records
            // whose user_id contains 7.
            qbTable.appendWhereEscapeString('%' + mPlayerName.replace("Player ", "") + '%');

            checkCondition = 1;
        }

        if(mEventName != null && mEventName.length() > 0) {
            if(checkCondition == 1) {
                qbTable.appendWhere(" OR ");
            }

            qbTable.appendWhere("event_name like ");
            qbTable.appendWhereEscapeString('%' + mEventName + '%');
        }

        Cursor cursor = qbTable.query(
                db,
                projection,
                null,
                null,
                null,
                null,
                sortOrder
        );

        // The list is replaced rather than cleared, so the adapter created below is the only one
        // holding it.
        mTimeHistoryList = new ArrayList<HashMap<String, Object>>();
        if(cursor.moveToFirst()) {
            do{
                int block_id = cursor.getInt(cursor.getColumnIndex("block_id"));
                int user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
                String time = cursor.getString(cursor.getColumnIndex("start_time"));
                int time_history_id = cursor.getInt(cursor.getColumnIndex("time_history_id"));
                String eventName = cursor.getString(cursor.getColumnIndex("event_name"));
                int distance = cursor.getInt(cursor.getColumnIndex("distance"));
                String distance_unit = cursor.getString(cursor.getColumnIndex("distance_unit"));

                Common.showLog(TAG, block_id + " "+ user_id + " " + time + " " + time_history_id);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("user_id", user_id);
                map.put("time", time);
                map.put("time_history_id", time_history_id);
                map.put("event_name", eventName);
                map.put("distance", distance);
                map.put("distance_unit", distance_unit);
                // The initial unchecked value is an Integer, while the receiver stores strings.
                // Code that reads it compares its text form.
                map.put("checked", 0);
                mTimeHistoryList.add(map);
                Log.w("DB" , "name: "+time);
            }while(cursor.moveToNext());
        }

        cursor.close();
        // getLapFromDB and the others reopen it through the same helper.
        db.close();

        mTimeHistoryAdapter = new TimeHistoryAdapter(mContext, R.layout.time_history_itemlist, mTimeHistoryList);

        mTimeHistoryListview.setAdapter(mTimeHistoryAdapter);

        // A new click listener is attached on each reload; it reads whatever mTimeHistoryList
        // holds when the click happens.
        mTimeHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Clicks are ignored in edit mode, where rows are only checked for deletion.
                if(!mIsEditMode) {
                    HashMap<String, Object> item = mTimeHistoryList.get(index);

                    String eventName = "";
                    // When an entry is null, the defaults -1 and "" are sent to the detail screen.
                    int distance = -1;
                    String distance_unit = "";

                    if(item.get("event_name") != null) {
                        eventName = item.get("event_name").toString();
                    }
                    if (item.get("distance") != null) {
                        distance = (int) item.get("distance");
                    }
                    if (item.get("distance_unit") != null) {
                        distance_unit = item.get("distance_unit").toString();
                    }

                    goToTimeRecordsDetail((int) item.get("time_history_id"), (int) item.get("user_id"),
                            item.get("time").toString(), eventName, distance, distance_unit);
                }
            }
        });

        // Exactly one record uses the singular "record" string; zero and every count above one use
        // "records".
        if (mTimeHistoryList.size() > 0) {
            if (mTimeHistoryList.size() == 1) {
                mRecordCountTextView.setText(1 + " "
                        + mContext.getString(R.string.record));
            } else {
                mRecordCountTextView.setText(mTimeHistoryList.size() + " "
                        + mContext.getString(R.string.records));
            }
        } else {
            mRecordCountTextView.setText(mTimeHistoryList.size() + " "
                    + mContext.getString(R.string.records));
        }
    }

    /**
     * Laps are ordered by lap_no, so index i here lines up with index i of the split list in
     * createMixMode.
     */
    public void getLapFromDB(int timeHistoryID) {
        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();
        qbTable.setTables("lap_detail");
        // Only rows of the one record are read. fastestMark is kept under the "fastest" key.
        qbTable.appendWhere("time_history_id = " + timeHistoryID);

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                "lap_no",
                "lap_time",
                "fastestMark"
        };

        String sortOrder = "lap_detail.lap_no ASC";

        Cursor cursor = qbTable.query(
                db,
                projection,
                null,
                null,
                null,
                null,
                sortOrder
        );

        mTimeHistoryDetailList = new ArrayList<HashMap<String, Object>>();
        if(cursor.moveToFirst()) {
            do{
                int lapNo = cursor.getInt(cursor.getColumnIndex("lap_no"));
                String lapTime = cursor.getString(cursor.getColumnIndex("lap_time"));
                int fastest = cursor.getInt(cursor.getColumnIndex("fastestMark"));
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("lap_no", lapNo);
                map.put("lap_time", lapTime);
                map.put("fastest", fastest);
                mTimeHistoryDetailList.add(map);
            }while(cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * The list is also ordered by lap_no, which makes it parallel to mTimeHistoryDetailList.
     * createMixMode reads both with the same lapCount index.
     */
    private void getSplitFromDB(int timeHistoryID) {
        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();
        qbTable.setTables("split_detail");
        qbTable.appendWhere("time_history_id = " + timeHistoryID);

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                "lap_no",
                "split_time"
        };

        String sortOrder = "split_detail.lap_no ASC";

        Cursor cursor = qbTable.query(
                db,
                projection,
                null,
                null,
                null,
                null,
                sortOrder
        );

        mSplitTimeList = new ArrayList<HashMap<String, Object>>();
        if(cursor.moveToFirst()) {
            do{
                int lapNo = cursor.getInt(cursor.getColumnIndex("lap_no"));
                String splitTime = cursor.getString(cursor.getColumnIndex("split_time"));

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("lap_no", lapNo);
                map.put("splitTime", splitTime);
                mSplitTimeList.add(map);
                Log.w("DB" , "name: "+ splitTime);
            }while(cursor.moveToNext());
        }

        cursor.close();
        // Closing here is why getElapseFromDB calls getReadableDatabase again during export.
        db.close();
    }

    public void getElapseFromDB(int timeHistoryID) {
        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();
        qbTable.setTables("elapse_detail");
        qbTable.appendWhere("time_history_id = " + timeHistoryID);

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                "elapse_time"
        };

        // elapse_time is sorted as text, which matches time order only while every value has the
        // same fixed-width format.
        String sortOrder = "elapse_detail.elapse_time ASC";

        Cursor cursor = qbTable.query(
                db,
                projection,
                null,
                null,
                null,
                null,
                sortOrder
        );

        mElapseTimeList = new ArrayList<HashMap<String, Object>>();
        mElapseTime = "";
        if(cursor.moveToFirst()) {
            do{
                // The field ends up holding the last row in ascending elapse_time order, or ""
                // when the record has no rows.
                mElapseTime = cursor.getString(cursor.getColumnIndex("elapse_time"));
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("elapseTime", mElapseTime);
                mElapseTimeList.add(map);
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    // Merges laps and pauses into one list ordered by time
    private void createMixMode() {
        for (int i = 0; i < mTimeHistoryDetailList.size(); i++) {
            Log.e("time", mTimeHistoryDetailList.get(i).get("lap_no") + " " + mTimeHistoryDetailList.get(i).get("lap_time"));
        }

        for (int i = 0; i < mElapseTimeList.size(); i++) {
            Log.e("elapseTime", mElapseTimeList.get(i).get("elapseTime") + " ");
        }

        // The loop runs once per lap plus once per pause and takes exactly one item each time,
        // like the merge step of a merge sort, so both counters end at their list sizes.
        mMixModeList = new ArrayList<HashMap<String, Object>>();
        int lapCount = 0;
        int elapseCount = 0;

        for (int index = 0; index < mTimeHistoryDetailList.size() + mElapseTimeList.size(); index++) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                // While both lists have items left, the next lap's split time and the next pause's
                // elapse time are parsed as times and compared. The earlier one is taken, and on a
                // tie the pause goes first.
                if (mTimeHistoryDetailList.size() != lapCount && mElapseTimeList.size() > elapseCount) {

                    String lapNo = mTimeHistoryDetailList.get(lapCount).get("lap_no").toString();
                    String lapTime = mTimeHistoryDetailList.get(lapCount).get("lap_time").toString();
                    String splitTime = mSplitTimeList.get(lapCount).get("splitTime").toString();
                    String elapseTime = mElapseTimeList.get(elapseCount).get("elapseTime").toString();
                    int fastest = Integer.parseInt(mTimeHistoryDetailList.get(lapCount).get("fastest").toString());

                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");

                    // Stored times use ' between fields and " before the milliseconds. For
                    // example, 00'01'05"200 becomes 00:01:05.200 to fit the HH:mm:ss.SSS pattern.
                    // The parsed lap time itself is not used.
                    formatter.parse(lapTime.replace("\"", ".").replace("'", ":"));
                    Date splitTimeDate = formatter.parse(splitTime.replace("\"", ".").replace("'", ":"));
                    Date elapseTimeDate = formatter.parse(elapseTime.replace("\"", ".").replace("'", ":"));

                    if (splitTimeDate.compareTo(elapseTimeDate) < 0) {
                        map.put("lap_no", lapNo);
                        map.put("lap_time", lapTime);
                        map.put("splitTime", splitTime);
                        map.put("fastest", fastest);
                        lapCount++;
                    } else {
                        map.put("elapseTime", elapseTime);
                        elapseCount++;
                    }
                } else if (mElapseTimeList.size() == elapseCount) {
                    String lapNo = mTimeHistoryDetailList.get(lapCount).get("lap_no").toString();
                    String lapTime = mTimeHistoryDetailList.get(lapCount).get("lap_time").toString();
                    String splitTime = mSplitTimeList.get(lapCount).get("splitTime").toString();
                    int fastest = Integer.parseInt(mTimeHistoryDetailList.get(lapCount).get("fastest").toString());
                    map.put("lap_no", lapNo);
                    map.put("lap_time", lapTime);
                    map.put("splitTime", splitTime);
                    map.put("fastest", fastest);
                    lapCount++;
                } else {
                    String elapseTime = mElapseTimeList.get(elapseCount).get("elapseTime").toString();
                    map.put("elapseTime", elapseTime);
                    elapseCount++;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mMixModeList.add(map);
        }
    }

    private void goToSearch() {
        Fragment fragment = new FragmentSearch();

        Bundle bundle = new Bundle();
        // source 0 is the only argument passed to the search screen. addToBackStack lets Back
        // return to this list.
        bundle.putInt("source", 0);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    private void goToTimeRecordsDetail(int time_history_id, int user_id, String time, String eventName, int distance, String distance_unit) {
        Fragment fragment = new FragmentTimeRecordsDetail();

        Bundle bundle = new Bundle();
        bundle.putInt("time_history_id", time_history_id);
        // The numeric user id is sent under the "player_name" key as an int, and the start time
        // under "start_time".
        bundle.putInt("player_name", user_id);
        bundle.putString("start_time", time);
        bundle.putString("event_name", eventName);
        bundle.putInt("distance", distance);
        bundle.putString("distance_unit", distance_unit);

        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The detail screen replaces this fragment in content_frame. Because the transaction is on
        // the back stack, Back recreates this view, which reloads the list.
        fragmentTransaction.replace(R.id.content_frame, fragment);

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }
}
