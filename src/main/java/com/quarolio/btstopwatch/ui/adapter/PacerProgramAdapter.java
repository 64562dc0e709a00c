/*
 * Displays pacer programs as list rows. Each program is a map with "name", "isSync" and "checked"
 * values, and a row's look also depends on a pacer mode read from shared preferences. getView
 * inflates the constructor's layout and picks arrow or checkbox from mIsEditMode. Outside edit
 * mode, it grays rows and hides the arrow when the mode is 0. A checkbox tap flips the view and
 * broadcasts ACTION_CALL_PACER_SETTING_CHECKBOX with the row position and new state through
 * IntentMessager's keys, and refresh() redraws the rows after mIsEditMode, the items or the stored
 * mode change.
 */
package com.quarolio.btstopwatch.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.library.IntentMessager;

import java.util.HashMap;
import java.util.List;

/**
 * A custom adapter for listing pacer programs
 */
public class PacerProgramAdapter extends ArrayAdapter<HashMap<String, Object>> {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mResourceId = 0;
	public Boolean mIsEditMode = false;
	private static final String sTag = "Pacer Program Adapter";

	public PacerProgramAdapter(Context context, int resourceId, List<HashMap<String, Object>> items) {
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

		// A new row is inflated each call, so the sync label starts from the layout default every
		// time.
		View view = mInflater.inflate(mResourceId, parent, false);
		try {

			HashMap<String, Object> data;
			// The mode is read from the "PACER_MODE" preferences each time a row is drawn and is 0
			// when no "mode" was saved, so a saved change shows on the next refresh().
			int pacerMode = mContext.getSharedPreferences("PACER_MODE", Context.MODE_PRIVATE).getInt("mode", 0);
			final TextView pacerProgramTextView = (TextView) view.findViewById(R.id.pacerProgramTextView);
			final TextView isSyncTextView = (TextView) view.findViewById(R.id.isSyncTextView);
			final ImageView forwardImageView = (ImageView) view.findViewById(R.id.forwardImageView);
			final ImageView checkboxImageView = (ImageView) view.findViewById(R.id.checkboxImageView);

			if (mIsEditMode) {
				forwardImageView.setVisibility(View.INVISIBLE);
				checkboxImageView.setVisibility(View.VISIBLE);
			}
			else {
				forwardImageView.setVisibility(View.VISIBLE);
				checkboxImageView.setVisibility(View.INVISIBLE);
			}

			// The position tag is sent as text, e.g. 2 as "2", and mapped back by
			// IntentMessager.getSelectedItemIndex.
			checkboxImageView.setTag(position);
			// The tick comes from the item's "checked" value, so a redrawn row keeps it.
			checkboxImageView.setSelected(getItem(position).get("checked").toString().equals("1"));

			// Only the view's selection changes on a tap; the item's "checked" value stays as it
			// was.
			checkboxImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

						if (v.isSelected()) {
							//if checked, make it uncheck
							v.setSelected(false);

							Intent intent = new Intent();
							intent.setAction(IntentMessager.ACTION_FILTER);
							intent.putExtra(IntentMessager.ACTION_ID, IntentMessager.ACTION_CALL_PACER_SETTING_CHECKBOX);
							intent.putExtra(IntentMessager.VALUE_SELECTED_ITEM_ID, checkboxImageView.getTag() + "");
							intent.putExtra(IntentMessager.VALUE_CHECKED, "0");
							mContext.sendBroadcast(intent);
						} else {
							//if not checked, make it check
							v.setSelected(true);

							Intent intent = new Intent();
							intent.setAction(IntentMessager.ACTION_FILTER);
							intent.putExtra(IntentMessager.ACTION_ID, IntentMessager.ACTION_CALL_PACER_SETTING_CHECKBOX);
							intent.putExtra(IntentMessager.VALUE_SELECTED_ITEM_ID, checkboxImageView.getTag() + "");
							intent.putExtra(IntentMessager.VALUE_CHECKED, "1");
							mContext.sendBroadcast(intent);
						}
				}
			});

			data = getItem(position);
			
			// Runs after the edit-mode block, so in mode 0 it overrides the arrow shown there; in
			// edit mode the text keeps the layout's default color.
			if (!mIsEditMode) {
				// Any mode other than 0 counts as selectable here, e.g. mode 2 gives white text
				// and a visible arrow.
				if (pacerMode == 0) {
					// pacer mode 0: entries are grayed out and not selectable
					pacerProgramTextView.setTextColor(Color.GRAY);
					forwardImageView.setVisibility(View.INVISIBLE);
				}
				else {
					//selectable
					pacerProgramTextView.setTextColor(Color.WHITE);
					forwardImageView.setVisibility(View.VISIBLE);
				}
			}
			
			pacerProgramTextView.setText(data.get("name").toString());
            // The cast needs an Integer under "isSync"; another type throws the ClassCastException
            // caught below.
            int isSync = (Integer) data.get("isSync");

            // The sync label shows only in mode 1, e.g. isSync 1 with mode 2 leaves the label at
            // its layout visibility.
            if( isSync > 0 && pacerMode == 1) {
				isSyncTextView.setVisibility(View.VISIBLE);
			}

		} catch (ClassCastException e) {
			// Logs under sTag and rethrows, so the failure still reaches the list.
			Log.e(sTag, "Your layout must provide an image and a text view with ID's icon and text.", e);
			throw e;
		}
		// Even positions, starting at 0, get the first color and odd ones the second; both use
		// alpha 178 of 255.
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
