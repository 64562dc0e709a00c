/*
 * Builds the about screen. It shows the app version text, and shows a logo and info block only
 * under one particular package name. It also shows the battery level last saved in shared
 * preferences, when that level is above zero.
 */
package com.quarolio.btstopwatch.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.library.Common;

public class FragmentAbout extends Fragment {

    private String TAG = FragmentAbout.class.getSimpleName();
    private Context mContext;
    private TextView mVersionTextView;
    private TextView mVersionTitleTextView;
    private SharedPreferences mBatteryLevelSharedPreferences;
    private TextView mBatteryLevelTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        mContext = getActivity();

        ImageView logoImageView = (ImageView)view.findViewById(R.id.logoImageView);
        LinearLayout infoLinearLayout = (LinearLayout)view.findViewById(R.id.infoLinearLayout);

        // Any other package name hides the logo and info with INVISIBLE, which keeps their layout
        // space instead of collapsing it.
        if (mContext.getPackageName().equals("com.ceiathletic.btstopwatch")) {
            logoImageView.setVisibility(View.VISIBLE);
            infoLinearLayout.setVisibility(View.VISIBLE);
        } else {
            logoImageView.setVisibility(View.INVISIBLE);
            infoLinearLayout.setVisibility(View.INVISIBLE);
        }

        // Battery Level
        mBatteryLevelSharedPreferences = mContext.getSharedPreferences("BATTERY_LEVEL", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored; the check below treats 0 as unknown and leaves the
        // text view unchanged.
        int batteryLevel = mBatteryLevelSharedPreferences.getInt("batteryLevel", 0);

        mVersionTitleTextView = (TextView) view.findViewById(R.id.versionTitleTextView);
        mVersionTextView = (TextView)view.findViewById(R.id.versionTextView);

        mVersionTitleTextView.setText(mContext.getString(R.string.version_number) + ":");
        // The version text comes from Common, and the title line appends a colon to the localised
        // label.
        mVersionTextView.setText(Common.getVersionInformation(mContext));

        mBatteryLevelTextView = (TextView)view.findViewById(R.id.batteryLevelTextView);
        if (batteryLevel > 0) {
            // Shown as a plain percentage, e.g. 85 becomes "85%".
            mBatteryLevelTextView.setText(batteryLevel + "%");
        }

        return view;
    }
}
