/*
 * onCreateView wires the mode buttons, the program list, the add dialog and the delete button, and
 * registers a broadcast receiver; it then shows the stored mode and loads the programs from the
 * pacer_paogram table. mPacerProgramList is the shared state: getPacerProgramFromDB replaces it
 * and its adapter wholesale, the receiver writes each row's "checked" flag into it, and the delete
 * button reads those flags back. Edit mode is kept both in mIsEditMode and on the adapter, and
 * setEditMode keeps the two, the options menu and the add and delete buttons in step. Opening a
 * program pushes FragmentPacerProgram onto the back stack, so Back rebuilds this view and reloads
 * the list.
 */
package com.quarolio.btstopwatch.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.database.StopWatchDbHelper;
import com.quarolio.btstopwatch.library.Common;
import com.quarolio.btstopwatch.library.IntentMessager;
import com.quarolio.btstopwatch.ui.adapter.PacerProgramAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pacer mode (0 single, 1 memory, in SharedPreferences PACER_MODE, key mode) and the list of pacer
 * programs. In memory mode a tap opens a program; edit mode deletes checked programs with their
 * pacers.
 */
public class FragmentPacerSettings extends Fragment {

	private Context mContext;
	private StopWatchDbHelper mDbHelper = null;
	private SharedPreferences mPacerModeSharedPreferences;
	private ImageView mSingleModeImageView;
	private ImageView mMemoryModeImageView;
	private ListView mPacerProgramListview;
	/**
	 * Holds one map per program with the keys id (an Integer), name, isSync and checked; checked
	 * starts as the Integer 0 and is replaced by whatever string the checkbox broadcast carries.
	 */
	private ArrayList<HashMap<String, Object>> mPacerProgramList;
	private PacerProgramAdapter mPacerProgramAdapter = null;
	private ImageView mAddPacerProgramImageView;
	private ImageView mDeleteImageView;
	/**
	 * The item click listener also reads this: while it is true, a tap on a row opens nothing.
	 */
	private Boolean mIsEditMode = false;
	private BroadcastReceiver mBroadcastReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_pacer_settings, container,
				false);

		mContext = getActivity();
		setHasOptionsMenu(true);
		mDbHelper = new StopWatchDbHelper(mContext);
		mPacerModeSharedPreferences = mContext.getSharedPreferences("PACER_MODE", Context.MODE_PRIVATE);

		// ACTION_CALL_PACER_SETTING_CHECKBOX reports a program row's check state by list position.
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// Broadcasts on ACTION_FILTER that carry any other ACTION_ID are ignored here.
				if (intent.getIntExtra(IntentMessager.ACTION_ID, 0) == IntentMessager.ACTION_CALL_PACER_SETTING_CHECKBOX) {
					// A non-numeric position, or one outside the current list, is ignored.
					int position = IntentMessager.getSelectedItemIndex(intent, mPacerProgramList.size());
					if (position >= 0) {
						// The receiver reads the field when the broadcast arrives, so after a
						// reload it writes into the new list and not into the one the row was
						// drawn from.
						mPacerProgramList.get(position).put("checked", intent.getStringExtra(IntentMessager.VALUE_CHECKED));
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(IntentMessager.ACTION_FILTER);
		// It is registered here and unregistered in onDestroyView, so each registration is paired
		// with one view's lifetime.
		Common.registerReceiver(getActivity(), mBroadcastReceiver, intentFilter);

		mSingleModeImageView = (ImageView)rootView.findViewById(R.id.singleModeImageView);
		mSingleModeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPacerMode(0);
			}
		});

		mMemoryModeImageView = (ImageView)rootView.findViewById(R.id.memoryModeImageView);
		mMemoryModeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPacerMode(1);
			}
		});

		mPacerProgramListview = (ListView)rootView.findViewById(R.id.pacerProgramListview);
		mPacerProgramListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long row) {

				// In single mode the programs are greyed out and not selectable.
				if (!mIsEditMode && mPacerModeSharedPreferences.getInt("mode", 0) == 1) {
					HashMap<String, Object> item = mPacerProgramList.get(position);
					// getPacerProgramFromDB stores the id as an Integer, so this cast holds.
					goToPacerProgram((Integer)item.get("id"), item.get("name").toString());
				}
			}
		});

		mAddPacerProgramImageView = (ImageView)rootView.findViewById(R.id.addPacerProgramImageView);
		mAddPacerProgramImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new EditText is made each time the dialog opens, so no earlier text carries
				// over.
				final EditText input = new EditText(mContext);
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.enter_the_program_name)
						.setView(input)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								addPacerProgram(input.getText().toString());
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			}
		});

		mDeleteImageView = (ImageView)rootView.findViewById(R.id.deleteImageView);
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				for (int i = 0; i < mPacerProgramList.size(); i++) {

					// toString makes the untouched Integer 0 and a received string compare the
					// same way: 0 becomes "0" and is skipped, while "1" is deleted.
					if (mPacerProgramList.get(i).get("checked").toString().equals("1")) {
						// The list is only read inside this loop; its rows are dropped by the
						// reload after the loop, so the indices stay valid while the deletes run.
						deleteRecord((Integer)mPacerProgramList.get(i).get("id"));
					}
				}

				getPacerProgramFromDB();
				// This runs after the reload so that the edit flag is written onto the new adapter
				// that getPacerProgramFromDB has just made.
				setEditMode(false);
			}
		});

		showPacerMode();
		getPacerProgramFromDB();

		return rootView;
	}

	/**
	 * The receiver lives with the view, which onCreateView makes anew after each return from a
	 * program.
	 */
	@Override
	public void onDestroyView() {

		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.edit, menu);
		super.onCreateOptionsMenu(menu, inflater);

		// The menu shows Edit or Cancel but not both; invalidateOptionsMenu in setEditMode makes
		// this method run again.
		menu.findItem(R.id.menu_edit).setVisible(!mIsEditMode);
		menu.findItem(R.id.menu_cancel).setVisible(mIsEditMode);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.menu_edit:
			// Edit mode is not entered on an empty list, so the delete button does not appear
			// while there is nothing to tick.
			if (mPacerProgramList.size() > 0) {
				setEditMode(true);
			}
			break;

		case R.id.menu_cancel:
			setEditMode(false);
			break;
		}

		// Both cases fall through to the superclass result, so the item is not reported as handled
		// here.
		return super.onOptionsItemSelected(item);
	}

	private void setEditMode(boolean isEditMode) {

		mIsEditMode = isEditMode;
		mPacerProgramAdapter.mIsEditMode = isEditMode;
		mPacerProgramAdapter.notifyDataSetChanged();
		getActivity().invalidateOptionsMenu();
		// INVISIBLE rather than GONE keeps each button's space in the layout while the other
		// button shows.
		mDeleteImageView.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
		mAddPacerProgramImageView.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
	}

	private void setPacerMode(int mode) {

		// commit updates the preferences before it returns, so showPacerMode and the adapter below
		// read the new mode.
		mPacerModeSharedPreferences.edit().putInt("mode", mode).commit();
		showPacerMode();
		// The adapter reads the mode for every row.
		mPacerProgramAdapter.notifyDataSetChanged();
	}

	private void showPacerMode() {

		int mode = mPacerModeSharedPreferences.getInt("mode", 0);
		mSingleModeImageView.setSelected(mode == 0);
		mMemoryModeImageView.setSelected(mode == 1);
	}

	/**
	 * An empty name or one that another program has is refused; otherwise the program is added,
	 * not synced.
	 */
	private void addPacerProgram(String name) {

		// Only the empty string is refused here; a name made of spaces passes.
		if (name.length() == 0) {
			Common.showAlert(mContext.getString(R.string.name_empty), mContext);
			return;
		}

		for (HashMap<String, Object> program : mPacerProgramList) {

			// The match is exact and case-sensitive against the loaded list: "Intervals" entered
			// twice is refused, but "intervals" after "Intervals" is accepted.
			if (name.equals(program.get("name"))) {
				Common.showAlert(mContext.getString(R.string.name_same_pacer_program), mContext);
				return;
			}
		}

		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("is_sync", 0);
		// The id is not set here; getPacerProgramFromDB reads it back along with the new row.
		mDbHelper.getWritableDatabase().insert("pacer_paogram", null, values);

		getPacerProgramFromDB();
	}

	private void deleteRecord(int pacerProgramID) {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		String[] whereArgs = { String.valueOf(pacerProgramID) };
		// The program's pacers are deleted first, then the program itself, both matched by the
		// same id.
		db.delete("pacer", "pacer_paogram_id = ?", whereArgs);
		db.delete("pacer_paogram", "pacer_paogram_id = ?", whereArgs);
	}

	/**
	 * Rebuilds mPacerProgramList and its adapter from the table in id order; every row starts
	 * unchecked.
	 */
	private void getPacerProgramFromDB() {

		// The order of columns in this projection fixes the indices 0, 1 and 2 read below.
		Cursor c = mDbHelper.getReadableDatabase().query("pacer_paogram",
				new String[] { "pacer_paogram_id", "name", "is_sync" },
				null, null, null, null, "pacer_paogram_id ASC");

		mPacerProgramList = new ArrayList<HashMap<String, Object>>();

		while (c.moveToNext()) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", c.getInt(0));
			map.put("name", c.getString(1));
			map.put("isSync", c.getInt(2));
			// Every reload clears all ticks, which is why the delete handler reloads only after it
			// has read them.
			map.put("checked", 0);
			mPacerProgramList.add(map);
		}

		c.close();

		mPacerProgramAdapter = new PacerProgramAdapter(mContext, R.layout.pacer_program_itemlist,
				mPacerProgramList);
		mPacerProgramListview.setAdapter(mPacerProgramAdapter);
	}

	private void goToPacerProgram(int pacerProgramID, String pacerProgramName) {

		Fragment fragment = new FragmentPacerProgram();

		Bundle bundle = new Bundle();
		bundle.putInt(FragmentPacerProgram.PACER_PROGRAM_ID, pacerProgramID);
		bundle.putString(FragmentPacerProgram.PACER_PROGRAM_NAME, pacerProgramName);
		fragment.setArguments(bundle);

		// addToBackStack lets Back return here; MainActivity's selectItem clears that stack when
		// another screen is picked.
		getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment)
				.addToBackStack(null)
				.commit();
	}
}
