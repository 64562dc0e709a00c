/*
 * Lists stored players, opens a player's detail screen, deletes checked players in an edit mode,
 * or, when opened with a time or stroke history id, assigns the tapped player to history rows.
 * onCreateView reads the arguments, loads the list through getPlayerFromDB and registers a
 * receiver that writes checkbox toggles into the same row maps the delete button later reads. Edit
 * mode lives in mIsEditMode, is copied into the adapter, and the options menu is rebuilt through
 * invalidateOptionsMenu to swap Edit and Cancel. In assignment mode a row tap records
 * mSelectedPlayerID and opens a dialog whose choices update the database and pop the back stack.
 */
package com.quarolio.btstopwatch.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.database.StopWatchDbHelper;
import com.quarolio.btstopwatch.library.Common;
import com.quarolio.btstopwatch.library.IntentMessager;
import com.quarolio.btstopwatch.ui.adapter.PlayerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentPlayer extends Fragment {
	private String TAG = FragmentPlayer.class.getSimpleName();
	private Context mContext;
	private StopWatchDbHelper mDbHelper = null;

	/**
	 * One map per player row with keys "id", "name", "image" and "checked"; getPlayerFromDB
	 * replaces the whole list, and the listeners read this field, so they always see the latest
	 * list.
	 */
	private ArrayList<HashMap<String, Object>> mPlayerList;
	private PlayerAdapter mPlayerAdapter = null;

	private ListView mPlayerListview;
	private ImageView mAddPlayerImageView;
	private ImageView mDeleteImageView;
	private LinearLayout mNewPlayerLinearLayout;
	/**
	 * Copied into mPlayerAdapter whenever it changes, and read by onCreateOptionsMenu to pick
	 * which menu item shows.
	 */
	private Boolean mIsEditMode = false;

	public static final String TIME_HISTORY_ID = "time_history_id";
	/**
	 * Zero means no history row; a positive value here or in mStrokeHistoryID turns row taps into
	 * assignment instead of navigation.
	 */
	private int mTimeHistoryID;
	public static final String STROKE_HISTORY_ID = "stroke_history_id";
	private int mStrokeHistoryID;
	/**
	 * Set by the row click listener after it calls showAlert; the dialog's item clicks arrive
	 * later, so the id is already set when they use it.
	 */
	private int mSelectedPlayerID;
	public static final String PLAYER_ID = "player_id";
	private int mPlayerID;
	
	private BroadcastReceiver mBroadcastReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_player, container, false);
		mContext = getActivity();
		setHasOptionsMenu(true);
		// getArguments() must be non-null; a missing key reads as 0, which leaves the fragment in
		// plain browsing mode.
		mTimeHistoryID = getArguments().getInt(TIME_HISTORY_ID);
		mStrokeHistoryID = getArguments().getInt(STROKE_HISTORY_ID);
		mPlayerID = getArguments().getInt(PLAYER_ID);
		
		mAddPlayerImageView = (ImageView) view.findViewById(R.id.addPlayerImageView);
		mAddPlayerImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 0, an empty name and a null image open the detail screen for a new player.
				goToPlayerDetail(0, "", null);
			}
		});
		mPlayerListview = (ListView) view.findViewById(R.id.playerListview);
		mNewPlayerLinearLayout = (LinearLayout) view.findViewById(R.id.newPlayerLinearLayout);
		getPlayerFromDB();

		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
		    public void onReceive(Context context, Intent intent) {  
				switch (intent.getIntExtra(IntentMessager.ACTION_ID, 0)) {
				// checkbox toggled in the list
				case IntentMessager.ACTION_CALL_PLAYER_CHECKBOX:
					String isChecked = intent.getStringExtra(IntentMessager.VALUE_CHECKED);
					
					// A non-numeric index, or one outside the list, is dropped rather than throwing.
					int index = IntentMessager.getSelectedItemIndex(intent, mPlayerList.size());
					//Update selected checkbox value in list 
					if(index >= 0){
						// Stores the extra's String, while getPlayerFromDB seeds Integer 0; the
						// delete button compares toString() with "1", so both types work.
						mPlayerList.get(index).put("checked", isChecked);
					}
					break;
				
				default:
					break;
				}
		    }  
		};
		
		IntentFilter filter = new IntentFilter();  
        filter.addAction(IntentMessager.ACTION_FILTER);
        // Unregistered in onDestroyView, so each onCreateView registers exactly one live receiver.
        Common.registerReceiver(getActivity(), mBroadcastReceiver, filter);
        
		
		mDeleteImageView = (ImageView) view.findViewById(R.id.deleteImageView);
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes each row whose flag reads "1", one database open per row; for example,
				// flags "0", "1", "1" delete the second and third players.
				for (int i = 0; i < mPlayerList.size(); i++) {
					if(mPlayerList.get(i).get("checked").toString().equals("1")){
						deleteRecord(Integer.parseInt(mPlayerList.get(i).get("id").toString()));
					}
				}
				// Reloading rebuilds the list with every "checked" back at 0 and a new adapter, so
				// stale flags cannot trigger a second delete.
				getPlayerFromDB();
				mIsEditMode = false;
				getActivity().invalidateOptionsMenu();
				mDeleteImageView.setVisibility(View.INVISIBLE);
				mAddPlayerImageView.setVisibility(View.VISIBLE);
			}
		});
		return view;
	}

	/** The receiver lives with the view, which onCreateView makes anew after each return to this list. */
	@Override
	public void onDestroyView() {
		// Any failure while unregistering is ignored so that super.onDestroyView still runs.
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (Exception ex) {
			
		}
		super.onDestroyView();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		// Runs again after every invalidateOptionsMenu call, so the Edit and Cancel visibility
		// always follows mIsEditMode.
		inflater.inflate(R.menu.edit, menu);
		super.onCreateOptionsMenu(menu, inflater);
		if(!mIsEditMode){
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
				// Edit mode is refused on an empty list, since there would be nothing to check or
				// delete.
				if(mPlayerList.size() > 0 && !mIsEditMode){
					mIsEditMode = true;
					mPlayerAdapter.mIsEditMode = mIsEditMode;
					mPlayerAdapter.notifyDataSetChanged();
					getActivity().invalidateOptionsMenu();
					mDeleteImageView.setVisibility(View.VISIBLE);
					mAddPlayerImageView.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.menu_cancel:
				mIsEditMode = false;
				mPlayerAdapter.mIsEditMode = mIsEditMode;
				mPlayerAdapter.notifyDataSetChanged();
				getActivity().invalidateOptionsMenu();
				mDeleteImageView.setVisibility(View.INVISIBLE);
				mAddPlayerImageView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
		// Both handled cases still fall through to the superclass result rather than returning
		// true.
		return super.onOptionsItemSelected(item);
	}

	private void deleteRecord(int id) {
		mDbHelper = new StopWatchDbHelper(mContext);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Removes the single player row with this id; rows in the history tables are not touched
		// here.
		db.delete("player", "player_id=" + id, null);
		db.close();
	}
	
	private void getPlayerFromDB() {
		mDbHelper = new StopWatchDbHelper(mContext);
		SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();
		qbTable.setTables("player");

		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		String[] projection = { "player_id", "player_name", "player_image" };
		// Ascending id order fixes list positions, which the receiver's index and onItemClick's
		// position both rely on.
		String sortOrder = "player.player_id ASC";
		Cursor cursor = qbTable.query(db, projection, null, null, null, null, sortOrder);
		mPlayerList = new ArrayList<HashMap<String, Object>>();
		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex("player_id"));
				String name = cursor.getString(cursor.getColumnIndex("player_name"));
				byte[] image = cursor.getBlob(cursor.getColumnIndex("player_image"));
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				map.put("name", name);
				map.put("image", image);
				// Every freshly loaded row starts unchecked.
				map.put("checked", 0);
				mPlayerList.add(map);
				
				Log.w("DB", "name: " + name);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// A new adapter is built on each load, so edit state set on the previous adapter does not
		// carry over.
		mPlayerAdapter = new PlayerAdapter(mContext, R.layout.player_itemlist, mPlayerList);
		mPlayerListview.setAdapter(mPlayerAdapter);
		mPlayerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				HashMap<String, Object> item = mPlayerList.get(position);
				Log.e("mTimeHistoryID", mTimeHistoryID + " " + mStrokeHistoryID );
				// With a history id the tap offers assignment; otherwise it opens the detail
				// screen, but only outside edit mode, where taps serve the checkboxes.
				if (mTimeHistoryID > 0 || mStrokeHistoryID > 0) {
					showAlert(mContext.getString(R.string.player_apply), mContext);
				} else {
					if (!mIsEditMode) {
						goToPlayerDetail((Integer) item.get("id"), (String) item.get("name"), (byte[]) item.get("image"));
					}
				}
				mSelectedPlayerID = (Integer) item.get("id");
			}
		});
		db.close();
		// The empty-state layout shows only when the query returned no rows.
		if (mPlayerList.size() != 0) {
			mNewPlayerLinearLayout.setVisibility(View.GONE);
		} else {
			mNewPlayerLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A call while it is showing closes it instead of opening a new one.
	 */
	private AlertDialog mAlertDialog;
	public void showAlert(String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(message)
				.setItems(R.array.player_text_array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 assigns the player to all of this user's history rows, index 1
						// to the one history row given in the arguments, and index 2 or any other
						// index only logs.
						switch (which) {
						case 0:
							// Both branches pop the back stack only after a write, returning to
							// the screen that opened this list.
							if (mTimeHistoryID > 0 || mStrokeHistoryID > 0) {
								addPlayerToAll(mSelectedPlayerID);
								getFragmentManager().popBackStackImmediate();
							}
							break;
						case 1:
							if (mTimeHistoryID > 0) {
								addPlayerToTimeHistory(mSelectedPlayerID);
								getFragmentManager().popBackStackImmediate();
							} else if (mStrokeHistoryID > 0) {
								addPlayerToStrokeHistory(mSelectedPlayerID);
								getFragmentManager().popBackStackImmediate();
							}
							break;
						case 2:
							Common.showLog(TAG, "Cancel");
							break;

						default:
							Common.showLog(TAG, "Cancel");
							break;
						}
					}
				});
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			try {
				mAlertDialog.cancel();
			} catch (Exception ex) {
				Log.e("error", ex.toString());
			}
		} else {
			
			try {
				mAlertDialog = builder.create();
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
			} catch (Exception ex) {
				Log.e("error", ex.toString());
			}
			
		}
	}
	
	public void addPlayerToTimeHistory(int playerId) {
		StopWatchDbHelper dbHelper = new StopWatchDbHelper(mContext);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("player_id", playerId);
		// Update Row
		String selection = "time_history_id = " + mTimeHistoryID;
		// Sets player_id on the single time_history row matching mTimeHistoryID; count is the
		// number of rows changed, 0 if no row matches.
		int count = db.update("time_history", values, selection, null);
		db.close();
		Log.e("count", "" + count);
	}

	/**
	 * Writes the same player_id into every time_history and every stroke_history row whose user_id
	 * equals the PLAYER_ID argument.
	 */
	public void addPlayerToAll(int playerId) {
		StopWatchDbHelper dbHelper = new StopWatchDbHelper(mContext);
		Log.e("player Id", playerId + " " + mPlayerID );
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("player_id", playerId);
		String selection = "user_id = " + mPlayerID;
		int count = db.update("time_history", values, selection, null);
		Log.e("count", "" + count);
		selection = "user_id = " + mPlayerID;
		count = db.update("stroke_history", values, selection, null);
		Log.e("count", "" + count);
		db.close();
	}
	public void addPlayerToStrokeHistory(int playerId) {
		StopWatchDbHelper dbHelper = new StopWatchDbHelper(mContext);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("player_id", playerId);
		// Update Row
		String selection = "stroke_history_id = " + mStrokeHistoryID;
		// Same as the time history update, applied to the stroke_history row matching
		// mStrokeHistoryID.
		int count = db.update("stroke_history", values, selection, null);
		db.close();
		Log.e("count", "" + count);
	}
	
	private void goToPlayerDetail(int id, String name, byte[] image) {
		Fragment fragment = new FragmentPlayerDetail();
		Bundle args = new Bundle();
		// The literal "player_id" has the same value as PLAYER_ID, so the detail fragment can read
		// it with either.
		args.putInt("player_id", id);
		args.putString("player_name", name);
		args.putByteArray("player_image", image);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content_frame, fragment);
		// Adding to the back stack lets Back return here, where onCreateView runs again, reloading
		// the list and registering a new receiver.
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
