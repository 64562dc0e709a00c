/*
 * Renders each lap-history row from a key-value map. A lap row shows its number, its time, and
 * either a computed speed or a split time, in red when flagged fastest. A row with only an elapse
 * time is drawn as a pause entry. Callers can set mDistance and mSpeedTimeUnit, then call refresh
 * to redraw the rows.
 */
package com.quarolio.btstopwatch.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarolio.btstopwatch.R;

import java.util.HashMap;
import java.util.List;

public class TimeHistoryDetailAdapter extends ArrayAdapter<HashMap<String, Object>> {

    private static final String sTag = "Time History Detail Adapter";

    private int mResourceId = 0;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Selects the time unit the speed is divided by; any value other than 1 or 2 is treated as
     * hours.
     */
    public int mSpeedTimeUnit = 0; // 0: hour, 1: min, 2: sec
    /**
     * When above zero, this replaces every row's own distance in the speed calculation, truncated
     * to an int.
     */
    public double mDistance = 0;

    public TimeHistoryDetailAdapter(Context context, int resourceId, List<HashMap<String, Object>> objs) {
        super(context, 0, objs);
        this.mResourceId = resourceId;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = mInflater.inflate(mResourceId, parent, false);
        try {
            TextView lapNoTextView = (TextView)view.findViewById(R.id.lapNoTextView);
            TextView lapTextView = (TextView)view.findViewById(R.id.lapTextView);
            TextView speedTextView = (TextView)view.findViewById(R.id.speedTextView);

            HashMap<String, Object> obj = getItem(position);
            if (obj.get("lap_no") != null) {

                lapNoTextView.setText(obj.get("lap_no").toString());
                lapTextView.setText(obj.get("lap_time").toString());

                String time = obj.get("lap_time").toString();
                // Unboxing assumes "fastest" is stored as an Integer whenever "lap_no" is present.
                int fastest = (Integer) obj.get("fastest");

                if (obj.get("distance") != null) {
                    int distance = (Integer) obj.get("distance");
                    // If both the row distance and the override are zero, the speed text is left
                    // as the layout provides it.
                    if (distance > 0 || mDistance > 0) {
                        if (mDistance > 0) {
                            distance = (int)mDistance;
                        }
                        // Expects lap_time to hold two-digit hours, minutes, seconds and
                        // hundredths at fixed offsets, each separated by one character.
                        int h = Integer.parseInt(time.substring(0, 2));
                        int m = Integer.parseInt(time.substring(3, 5));
                        int s = Integer.parseInt(time.substring(6, 8));
                        int st = Integer.parseInt(time.substring(9, 11));
                        // E.g. 00:01:30.00 gives 0.025 h, so distance 100 yields 4000 per hour;
                        // with unit 1 it is 1.5 min and 66.667 after rounding to three decimals.
                        double timeHour = h + (m / 60.0) + (s / 60.0 / 60.0) + (st / 60.0 / 60.0 / 100.0);
                        if (mSpeedTimeUnit == 1) {
                            timeHour = timeHour * 60;
                        } else if (mSpeedTimeUnit == 2) {
                            timeHour = 60 * timeHour * 60;
                        }

                        double speed = distance / timeHour;
                        speed = Math.round(speed * 1000) / 1000.0; // round
                        speedTextView.setText(speed + "");
                    }
                } else {
                    // Without a distance key, the third column shows the stored split time instead
                    // of a speed.
                    speedTextView.setText(obj.get("splitTime").toString());
                }
                if (fastest == 1) {
                    lapNoTextView.setTextColor(Color.RED);
                    lapTextView.setTextColor(Color.RED);
                    speedTextView.setTextColor(Color.RED);
                } else {
                    lapNoTextView.setTextColor(Color.WHITE);
                    lapTextView.setTextColor(Color.WHITE);
                    speedTextView.setTextColor(Color.WHITE);
                }
            } else if (obj.get("elapseTime") != null) {
                speedTextView.setText("");
                lapTextView.setText(mContext.getString(R.string.pause) + "               " + obj.get("elapseTime").toString());

                Log.e("test", obj.get("elapseTime").toString());
            }
        } catch (ClassCastException e) {
            Log.e(sTag, "Your layout must provide an image and a text view with ID's icon and text.", e);
            // Rethrown after logging, so the list fails instead of showing a half-filled row.
            throw e;
        }
        // Even positions get a bluish background and odd positions a brownish one, both at alpha
        // 178 of 255.
        view.setBackgroundColor((position % 2 == 0  ? Color.argb(178, 35, 160, 185) : Color.argb(178, 175, 130, 70)));
        return view;
    }

}
