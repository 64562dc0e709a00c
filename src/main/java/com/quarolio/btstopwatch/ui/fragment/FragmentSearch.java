package com.quarolio.btstopwatch.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.library.Common;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class FragmentSearch extends Fragment {

    private String TAG = FragmentSearch.class.getSimpleName();

    private EditText mNameEditText, mEventEditText;
    private TextView mPeriodTextView;

    private ImageView mPeriodImageView, mSearchImageView;

    public static final String SOURCE = "source";
    private int mSource;

    private int mYear, mMonth, mDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // A missing argument reads as 0, which selects time records.
        mSource = getArguments().getInt(SOURCE);

        mNameEditText = (EditText) view.findViewById(R.id.nameEditText);
        mPeriodTextView = (TextView) view.findViewById(R.id.periodTextView);
        mEventEditText = (EditText) view.findViewById(R.id.eventEditText);

        mPeriodImageView = (ImageView) view.findViewById(R.id.periodImageView);
        mPeriodImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        mSearchImageView = (ImageView) view.findViewById(R.id.searchImageView);
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search runs only if at least one field has text; otherwise the tap does
                // nothing.
                if (mNameEditText.length() > 0 || mPeriodTextView.length() > 0 || mEventEditText.length() > 0) {
                    if (mSource == 0) {
                        goToTimeRecords();
                    } else {
                        goToStrokeRecords();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Year and month go back to 0, the pair that turns the period filter off, only while no
        // period is shown, so a shown period is always the one searched.
        if (mPeriodTextView.length() == 0) {
            mYear = 0;
            mMonth = 0;
        }
    }

    public void goToStrokeRecords() {
        Fragment newFragment = new FragmentStrokeRecords();

        // send data to new fragment
        Bundle args = new Bundle();
        args.putString("player_name", mNameEditText.getText().toString());
        args.putInt("period_year", mYear);
        args.putInt("period_month", mMonth);
        args.putString("event_name", mEventEditText.getText().toString());

        newFragment.setArguments(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Replace whatever is in the content_frame view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.content_frame, newFragment);
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    public void goToTimeRecords() {
        Fragment newFragment = new FragmentTimeRecords();

        // send data to new fragment
        Bundle args = new Bundle();
        args.putString("player_name", mNameEditText.getText().toString());
        args.putInt("period_year", mYear);
        args.putInt("period_month", mMonth);
        args.putString("event_name", mEventEditText.getText().toString());

        newFragment.setArguments(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Replace whatever is in the content_frame view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.content_frame, newFragment);
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    public void showDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        // These seed the dialog with today's date. Calendar.MONTH is 0-based, as the dialog
        // expects. The period itself changes only when a date is set.
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                mPeriodTextView.setText(getMonth(monthOfYear) + "," + year);
                // The records fragments get a 1-based month, so monthOfYear 2 is sent as 3,
                // whereas getMonth takes the 0-based value and shows "March" in an English locale.
                mMonth = monthOfYear + 1;
                mYear = year;
                Common.showLog(TAG, "month: " + (monthOfYear + 1) + " year: " + year);

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), mDay);

        dpd.show();
        // hide the day spinner so only month and year can be picked; a calendar-mode picker has none
        View day = dpd.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }

    /**
     * month must be 0 to 11. getMonths has a thirteenth entry, which is empty in the Gregorian
     * calendar.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month];
    }
}
