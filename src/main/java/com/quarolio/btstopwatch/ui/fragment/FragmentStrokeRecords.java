/*
 * Shows the stroke history rows stored in SQLite, joined to their player, narrowed by the
 * year/month, player name and event name passed in the arguments. getStrokeHistoryFromDB rebuilds
 * mStrokeHistoryList, the adapter, the item click handler and the record count each time it runs:
 * once on view creation and again after a delete. Checkbox broadcasts write a "checked" flag into
 * the shared row maps, and the delete button later reads that flag. The edit and cancel menu items
 * toggle mIsEditMode, which controls which menu item shows, whether the delete button is visible
 * and whether row taps open FragmentStrokeRecordsDetail. The share button turns the loaded rows
 * into CSV text.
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
import com.quarolio.btstopwatch.ui.adapter.StrokeHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentStrokeRecords extends Fragment {

    /**
     * Argument keys read in onCreateView. An empty or missing name and a year of 0 add no filter.
     */
    public static final String PLAYER_NAME = "player_name";
    public static final String PERIOD_YEAR = "period_year";
    public static final String PERIOD_MONTH = "period_month";
    public static final String EVENT_NAME = "event_name";

    private String TAG = FragmentStrokeRecords.class.getSimpleName();
    private Context mContext;

    private ListView mStrokeHistoryListview;
    private StrokeHistoryAdapter mStrokeHistoryAdapter;
    private TextView mRecordCountTextView;
    private ImageView mShareImageView;

    private ImageView mSearchImageView;
    private ImageView mDeleteImageView;
    private StopWatchDbHelper mDbHelper = null;
    /**
     * One map per loaded row, keyed "user_id", "time", "stroke_history_id", "event_name", "freq"
     * and "checked". It is replaced, not cleared, on each reload.
     */
    private ArrayList<HashMap<String, Object>> mStrokeHistoryList;
    /**
     * Mirrored into the adapter's own flag by the menu handlers so rows can render edit state.
     */
    private Boolean mIsEditMode = false;

    private String mPlayerName;
    private int mPeriodYear;
    private int mPeriodMonth;
    private String mEventName;

    private BroadcastReceiver mBroadcastReceiver;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stroke_records, container, false);
        mContext = getActivity();

        mPlayerName = getArguments().getString(PLAYER_NAME);
        mPeriodYear = getArguments().getInt(PERIOD_YEAR);
        mPeriodMonth = getArguments().getInt(PERIOD_MONTH);
        mEventName = getArguments().getString(EVENT_NAME);

        mStrokeHistoryListview = (ListView) v.findViewById(R.id.stroke_history_listview);
        mRecordCountTextView = (TextView) v.findViewById(R.id.recordCountTextView);
        mRecordCountTextView.setText("0 " + mContext.getString(R.string.record));

        setHasOptionsMenu(true);

        // Row checkboxes report changes by broadcast. ACTION_CALL_STROKE_CHECKBOX is a checkbox
        // change: VALUE_SELECTED_ITEM_ID carries the row index as a string and VALUE_CHECKED
        // carries the new state.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Intents without ACTION_ID fall back to 0 and match no case.
                switch (intent.getIntExtra(IntentMessager.ACTION_ID, 0)) {
                    case IntentMessager.ACTION_CALL_STROKE_CHECKBOX: {
                        String checked = intent.getStringExtra(IntentMessager.VALUE_CHECKED);

                        if (checked == null) {
                            break;
                        }

                        // The list size is passed so the parsed index can be bounded. Only a
                        // non-negative result is applied.
                        int index = IntentMessager.getSelectedItemIndex(intent, mStrokeHistoryList.size());

                        // User changed checkbox
                        if (index >= 0) {
                            // Stores the string extra, replacing the Integer 0 set at load. The
                            // delete handler compares via toString(), so both forms work.
                            mStrokeHistoryList.get(index).put("checked", checked);
                        }
                    }
                    break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentMessager.ACTION_FILTER);
        // Paired with unregisterReceiver in onDestroyView, and the two calls must stay balanced.
        Common.registerReceiver(getActivity(), mBroadcastReceiver, filter);

        mDeleteImageView = (ImageView) v.findViewById(R.id.deleteImageView);
        mDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes each row whose flag reads "1", one database open and close per row. The
                // in-memory list is left stale until the reload below.
                for (int i = 0; i < mStrokeHistoryList.size(); i++) {
                    Log.i("abc", mStrokeHistoryList.get(i).get("checked").toString());

                    Log.e("stroke_history_id", mStrokeHistoryList.get(i).get("stroke_history_id").toString());

                    if (mStrokeHistoryList.get(i).get("checked").toString().equals("1")) {
                        deleteRecord(Integer.parseInt(mStrokeHistoryList.get(i).get("stroke_history_id").toString()));
                    }
                }
                // Reloads so the list, adapter and count reflect the deletions.
                getStrokeHistoryFromDB();

                // Leaves edit mode. invalidateOptionsMenu re-runs onCreateOptionsMenu, which shows
                // Edit again.
                mIsEditMode = false;
                getActivity().invalidateOptionsMenu();
                mDeleteImageView.setVisibility(View.INVISIBLE);
            }
        });

        mSearchImageView = (ImageView) v.findViewById(R.id.searchImageView);
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToSearch();
            }
        });

        // Must run before the share button is wired, because that handler reads mStrokeHistoryList
        // and the list's adapter.
        getStrokeHistoryFromDB();

        mShareImageView = (ImageView) v.findViewById(R.id.shareImageView);
        mShareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String outputString = "";
                for (int i = 0; i < mStrokeHistoryList.size(); i++) {
                    String eventName = "";
                    if (mStrokeHistoryList.get(i).get("event_name") != null) {
                        eventName = mStrokeHistoryList.get(i).get("event_name").toString();
                    }

                    // The row maps hold no player name, so a fresh row view is built from the
                    // adapter for index i and its player label is read.
                    TextView playerNameTextView = (TextView) mStrokeHistoryListview.getAdapter().getView(i, null, null).findViewById(R.id.playerNameTextView);
                    // Each row becomes one line of quoted label/value pairs. Embedded quotes in
                    // names and events are doubled, so Team "A" becomes "Team ""A""". Time and
                    // frequency are written unescaped.
                    outputString = outputString + "\"" + "Player Name:" + "\",\""
                            + playerNameTextView.getText().toString().replace("\"", "\"\"") + "\",\""
                            + "Event Name:" + "\",\""
                            + eventName.replace("\"", "\"\"") + "\",\""
                            + "Start Time:" + "\",\""
                            + mStrokeHistoryList.get(i).get("time").toString() + "\",\""
                            + " Average Stroke:" + "\",\""
                            + mStrokeHistoryList.get(i).get("freq").toString() + "\"";

                    outputString = outputString + "\n";
                }

                Common.shareCsv(FragmentStrokeRecords.this, "BTS_stroke_", outputString);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView. Without it, the receiver outlives the view
        // and keeps writing into the list.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Exactly one of Edit or Cancel is visible, chosen from mIsEditMode each time the menu is
        // rebuilt.
        if (!mIsEditMode) {
            menu.findItem(R.id.menu_edit).setVisible(true);
            menu.findItem(R.id.menu_cancel).setVisible(false);
        } else {
            menu.findItem(R.id.menu_edit).setVisible(false);
            menu.findItem(R.id.menu_cancel).setVisible(true);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // Edit mode is entered only when there is at least one record, so an empty list
                // never shows the delete button.
                if (mStrokeHistoryList.size() > 0 && !mIsEditMode) {
                    mIsEditMode = true;
                    mStrokeHistoryAdapter.mIsEditMode = mIsEditMode;
                    mStrokeHistoryAdapter.notifyDataSetChanged();
                    getActivity().invalidateOptionsMenu();
                    mDeleteImageView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.menu_cancel:
                mIsEditMode = false;
                mStrokeHistoryAdapter.mIsEditMode = mIsEditMode;
                mStrokeHistoryAdapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
                mDeleteImageView.setVisibility(View.INVISIBLE);
                break;
        }

        // The result of super is returned for both handled items as well.
        return super.onOptionsItemSelected(item);
    }

    private void deleteRecord(int stroke_history_id) {
        mDbHelper = new StopWatchDbHelper(mContext);

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The id is an int, so the concatenated WHERE clause is always a plain number comparison.
        db.delete("stroke_history", "stroke_history_id" + "=" + stroke_history_id, null);
        db.close();
    }

    private void getStrokeHistoryFromDB() {
        mDbHelper = new StopWatchDbHelper(mContext);

        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();
        // A LEFT JOIN keeps history rows that have no matching player. Their player_name comes
        // back null.
        qbTable.setTables("stroke_history"
                + " LEFT JOIN "
                + "player"
                + " ON "
                + "stroke_history"
                + "." + "player_id" + " = " + "player" + "." + "player_id");

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // player_id is qualified because both joined tables have that column. player_name is
        // selected but not copied into the row maps.
        String[] projection = {
                "user_id",
                "start_time",
                "event_name",
                "average_stroke_freq",
                "stroke_history_id",
                "player_name",
                "stroke_history" + "." + "player_id"
        };

        // Newest start_time first.
        String sortOrder = "stroke_history" + "." + "start_time" + " DESC";

        // Tracks whether an earlier clause exists, so " OR " is only prefixed when needed.
        boolean isWhere = false;
        if (mPeriodYear > 0) {
            isWhere = true;

            // The filters are joined with OR, so a row matching any one of them is listed, not
            // only rows matching all.
            qbTable.appendWhere("start_time" + " like ");
            // appendWhereEscapeString quotes the value as an SQL literal. start_time begins
            // yyyy-MM-dd, so month 3 yields "%<year>-03%".
            qbTable.appendWhereEscapeString("%" + mPeriodYear + "-" + (mPeriodMonth < 10 ? "0" : "") + mPeriodMonth + "%");
        }
        // The name is matched against the joined player name and twice against user_id. The second
        // user_id check strips "Player ", so a search for "Player 7" also tries "%7%".
        if (mPlayerName != null && mPlayerName.length() > 0) {
            if (isWhere == true) {
                qbTable.appendWhere(" OR ");
            }

            qbTable.appendWhere("player" + "." + "player_name" + " like ");
            qbTable.appendWhereEscapeString("%" + mPlayerName + "%");

            qbTable.appendWhere(" OR ");
            qbTable.appendWhere("user_id" + " like ");
            qbTable.appendWhereEscapeString("%" + mPlayerName + "%");

            qbTable.appendWhere(" OR ");
            qbTable.appendWhere("user_id" + " like ");
            qbTable.appendWhereEscapeString("%" + mPlayerName.replace("Player ", "") + "%");

            isWhere = true;
        }
        // isWhere is not updated after this last clause because nothing follows it.
        if (mEventName != null && mEventName.length() > 0) {
            if (isWhere == true) {
                qbTable.appendWhere(" OR ");
            }

            qbTable.appendWhere("event_name" + " like ");
            qbTable.appendWhereEscapeString("%" + mEventName + "%");
        }

        // With no filters set, appendWhere was never called and all history rows are returned.
        Cursor c = qbTable.query(db, projection, null, null, null, null, sortOrder);

        mStrokeHistoryList = new ArrayList<HashMap<String, Object>>();

        // moveToFirst is false for an empty result, leaving an empty list and a count of 0.
        if (c.moveToFirst()) {
            do {

                int user_id = c.getInt(c
                        .getColumnIndex("user_id"));

                String time = c.getString(c
                        .getColumnIndex("start_time"));

                String eventName = c.getString(c
                        .getColumnIndex("event_name"));

                int freq = c.getInt(c
                        .getColumnIndex("average_stroke_freq"));

                int stroke_history_id = c.getInt(c
                        .getColumnIndex("stroke_history_id"));

                Common.showLog(TAG, stroke_history_id + " " + user_id + " " + time + " " + stroke_history_id);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("user_id", user_id);
                map.put("time", time);
                map.put("stroke_history_id", stroke_history_id);
                map.put("event_name", eventName);
                map.put("freq", freq);
                // Every row starts unchecked. A reload therefore discards earlier checkbox state.
                map.put("checked", 0);

                mStrokeHistoryList.add(map);

                Common.showLog("DB", "name: " + time);
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        // A new adapter is created on every load rather than refreshing the old one with
        // notifyDataSetChanged.
        mStrokeHistoryAdapter = new StrokeHistoryAdapter(mContext, R.layout.stroke_history_itemlist,
                mStrokeHistoryList);
        mStrokeHistoryListview.setAdapter(mStrokeHistoryAdapter);

        mStrokeHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode, taps do not navigate.
                if (!mIsEditMode) {
                    HashMap<String, Object> item = mStrokeHistoryList.get(position);

                    String eventName = "";
                    if (item.get("event_name") != null) {
                        eventName = item.get("event_name").toString();
                    }
                    // The "freq", "user_id" and "stroke_history_id" values were stored as Integer,
                    // so these casts match. A null event name is passed on as "".
                    goToStrokeRecordsDetail(
                            (Integer) item.get("stroke_history_id"),
                            (Integer) item.get("user_id"),
                            item.get("time").toString(),
                            eventName,
                            (Integer) item.get("freq"));
                }
            }
        });

        // Only a count of exactly 1 uses the singular string. A count of 0 falls to the plural
        // branch, for example "0 records".
        if (mStrokeHistoryList.size() > 0) {
            if (mStrokeHistoryList.size() == 1) {
                mRecordCountTextView.setText("1 " + mContext.getString(R.string.record));
            } else {
                mRecordCountTextView.setText(mStrokeHistoryList.size() + " " + mContext.getString(R.string.records));
            }
        } else {
            mRecordCountTextView.setText(mStrokeHistoryList.size() + " " + mContext.getString(R.string.records));
        }
    }

    private void goToSearch() {
        Fragment fragment = new FragmentSearch();

        Bundle args = new Bundle();
        // FragmentSearch is opened with source = 1. addToBackStack lets Back return to this list.
        args.putInt("source", 1);
        fragment.setArguments(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }

    private void goToStrokeRecordsDetail(int strokeHistoryID, int playerID, String startTime, String eventName, int freq) {
        Fragment fragment = new FragmentStrokeRecordsDetail();

        Bundle args = new Bundle();
        args.putInt("stroke_history_id", strokeHistoryID);
        // The user_id goes under the "player_name" key, which FragmentStrokeRecordsDetail reads
        // back with getInt into mPlayerID.
        args.putInt("player_name", playerID);
        args.putString("start_time", startTime);
        args.putString("event_name", eventName);
        args.putInt("freq", freq);

        fragment.setArguments(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }
}
