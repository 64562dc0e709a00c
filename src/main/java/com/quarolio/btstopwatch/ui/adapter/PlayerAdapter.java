/*
 * Displays players as list rows. Each player is a map with "name", "image" and "checked" values,
 * and each row has a name, an optional picture, and either an arrow or a checkbox. getView
 * inflates the constructor's layout, sets the arrow or checkbox from mIsEditMode, restores the
 * checkbox from the item, and fills in the name and picture. A checkbox tap flips the view and
 * broadcasts ACTION_CALL_PLAYER_CHECKBOX with the row position through the keys in IntentMessager.
 * refresh() must follow changes to mIsEditMode or the items for rows already on screen to change.
 */
package com.quarolio.btstopwatch.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quarolio.btstopwatch.library.IntentMessager;

import java.util.HashMap;
import java.util.List;

/**
 * A custom adapter for listing players
 */
public class PlayerAdapter extends ArrayAdapter<HashMap<String, Object>> {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mResourceId = 0;
    /**
     * Read only as rows are drawn; flip it and call refresh() to switch every visible row.
     */
    public Boolean mIsEditMode = false;
    private static final String sTag = "Player Adapter";

    public PlayerAdapter(Context context, int resourceId, List<HashMap<String, Object>> items) {
        // The 0 layout passed up is not used for rows, since getView inflates mResourceId.
        super(context, 0, items);
        mResourceId = resourceId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    public void refresh() {

        // Makes the list call getView again for its rows, reapplying edit mode and the stored
        // checkbox states.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call builds a new row.
        View view = mInflater.inflate(mResourceId, parent, false);
        try {

            HashMap<String, Object> data;
            final ImageView playerImageImageView = (ImageView) view.findViewById(R.id.playerImageImageView);
            final TextView playerNameTextView = (TextView) view.findViewById(R.id.playerNameTextView);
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

            // The position becomes the broadcast's item id as text, e.g. 7 as "7";
            // IntentMessager.getSelectedItemIndex returns -1 for it if the list has since shrunk
            // to 7 items or fewer.
            checkboxImageView.setTag(position);
            // The tick comes from the item's "checked" value, so a redrawn row keeps it.
            checkboxImageView.setSelected(getItem(position).get("checked").toString().equals("1"));

            // The item's "checked" value is not changed by a tap; only the view and the broadcast
            // carry the new state.
            checkboxImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // The view's selection starts from the item's "checked" value. The broadcast
                        // carries the new state, "1" for checked and "0" for unchecked.
                        if (v.isSelected()) {
                            //if checked, make it uncheck
                            v.setSelected(false);

                            Intent intent = new Intent();
                            intent.setAction(IntentMessager.ACTION_FILTER);
                            intent.putExtra(IntentMessager.ACTION_ID, IntentMessager.ACTION_CALL_PLAYER_CHECKBOX);
                            intent.putExtra(IntentMessager.VALUE_SELECTED_ITEM_ID, checkboxImageView.getTag() + "");
                            intent.putExtra(IntentMessager.VALUE_CHECKED, "0");
                            mContext.sendBroadcast(intent);
                        } else {
                            //if not checked, make it check
                            v.setSelected(true);

                            Intent intent = new Intent();
                            intent.setAction(IntentMessager.ACTION_FILTER);
                            intent.putExtra(IntentMessager.ACTION_ID, IntentMessager.ACTION_CALL_PLAYER_CHECKBOX);
                            intent.putExtra(IntentMessager.VALUE_SELECTED_ITEM_ID, checkboxImageView.getTag() + "");
                            intent.putExtra(IntentMessager.VALUE_CHECKED, "1");
                            mContext.sendBroadcast(intent);
                        }
                }
            });

            data = getItem(position);
            // A missing "name" makes toString throw NullPointerException, which the catch below
            // does not handle.
            playerNameTextView.setText(data.get("name").toString());

            // The cast requires "image" to hold a byte array or null; any other type throws the
            // ClassCastException caught below.
            byte[] imageInByte = (byte[]) data.get("image");
            // With no bytes, the image view keeps whatever picture the layout gives it.
            if (imageInByte != null) {
                // convert byte array to Bitmap
                Bitmap bmp = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                playerImageImageView.setImageBitmap(bmp);
            }

        } catch (ClassCastException e) {
            // Logs under sTag and rethrows, so the list still sees the failure.
            Log.e(sTag, "Your layout must provide an image and a text view with ID's icon and text.", e);
            throw e;
        }
        // Parity picks the background: positions 0, 2 and 4 get the first color, and 1, 3 and 5
        // get the second, both at alpha 178 of 255, about 70% opaque.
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
