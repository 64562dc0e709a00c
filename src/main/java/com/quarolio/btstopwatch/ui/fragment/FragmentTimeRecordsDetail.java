/*
 * Shows one saved stopwatch session: a header with player, event name, date, time, total, distance
 * and speed, above a list of laps read from SQLite by the session id passed in the arguments.
 * onCreateView reads the arguments and loads laps, splits and pauses in that order. It then merges
 * laps and pauses into one timeline by comparing split times with pause times. A mode flag swaps
 * the list's adapter between the plain lap list and the merged list. Event name and distance edits
 * are written back to the session's time_history row, and distance and an hour/minute/second speed
 * unit are pushed into the adapter. onResume reloads the player's name and image, and the share
 * button turns the merged list into CSV.
 */
package com.quarolio.btstopwatch.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.database.StopWatchDbHelper;
import com.quarolio.btstopwatch.library.Common;
import com.quarolio.btstopwatch.ui.adapter.TimeHistoryDetailAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FragmentTimeRecordsDetail extends Fragment {
    /**
     * Keys read from the argument bundle; DISTANCE and DISTANCE_UNIT are also used as map keys in
     * every lap row, so the adapter can read them per row.
     */
    public static final String START_TIME = "start_time",
            EVENT_NAME = "event_name",PLAYER_NAME = "player_name",TIME_HISTORY_ID = "time_history_id",
            DISTANCE = "distance",DISTANCE_UNIT = "distance_unit";
    private String TAG = FragmentTimeRecordsDetail.class.getSimpleName();
    private StopWatchDbHelper mDbHelper = null;
    private ListView mTimeHistoryDetailListview;
    /**
     * Lap rows, split rows, pause rows, and the merged lap/pause rows built from them; all four
     * are filled once in onCreateView.
     */
    private ArrayList<HashMap<String, Object>> mTimeHistoryDetailList,mSplitTimeList,mElapseTimeList,mMixModeList;
    private TimeHistoryDetailAdapter mTimeHistoryDetailAdapter;
    private TextView mPlayerNameTextView,mLeftLabelTextView,mCentralLabelTextView,mTotalTimeTextView,mSpeedButtonTextView,mTimeTextView;
    private TextView mDistanceButtonTextView,mDateTextView;
    private EditText mEventNameEditText;
    private ImageView mSetPlayerImageView,mShareImageView,mChangeModeImageView;
    private Context mContext;
    /**
     * speedTimeUnit cycles through 0, 1, 2 and is copied into the adapter's mSpeedTimeUnit on each
     * press.
     */
    private int mTimeHistoryID,mDistance,speedTimeUnit,mPlayerID;
    private String mStartTime,mEventName,mDistanceUnit,mElapseTime;
    private int mMode = 0; //0:lap ,1:split
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_records_detail, container, false);
        mContext = getActivity();
        mDbHelper = new StopWatchDbHelper(mContext);
        // The bundle must be set before the view is built, and START_TIME and EVENT_NAME must be
        // non-null, because they are dereferenced below without checks.
        mTimeHistoryID = getArguments().getInt(TIME_HISTORY_ID);
        mPlayerID = getArguments().getInt(PLAYER_NAME);
        mStartTime = getArguments().getString(START_TIME);
        mEventName = getArguments().getString(EVENT_NAME);
        mDistance = getArguments().getInt(DISTANCE);
        mDistanceUnit = getArguments().getString(DISTANCE_UNIT);

        mTimeHistoryDetailListview = (ListView) view.findViewById(R.id.time_history_detail_listview);
        // The header is added as a non-selectable list header, so it scrolls with the rows but
        // taps on it are not treated as item clicks.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.time_history_detail_itemlist_header, mTimeHistoryDetailListview, false);
        mTimeHistoryDetailListview.addHeaderView(header, null, false);

        mPlayerNameTextView = (TextView) header.findViewById(R.id.playerNameTextView);
        mPlayerNameTextView.setText(mContext.getString(R.string.player) + " " + mPlayerID);

        mEventNameEditText = (EditText) header.findViewById(R.id.eventNameEditText);
        // An empty stored name leaves whatever the layout shows.
        if (mEventName.length() > 0) {
            mEventNameEditText.setText(mEventName);
        }

        mLeftLabelTextView = (TextView) header.findViewById(R.id.leftLabelTextView);
        mCentralLabelTextView = (TextView) header.findViewById(R.id.centralLabelTextView);
        // The text is set above before this watcher is attached, so filling the field does not
        // write to the database. Each later keystroke that leaves text in the field saves it.
        // Clearing the field writes nothing, so the stored name stays the last non-empty value.
        mEventNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEventNameEditText.getText().length() > 0) {
                    updateEventName();
                }
            }
        });

        mDateTextView = (TextView) header.findViewById(R.id.dateTextView);
        // The first 10 characters are taken as the date and the last 8 as the time; a start string
        // shorter than 10 characters throws StringIndexOutOfBoundsException.
        mDateTextView.setText(mStartTime.substring(0,10));

        mTimeTextView = (TextView) header.findViewById(R.id.timeTextView);
        mTimeTextView.setText(mStartTime.substring(mStartTime.length()-8));


        mTotalTimeTextView = (TextView) header.findViewById(R.id.totalTimeTextView);

        mSpeedButtonTextView = (TextView) header.findViewById(R.id.speedButtonTextView);
        TextView distanceTextView = (TextView) header.findViewById(R.id.distanceTextView);
        distanceTextView.setText(mContext.getString(R.string.distance) + ":");

        // Order matters: getLapFromDB creates the adapter that updateSpeedButton and
        // updateDistance later modify, getElapseFromDB writes the total label found above, and
        // createMixMode needs all three lists already filled.
        getLapFromDB();
        getSplitFromDB();
        getElapseFromDB();
        createMixMode();

        // This view must be found before updateSpeedButton runs, because that method writes its
        // text.
        mDistanceButtonTextView = (TextView) header.findViewById(R.id.distanceButtonTextView);

        // With a positive stored distance, this goes through updateDistance, which also rewrites
        // the distance to the database and hands it to the adapter.
        updateSpeedButton();

        mDistanceButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same typed number is used whichever button is pressed; the button only
                // chooses the unit passed to updateDistance.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.distance_input);

// Set up the input
                final EditText input = new EditText(mContext);
// Numeric input only
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Digits only, with no decimal point. An empty entry makes parseDouble throw, and
                // updateDistance then only logs.
                builder.setView(input);

// Set up the buttons
                builder.setPositiveButton(R.string.miles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDistance(input.getText().toString(),"miles");
                        dialog.cancel();
                    }
                });

                builder.setNeutralButton(R.string.kilometer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDistance(input.getText().toString(),"km");
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(R.string.meter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDistance(input.getText().toString(),"m");
                        dialog.cancel();
                    }
                });
                AlertDialog dialog  = builder.create();
                // Clearing these window flags lets the dialog's EditText take focus, and the
                // soft-input mode then opens the keyboard as soon as the dialog shows.
                dialog.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();
            }
        });

        // Starts at the hour unit each time the view is built, matching the "/h" suffix set just
        // above.
        speedTimeUnit = 0;
        mSpeedButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit only cycles when a distance exists and the lap list is showing; in
                // merged mode the button shows a split label instead of a unit.
                if (mDistance>0&&mMode==0) {
                    updateSpeedUnit();
                }
            }
        });
        mSetPlayerImageView = (ImageView) header.findViewById(R.id.setPlayerImageView);
        mSetPlayerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPlayer();
            }
        });
        mShareImageView = (ImageView)view.findViewById(R.id.shareImageView);
        mShareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is wrapped in double quotes and inner quotes are doubled, as CSV
                // requires. The start time is inserted without that escaping.
                String csvContent = "";

                csvContent += "\"Player Name:\",";
                csvContent += "\"" + mPlayerNameTextView.getText().toString().replace("\"", "\"\"") + "\",";
                csvContent += "\"Event Name:\",";
                csvContent += "\"" +mEventName.replace("\"", "\"\"") + "\",";
                csvContent += "\"Start Time:\",";
                csvContent += "\"" + mStartTime + "\",";

                csvContent += "\"Elapse Time:\",";
                // mElapseTime is "" when the session has no pause rows, so this cell is then
                // empty.
                csvContent += "\"" + mElapseTime.replace("\"", "\"\"") + "\"";
                csvContent += "\n\n";

                csvContent += "\"\",";
                csvContent += "\"Lap Time\",";
                csvContent += "\"Pause Time\",";
                csvContent += "\"Split Time\"\n";

                // Lap rows fill the Lap Time and Split Time columns and leave Pause Time empty.
                // Pause rows put their elapse time in the last column, under the Split Time
                // heading.
                for (int i=0;i<mMixModeList.size();i++) {
                    if (mMixModeList.get(i).get("elapseTime")==null) {
                        csvContent += "\"Lap" + mMixModeList.get(i).get("lap_no") + ":\",";

                        csvContent += "\"" + mMixModeList.get(i).get("lap_time").toString().replace("\"", "\"\"") + "\",";
                        csvContent += "\"\",";

                        csvContent += "\"" + mMixModeList.get(i).get("splitTime").toString().replace("\"", "\"\"") + "\"\n";
                    }
                    else {
                        csvContent += "\"\",";
                        csvContent += "\"\",";
                        csvContent += "\"" + mMixModeList.get(i).get("elapseTime").toString().replace("\"", "\"\"") + "\"\n";
                    }
                }

                Common.shareCsv(FragmentTimeRecordsDetail.this, "BTS_time_", csvContent);
            }
        });

        mChangeModeImageView = (ImageView)view.findViewById(R.id.changeModeImageView);
        mChangeModeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new adapter is built on every toggle; both modes use the same row layout. On
                // return to mode 0, updateSpeedButton below pushes the distance into the new
                // adapter through updateDistance.
                if (mMode ==0) {
                    mChangeModeImageView.setImageResource(R.drawable.split_icon);
                    mMode = 1;
                    mTimeHistoryDetailAdapter = new TimeHistoryDetailAdapter(mContext, R.layout.time_history_lap_mode_itemlist, mMixModeList);
                    mTimeHistoryDetailListview.setAdapter(mTimeHistoryDetailAdapter);

                } else {
                    mChangeModeImageView.setImageResource(R.drawable.lap_icon);
                    mMode = 0;
                    mTimeHistoryDetailAdapter = new TimeHistoryDetailAdapter(mContext, R.layout.time_history_lap_mode_itemlist, mTimeHistoryDetailList);
                    mTimeHistoryDetailListview.setAdapter(mTimeHistoryDetailAdapter);
                }

                // Header labels and the speed button follow the new mode; in mode 1 the button is
                // recoloured and shows a split label, so it no longer reads as a unit.
                if (mMode == 0) {
                    Log.e(TAG,mDistance+" "+mDistanceUnit);
                    mLeftLabelTextView.setText(mContext.getString(R.string.lap));
                    mCentralLabelTextView.setText(mContext.getString(R.string.time));
                    mSpeedButtonTextView.setTextColor(Color.WHITE);
                    updateSpeedButton();

                } else {
                    mLeftLabelTextView.setText(mContext.getString(R.string.number));
                    mCentralLabelTextView.setText(mContext.getString(R.string.lap));
                    mSpeedButtonTextView.setText(mContext.getString(R.string.split));
                    mSpeedButtonTextView.setTextColor(Color.BLACK);
                }

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onCreateView, so it also runs when returning from the player screen,
        // picking up any player change.
        mDbHelper = new StopWatchDbHelper(mContext);
        String countQuery = "SELECT  * FROM time_history WHERE time_history_id = " +mTimeHistoryID;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int playerId = 0;
        // If several rows match, the last one's player_id wins. A result of 0 means no row or no
        // linked player, leaving the "Player N" text from onCreateView.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                playerId = cursor.getInt(cursor.getColumnIndex("player_id"));
            }while(cursor.moveToNext());

        }
        cursor.close();
        // The player table is only read when a player is linked.
        if (playerId>0) {
            countQuery = "SELECT  * FROM player WHERE player_id = " +playerId;
            db = mDbHelper.getReadableDatabase();
            cursor = db.rawQuery(countQuery, null);
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                do{
                    String playerName = cursor.getString(cursor.getColumnIndex("player_name"));
                    mPlayerNameTextView.setText(playerName);

                    //player image
                    byte[] playerImageInByte = cursor.getBlob(cursor.getColumnIndex("player_image"));
                    // A null blob means no stored image, so the layout's default icon remains.
                    if (playerImageInByte!=null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(playerImageInByte, 0, playerImageInByte.length);
                        mSetPlayerImageView.setImageBitmap(bmp);
                    }
                }while(cursor.moveToNext());

            }
            cursor.close();
        }
        // The same helper is used for both queries, and one close at the end covers them.
        db.close();
    }

    /**
     * Sets the distance and speed labels from the current fields. Example: mDistance 5 with unit
     * "km" gives "5 km" and "km/h". It then reapplies the values through updateDistance, which
     * also turns a "miles" unit field into "mi".
     */
    private void updateSpeedButton() {
        if (mDistance>0){
            mDistanceButtonTextView.setText(mDistance + " " + mDistanceUnit);

            if (mDistanceUnit.equals("miles")) {
                mSpeedButtonTextView.setText("mi/h");
            } else {
                mSpeedButtonTextView.setText(mDistanceUnit + "/h");
            }

            updateDistance(mDistance+"",mDistanceUnit);
        } else {
            mSpeedButtonTextView.setText(mContext.getString(R.string.speed));
        }
    }

    /**
     * Replaces the last character of the speed label, so each press cycles h, m, s and back.
     * Example: "km/h" becomes "km/m", then "km/s", then "km/h" again, with speedTimeUnit reset to
     * 0. This relies on the label ending in a single unit letter.
     */
    private void updateSpeedUnit() {
        speedTimeUnit++;

        String textString = mSpeedButtonTextView.getText().toString();
        if (speedTimeUnit==1) {
            mSpeedButtonTextView.setText(textString.substring(0, textString.length() - 1) + "m");
        } else if (speedTimeUnit ==2){
            mSpeedButtonTextView.setText(textString.substring(0, textString.length() - 1) + "s");
        } else {
            mSpeedButtonTextView.setText(textString.substring(0, textString.length() - 1) + "h");
            speedTimeUnit =0;
        }

        // The adapter reads this field when rows are redrawn, and notifyDataSetChanged forces that
        // redraw.
        mTimeHistoryDetailAdapter.mSpeedTimeUnit = speedTimeUnit;
        mTimeHistoryDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Reads this session's laps ordered by lap_no and installs a fresh adapter on the list. Later
     * distance and speed changes are applied to this adapter.
     */
    public void getLapFromDB() {

        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();

        qbTable.setTables("lap_detail");
        // The integer id is concatenated straight into the WHERE clause.
        qbTable.appendWhere("time_history_id = " +
                mTimeHistoryID);

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {"lap_no",
                "lap_time",
                "fastestMark",
        };

        String sortOrder = "lap_detail.lap_no ASC";
        Cursor cursor = qbTable.query(db, projection, null,
                null, null, null, sortOrder);

        mTimeHistoryDetailList = new ArrayList<HashMap<String, Object>>();

        if (cursor.moveToFirst()) {
            do {
                // Retrieve the values for the record at this row
                int lapNo = cursor.getInt(cursor.getColumnIndex("lap_no"));
                String lapTime = cursor.getString(cursor.getColumnIndex("lap_time"));
                int fastest = cursor.getInt(cursor.getColumnIndex("fastestMark"));

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("lap_no", lapNo);
                map.put("lap_time", lapTime);
                // Each row holds the distance and unit as they were at load time; later edits go
                // to the adapter's field, not into these maps.
                map.put(DISTANCE, mDistance);
                map.put(DISTANCE_UNIT, mDistanceUnit);
                // Stored as an int under "fastest"; createMixMode reads it back with toString and
                // parseInt.
                map.put("fastest", fastest);
                mTimeHistoryDetailList.add(map);
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        mTimeHistoryDetailAdapter = new TimeHistoryDetailAdapter(mContext, R.layout.time_history_lap_mode_itemlist, mTimeHistoryDetailList);
        mTimeHistoryDetailListview.setAdapter(mTimeHistoryDetailAdapter);
    }

    /**
     * Reads split rows ordered by lap_no. createMixMode pairs them with laps by list position, not
     * by lap_no, so the two lists must line up one to one.
     */
    private void getSplitFromDB() {

        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();

        qbTable.setTables("split_detail");
        qbTable.appendWhere("time_history_id = " +
                mTimeHistoryID);

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {"lap_no",
                "split_time",
        };

        String sortOrder = "split_detail.lap_no ASC";
        Cursor cursor = qbTable.query(db, projection, null,
                null, null, null, sortOrder);

        mSplitTimeList = new ArrayList<HashMap<String, Object>>();

        if (cursor.moveToFirst()) {
            do {
                // Retrieve the values for the record at this row
                int lapNo = cursor.getInt(cursor.getColumnIndex("lap_no"));
                String splitTime = cursor.getString(cursor.getColumnIndex("split_time"));

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("lap_no", lapNo);
                map.put("splitTime", splitTime);
                mSplitTimeList.add(map);
                Log.w("DB", "name: " + splitTime);
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
    }

    /**
     * Collects this session's pause times and sets mElapseTime and the total label from them.
     */
    public void getElapseFromDB() {

        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();

        qbTable.setTables("elapse_detail");
        qbTable.appendWhere("time_history_id = " +
                mTimeHistoryID);

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {"elapse_time",
        };

        // This sorts as text, which matches time order only while every value has the same fixed
        // width. The last row sets mElapseTime and the total label, so the largest value counts as
        // the total.
        String sortOrder = "elapse_detail.elapse_time ASC";
        Cursor cursor = qbTable.query(db, projection, null,
                null, null, null, sortOrder);

        mElapseTimeList = new ArrayList<HashMap<String, Object>>();
        // Reset so the CSV export has a value even with no rows; in that case the total label
        // keeps its layout text.
        mElapseTime = "";

        if (cursor.moveToFirst()) {
            do {
                // Retrieve the values for the record at this row
                String elapseTime = cursor.getString(cursor.getColumnIndex("elapse_time"));
                mElapseTime = elapseTime;

                // The label is rewritten for every row, so only the last row's value stays shown.
                mTotalTimeTextView.setText(mContext.getString(R.string.total)+": " + elapseTime);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("elapseTime", elapseTime);
                mElapseTimeList.add(map);
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
    }

    /**
     * Works like merging two sorted lists. At each step, the next lap's split time is compared
     * with the next pause's elapse time, and the earlier one is emitted. When pauses run out, the
     * remaining laps follow; when laps run out, the remaining pauses follow.
     */
    private void createMixMode() {
        for (int i=0;i<mTimeHistoryDetailList.size();i++) {
            Log.e("time",mTimeHistoryDetailList.get(i).get("lap_no")+" "+
                    mTimeHistoryDetailList.get(i).get("lap_time"));
        }
        for (int i=0;i<mElapseTimeList.size();i++) {
            Log.e("elapseTime",mElapseTimeList.get(i).get("elapseTime")+" ");
        }

        mMixModeList = new ArrayList<HashMap<String, Object>>();
        int lapCount = 0, elapseTimeCount = 0;
        // The loop runs exactly lap count plus pause count times and adds one map per pass.
        for (int i=0;i<(mTimeHistoryDetailList.size()
                +mElapseTimeList.size());
             i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            try {
                // This branch is taken only when both lists still have unread items.
                if (mTimeHistoryDetailList.size()!=lapCount && mElapseTimeList.size() > 0
                        && mElapseTimeList.size() > elapseTimeCount) {

                    String lapNo = mTimeHistoryDetailList.get(lapCount).get("lap_no").toString();
                    String lapTime = mTimeHistoryDetailList.get(lapCount).get("lap_time").toString();
                    String splitTime = mSplitTimeList.get(lapCount).get("splitTime").toString();
                    String elapseTime = mElapseTimeList.get(elapseTimeCount).get("elapseTime").toString();
                    int fastest = Integer.parseInt(mTimeHistoryDetailList.get(lapCount).get("fastest").toString());
                    // A double quote becomes "." and an apostrophe becomes ":" so the text fits
                    // HH:mm:ss.SSS; for example, 00:01'05"250 becomes 00:01:05.250. If parsing
                    // fails, neither counter moves and the map added below stays empty.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                    formatter.parse(lapTime.replace("\"", ".").replace("\'", ":"));
                    Date splitTimeDate = formatter.parse(splitTime.replace("\"", ".").replace("\'", ":"));
                    Date elapseTimeDate = formatter.parse(elapseTime.replace("\"", ".").replace("\'", ":"));
                    Log.e("test", mSplitTimeList.get(lapCount).get("splitTime").toString()
                            + " and " + mElapseTimeList.get(elapseTimeCount).get("elapseTime").toString());

                    // A tie goes to the pause. Example: split 00:02:00.000 against pause
                    // 00:01:30.000 emits the pause first and moves elapseTimeCount to 1; the same
                    // lap is compared again on the next pass.
                    if (splitTimeDate.compareTo(elapseTimeDate) < 0) {
                        map.put("lap_no", lapNo);
                        map.put("lap_time", lapTime);
                        map.put("splitTime", splitTime);
                        map.put("fastest", fastest);
                        lapCount++;
                    } else {
                        // A pause row holds only "elapseTime". The share export checks that key to
                        // tell the two row kinds apart.
                        map.put("elapseTime", elapseTime);
                        elapseTimeCount++;
                    }
                } else if (mElapseTimeList.size()==elapseTimeCount) {
                    String lapNo = mTimeHistoryDetailList.get(lapCount).get("lap_no").toString();
                    String lapTime = mTimeHistoryDetailList.get(lapCount).get("lap_time").toString();
                    String splitTime = mSplitTimeList.get(lapCount).get("splitTime").toString();

                    int fastest = Integer.parseInt(mTimeHistoryDetailList.get(lapCount).get("fastest").toString());
                    map.put("lap_no", lapNo);
                    map.put("lap_time", lapTime);
                    map.put("splitTime", splitTime);
                    map.put("fastest", fastest);
                    lapCount++;
                } else if (mElapseTimeList.size() > elapseTimeCount) {
                    String elapseTime = mElapseTimeList.get(elapseTimeCount).get("elapseTime").toString();
                    map.put("elapseTime", elapseTime);

                    elapseTimeCount++;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mMixModeList.add(map);
        }
    }

    /**
     * Saves the field's current text as this session's event_name and copies it into mEventName,
     * which the CSV export reads.
     */
    public void updateEventName() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();

        // Concatenating with "" turns the Editable into a String.
        values.put("event_name", ""+mEventNameEditText.getText());
        mEventName = values.getAsString("event_name");

        String selection = "time_history_id = " +
                mTimeHistoryID;

        db.update("time_history", values, selection, null);
        db.close();
    }

    /**
     * Parses the text as a double; an unparseable or non-positive value changes nothing. A
     * positive value updates the labels and fields, writes the distance rounded to an integer
     * string to the session row, and gives the adapter the unrounded value. mDistance truncates
     * while the database value rounds, so 2.6 gives 2 in the field and "3" in the row.
     */
    public void updateDistance(String distanceString, String unit) {
        try {
            double distance = Double.parseDouble(distanceString);
            if (distance > 0) {
                mDistance = (int) distance;
                // The label shows the text exactly as typed; for example, "007" shows "007 km"
                // while mDistance is 7.
                mDistanceButtonTextView.setText(distanceString + " " + unit);

                if (unit.equals("miles")) {
                    mSpeedButtonTextView.setText("mi/h");
                    // mDistanceUnit becomes "mi", while the database row still receives the unit
                    // exactly as passed.
                    mDistanceUnit = "mi";
                } else {
                    mSpeedButtonTextView.setText(unit + "/h");
                    mDistanceUnit = unit;
                }
                SQLiteDatabase db = mDbHelper.getReadableDatabase();
                ContentValues values = new ContentValues();

                values.put("distance", ""+(int) Math.round(distance));
                values.put("distance_unit", unit);

                String selection = "time_history_id = " +
                        mTimeHistoryID;

                db.update("time_history", values, selection, null);
                mTimeHistoryDetailAdapter.mDistance = distance;
                mTimeHistoryDetailAdapter.notifyDataSetChanged();

                db.close();
            }
        } catch (NumberFormatException e) {

            Common.showLog(TAG, "NumberFormatException");
        }
    }

    /**
     * Replaces the content frame with the player screen and adds it to the back stack, so Back
     * returns here. onResume then reloads the player's name and image.
     */
    private void goToPlayer() {
        Fragment fragment = new FragmentPlayer();
        Bundle bundle = new Bundle();
        bundle.putInt("time_history_id", mTimeHistoryID);
        bundle.putInt("player_id", mPlayerID);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
