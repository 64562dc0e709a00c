/*
 * Displays pacer entries as list rows. Each entry is a map with "frequency", "min", "sec" and
 * "checked" values, and each row's checkbox reports taps by broadcast. getView inflates the layout
 * given to the constructor, shows either a forward arrow or a checkbox depending on mIsEditMode,
 * and fills the texts from the item. A checkbox tap flips the view and sends a broadcast carrying
 * ACTION_CALL_PACER_CHECKBOX, the row position and the new state under IntentMessager's keys.
 * Callers change mIsEditMode or the item data and then call refresh() so the rows are drawn again.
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
 * A custom adapter for listing pacers
 */
public class PacerAdapter extends ArrayAdapter<HashMap<String, Object>> {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mResourceId = 0;
	/**
	 * Read only when getView draws a row, so after changing it call refresh() for rows already on
	 * screen to switch between arrow and checkbox.
	 */
	public Boolean mIsEditMode = false;
	private static final String sTag = "Pacer Adapter";

	public PacerAdapter(Context context, int resourceId, List<HashMap<String, Object>> items) {
		// Passes 0 as the ArrayAdapter layout because getView is overridden and inflates
		// mResourceId itself.
		super(context, 0, items);
		mResourceId = resourceId;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;

	}
	public void refresh() {

		// notifyDataSetChanged makes the attached list ask getView for its rows again, which
		// reapplies mIsEditMode and each item's "checked" value.
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call; its checkbox selection is restored from the
		// item data when refresh() redraws the list.
		View view = mInflater.inflate(mResourceId, parent, false);
		try {

			HashMap<String, Object> data;
			final TextView frequencyTextView = (TextView) view.findViewById(R.id.frequencyTextView);
			final TextView timeTextView = (TextView) view.findViewById(R.id.timeTextView);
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

			// The position is kept as the tag and sent as text, e.g. 4 becomes "4";
			// IntentMessager.getSelectedItemIndex parses it back and gives -1 if it no longer fits
			// the list.
			checkboxImageView.setTag(position);
			// The tick comes from the item's "checked" value, so a redrawn row keeps it.
			checkboxImageView.setSelected(getItem(position).get("checked").toString().equals("1"));

			// A tap changes only the view's selection and sends the broadcast; the item's
			// "checked" value is not touched here.
			checkboxImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

						if (v.isSelected()) {
							//if checked, make it uncheck
							v.setSelected(false);

							Intent intent = new Intent();
							intent.setAction(IntentMessager.ACTION_FILTER);
							intent.putExtra(IntentMessager.ACTION_ID, IntentMessager.ACTION_CALL_PACER_CHECKBOX);
							intent.putExtra(IntentMessager.VALUE_SELECTED_ITEM_ID, checkboxImageView.getTag() + "");
							intent.putExtra(IntentMessager.VALUE_CHECKED, "0");
							mContext.sendBroadcast(intent);
						} else {
							//if not checked, make it check
							v.setSelected(true);

							Intent intent = new Intent();
							intent.setAction(IntentMessager.ACTION_FILTER);
							intent.putExtra(IntentMessager.ACTION_ID, IntentMessager.ACTION_CALL_PACER_CHECKBOX);
							intent.putExtra(IntentMessager.VALUE_SELECTED_ITEM_ID, checkboxImageView.getTag() + "");
							intent.putExtra(IntentMessager.VALUE_CHECKED, "1");
							mContext.sendBroadcast(intent);
						}
				}
			});

			data = getItem(position);

			// Each item needs non-null "frequency", "min" and "sec" values; toString on a missing
			// one throws NullPointerException, which the catch below does not handle.
			frequencyTextView.setText(data.get("frequency").toString());
			// With min 2 and sec 30 the text is "2", the short minute string, a space, "30", then
			// the short second string.
			timeTextView.setText(data.get("min").toString() + mContext.getString(R.string.minute_short) + " " + data.get("sec").toString() + mContext.getString(R.string.second_short));


		} catch (ClassCastException e) {
			// Logs the failed cast under sTag and rethrows it, so the list still sees the failure.
			Log.e(sTag, "Your layout must provide an image and a text view with ID's icon and text.", e);
			throw e;
		}
		// Rows alternate by position parity, with position 0 taking the first color; alpha 178 of
		// 255 makes both colors about 70% opaque.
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
