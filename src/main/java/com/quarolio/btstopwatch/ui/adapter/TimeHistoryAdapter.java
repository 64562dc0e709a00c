/*
 * Displays stopwatch time history entries as list rows, combining each item map with lookups in
 * the app's SQLite database. getView picks arrow or checkbox from mIsEditMode, wires the checkbox
 * to broadcast ACTION_CALL_TIME_CHECKBOX with the row position, and fills the player, time and
 * event texts from the item. It then looks up the entry's player through the time_history and
 * player tables to show the stored name and picture. It also counts the entry's lap_detail rows
 * for the lap figure. The database is opened and closed within each getView call, and refresh()
 * makes the list redraw its rows after mIsEditMode or the items change.
 */
package com.quarolio.btstopwatch.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.database.StopWatchDbHelper;
import com.quarolio.btstopwatch.library.IntentMessager;

import java.util.HashMap;
import java.util.List;

/**
 * A custom adapter for listing stop watch's time history
 */
public class TimeHistoryAdapter extends ArrayAdapter<HashMap<String, Object>> {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mResourceId = 0;
	/**
	 * Read each time a row is drawn; change it, then call refresh().
	 */
	public Boolean mIsEditMode = false;
	private static final String sTag = "Time History Adapter";

	public TimeHistoryAdapter(Context context, int resourceId, List<HashMap<String, Object>> items) {
		// The 0 layout given to ArrayAdapter is not used for rows, since getView inflates
		// mResourceId.
		super(context, 0, items);
		mResourceId = resourceId;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;

	}
	public void refresh() {

		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated per call.
		View view = mInflater.inflate(mResourceId, parent, false);
		try {

			HashMap<String, Object> data;

			final TextView playerNameTextView = (TextView) view.findViewById(R.id.playerNameTextView);
			final TextView timeTextView = (TextView) view.findViewById(R.id.timeTextView);
			final TextView eventNameTextView = (TextView) view.findViewById(R.id.eventNameTextView);
			final ImageView playerImageImageView = (ImageView) view.findViewById(R.id.playerImageImageView);

			final ImageView forwardImageView = (ImageView) view.findViewById(R.id.forwardImageView);
			final ImageView checkboxImageView = (ImageView) view.findViewById(R.id.checkboxImageView);

			final TextView lapNoTextView = (TextView) view.findViewById(R.id.lapNoTextView);
			final TextView lapTextView = (TextView) view.findViewById(R.id.lapTextView);


			data = getItem(position);

			if (mIsEditMode) {
				forwardImageView.setVisibility(View.INVISIBLE);
				checkboxImageView.setVisibility(View.VISIBLE);
			}
			else {
				forwardImageView.setVisibility(View.VISIBLE);
				checkboxImageView.setVisibility(View.INVISIBLE);
			}

			// The position is sent as text, e.g. 0 as "0", and parsed back by
			// IntentMessager.getSelectedItemIndex, which returns -1 for it once the list is empty.
			checkboxImageView.setTag(position);
			// The tick comes from the item's "checked" value, so a redrawn row keeps it.
			checkboxImageView.setSelected(getItem(position).get("checked").toString().equals("1"));

			// A tap flips only the view and sends the broadcast; the item's "checked" value stays
			// unchanged.
			checkboxImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

						if (v.isSelected()) {
							//if checked, make it uncheck
							v.setSelected(false);

							Intent intent = new Intent();
							intent.setAction(IntentMessager.ACTION_FILTER);
							intent.putExtra(IntentMessager.ACTION_ID, IntentMessager.ACTION_CALL_TIME_CHECKBOX);
							intent.putExtra(IntentMessager.VALUE_SELECTED_ITEM_ID, checkboxImageView.getTag() + "");
							intent.putExtra(IntentMessager.VALUE_CHECKED, "0");
							mContext.sendBroadcast(intent);
						} else {
							//if not checked, make it check
							v.setSelected(true);

							Intent intent = new Intent();
							intent.setAction(IntentMessager.ACTION_FILTER);
							intent.putExtra(IntentMessager.ACTION_ID, IntentMessager.ACTION_CALL_TIME_CHECKBOX);
							intent.putExtra(IntentMessager.VALUE_SELECTED_ITEM_ID, checkboxImageView.getTag() + "");
							intent.putExtra(IntentMessager.VALUE_CHECKED, "1");
							mContext.sendBroadcast(intent);
						}
				}
			});



			// Needs an Integer under "time_history_id"; another type throws the ClassCastException
			// caught below.
			int id = (Integer) data.get("time_history_id");

			// A placeholder name from "user_id", overwritten below when a player row is found.
			playerNameTextView.setText(mContext.getString(R.string.player) + " " + data.get("user_id").toString());
			timeTextView.setText(data.get("time").toString());

			// The event name is optional; without it, the layout's text remains.
			if (data.get("event_name") != null) {
				eventNameTextView.setText(data.get("event_name").toString());
			}

			// look up the player of this history entry to show its name and image
			StopWatchDbHelper dbHelper = new StopWatchDbHelper( mContext );
			// Stays 0 if no time_history row has this id.
			int player_id = 0;

			// The int id goes into the SQL as digits, e.g. 8 gives "... WHERE time_history_id =
			// 8".
			String countQuery = "SELECT  * FROM time_history WHERE time_history_id = " + id;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(countQuery, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// With several matching rows, the last player_id would win.
				do {

					player_id = cursor.getInt(cursor.getColumnIndex("player_id"));
				}while( cursor.moveToNext() );
			}
			cursor.close();

			// For ids of 0 or below the player lookup is skipped, and the placeholder name and
			// layout picture stay.
			if (id > 0) {

				countQuery = "SELECT  * FROM player WHERE player_id = " + player_id;
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery(countQuery, null);

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Each matching player row overwrites the name and picture; the last row's
					// values remain.
					do {
						String name = cursor.getString(cursor.getColumnIndex("player_name"));
						playerNameTextView.setText(name);

						byte[] image = cursor.getBlob(cursor.getColumnIndex("player_image") );
						// A null blob keeps the layout's picture; bytes that decodeByteArray
						// cannot read make it return null and clear the view.
						if (image != null) {
							// convert byte array to Bitmap
							Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
							playerImageImageView.setImageBitmap(bmp);
						}
					}while( cursor.moveToNext() );
				}
				cursor.close();
			}

			// count the laps recorded for this history entry
			countQuery = "SELECT  * FROM lap_detail WHERE time_history_id = " + id;
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			// The lap figure is the number of matching rows, e.g. three lap_detail rows show "3".
			int cnt = cursor.getCount();
			cursor.close();
			// Closes the database for this row; the next getView call opens it again.
			db.close();

			lapNoTextView.setText(cnt + "");

			// A count of 1 or more uses the R.string.laps label, and 0 uses R.string.lap_s.
			if (cnt > 0) {
				lapTextView.setText(mContext.getString(R.string.laps));
			}
			else {
				lapTextView.setText(mContext.getString(R.string.lap_s));
			}


		} catch (ClassCastException e) {
			// Logs under sTag and rethrows, so the list still sees the failure.
			Log.e(sTag, "Your layout must provide an image and a text view with ID's icon and text.", e);
			throw e;
		}
		// Parity sets the background: even positions get the first color and odd ones the second,
		// both at alpha 178 of 255.
		if ((position % 2) == 0) {
			//even
			view.setBackgroundColor(Color.argb(178, 35, 160, 185)); // #23A0B9
		} else {
			//odd
			view.setBackgroundColor(Color.argb(178, 175, 130, 70)); // #AF8246
		}

		return view;

	}

}
