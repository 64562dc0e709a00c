/*
 * Shows and edits one stroke history record, identified by the id, user id, start time, event name
 * and frequency passed as arguments by the list fragment. onCreateView fills the views from the
 * arguments and saves the event name to the database on each non-empty edit. onResume then looks
 * up the record's player_id and, if it finds a player, replaces the label with that player's name
 * and image. The share button exports the shown values as CSV, and the player icon opens
 * FragmentPlayer with this record's ids.
 */
package com.quarolio.btstopwatch.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.database.StopWatchDbHelper;
import com.quarolio.btstopwatch.library.Common;

public class FragmentStrokeRecordsDetail extends Fragment {

    /**
     * These keys match those written by FragmentStrokeRecords.goToStrokeRecordsDetail.
     */
    public static final String STROKE_HISTORY_ID = "stroke_history_id";
    public static final String PLAYER_NAME = "player_name";
    public static final String START_TIME = "start_time";
    public static final String EVENT_NAME = "event_name";
    public static final String FREQ = "freq";

    private String TAG = FragmentStrokeRecordsDetail.class.getSimpleName();
    private Context mContext;

    private StopWatchDbHelper mDbHelper = null;
    private TextView mPlayerNameTextView;
    private ImageView mSetPlayerImageView;
    private EditText mEventNameEditText;
    private TextView mDateTextView;
    private TextView mTimeTextView;
    private TextView mFreqTextView;
    private ImageView mShareImageView;

    private int mStrokeHistoryID;
    private int mPlayerID;
    private String mStartTime;
    private String mEventName;
    private int mFreq;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stroke_records_detail, container, false);
        mContext = getActivity();
        mDbHelper = new StopWatchDbHelper(mContext);

        mStrokeHistoryID = getArguments().getInt(STROKE_HISTORY_ID);
        // An int is stored under the PLAYER_NAME key. It is shown as "<player> <id>" until
        // onResume finds a player name.
        mPlayerID = getArguments().getInt(PLAYER_NAME);
        mStartTime = getArguments().getString(START_TIME);
        mEventName = getArguments().getString(EVENT_NAME);
        mFreq = getArguments().getInt(FREQ);

        Common.showLog(TAG, "" + mStrokeHistoryID);

        mPlayerNameTextView = (TextView) v.findViewById(R.id.playerNameTextView);
        mPlayerNameTextView.setText(mContext.getString(R.string.player) + " " + mPlayerID);

        mFreqTextView = (TextView) v.findViewById(R.id.freqTextView);
        mFreqTextView.setText("" + mFreq);

        mEventNameEditText = (EditText) v.findViewById(R.id.eventNameEditText);
        // mEventName must be non-null here. The list fragment passes "" when the event name is
        // null.
        if (mEventName.length() > 0) {
            mEventNameEditText.setText(mEventName);
        }

        mEventNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field writes nothing, so the database and mEventName keep the last
                // non-empty name.
                if (mEventNameEditText.getText().length() > 0) {
                    updateEventName();
                }

                Log.e("mPacerProgramNameEditText", ""
                        + mEventNameEditText.getText());
            }
        });

        mDateTextView = (TextView) v.findViewById(R.id.dateTextView);
        // start_time is split by position: the first 10 characters as the date and the last 8 as
        // the time, which fits a value like yyyy-MM-dd HH:mm:ss. A shorter string would throw
        // here.
        mDateTextView.setText(mStartTime.substring(0, 10));

        mTimeTextView = (TextView) v.findViewById(R.id.timeTextView);
        mTimeTextView.setText(mStartTime.substring(mStartTime.length() - 8));

        mSetPlayerImageView = (ImageView) v.findViewById(R.id.setPlayerImageView);
        mSetPlayerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPlayer();
            }
        });

        mShareImageView = (ImageView) v.findViewById(R.id.shareImageView);
        mShareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same quoted label/value CSV layout as the list export. The player name
                // is taken from the label, so it reflects whatever onResume loaded; the event name
                // is the one last saved.
                String outputString = "\"" + "Player Name:" + "\",\""
                        + mPlayerNameTextView.getText().toString().replace("\"", "\"\"") + "\",\""
                        + "Event Name:" + "\",\""
                        + mEventName.replace("\"", "\"\"") + "\",\""
                        + "Start Time:" + "\",\""
                        + mStartTime + "\",\""
                        + " Average Stroke:" + "\",\""
                        + mFreq + "\"";

                outputString = outputString + "\n\n";

                Common.shareCsv(FragmentStrokeRecordsDetail.this, "BTS_stroke_", outputString);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreateView and again on each return, for example after coming back from
        // FragmentPlayer, so a newly set player shows up.
        mDbHelper = new StopWatchDbHelper(mContext);

        String countQuery = "SELECT  * FROM " + "stroke_history"
                + " WHERE "
                + "stroke_history_id"
                + " = " + mStrokeHistoryID;

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);
        // Stays 0 when the record is missing or its player_id is 0, which skips the player lookup
        // below.
        int player_id = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // If several rows matched, the last row's player_id wins.
            do {
                player_id = cursor.getInt(cursor
                        .getColumnIndex("player_id"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (player_id > 0) {
            countQuery = "SELECT  * FROM " + "player"
                    + " WHERE "
                    + "player_id"
                    + " = " + player_id;

            cursor = mDbHelper.getReadableDatabase()
                    .rawQuery(countQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String player_name = cursor.getString(cursor
                            .getColumnIndex("player_name"));
                    mPlayerNameTextView.setText(player_name);

                    byte[] player_image = cursor.getBlob(cursor
                            .getColumnIndex("player_image"));

                    // A null blob leaves the current image unchanged.
                    if (player_image != null) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(player_image, 0,
                                player_image.length);
                        mSetPlayerImageView.setImageBitmap(bmp);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
    }

    /**
     * Writes the field's current text to this record's event_name. It also updates mEventName, so
     * sharing uses the saved name.
     */
    public void updateEventName() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("event_name", ""
                + mEventNameEditText.getText());
        mEventName = values.getAsString("event_name");

        String selection = "stroke_history_id"
                + " = " + mStrokeHistoryID;

        // The count of changed rows is only logged. A count of 0, meaning no such record, is not
        // reported to the user.
        int count = db.update(
                "stroke_history",
                values,
                selection,
                null);

        Common.showLog(selection, "" + count);
    }

    /**
     * FragmentPlayer receives both ids. addToBackStack lets Back return here, where onResume
     * reloads the player.
     */
    private void goToPlayer() {
        Fragment fragment = new FragmentPlayer();

        Bundle args = new Bundle();
        args.putInt("stroke_history_id", mStrokeHistoryID);
        args.putInt("player_id", mPlayerID);
        fragment.setArguments(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }
}
