/*
 * onCreate fills the drawer list with five screen titles and sends each tap to selectItem.
 * selectItem turns the row's position into a fragment, empties the fragment back stack, puts the
 * fragment into content_frame and hides the list. The list's visibility is the one piece of state
 * these methods share: selectItem hides it, onOptionsItemSelected flips it, and a fresh start
 * shows it again after the first selection.
 */
package com.quarolio.btstopwatch;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarolio.btstopwatch.ui.fragment.FragmentAbout;
import com.quarolio.btstopwatch.ui.fragment.FragmentPacerSettings;
import com.quarolio.btstopwatch.ui.fragment.FragmentPlayer;
import com.quarolio.btstopwatch.ui.fragment.FragmentStrokeRecords;
import com.quarolio.btstopwatch.ui.fragment.FragmentTimeRecords;

/**
 * The start: left_drawer lists the screens over content_frame, where the picked one is shown. The
 * action bar's home button shows or hides the list.
 */
public class MainActivity extends Activity {

    /**
     * The row positions 0 to 4 of this list match the cases of selectItem, so reordering the
     * titles means reordering those cases too.
     */
    private ListView mDrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.time_records), getString(R.string.stroke_records), getString(R.string.players),
                getString(R.string.pacer_settings), getString(R.string.about)}));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // A new start opens on Time records with the list of screens shown over it.
        if (savedInstanceState == null) {
            selectItem(0);
            // This must follow selectItem(0), which hides the list; in the reverse order a new
            // start would open with the list hidden.
            mDrawerList.setVisibility(View.VISIBLE);
        }
    }

    private void selectItem(int position) {
        Fragment fragment;
        // Position 0, and any position with no case of its own, gives the Time records screen.
        switch (position) {
            case 1:
                fragment = new FragmentStrokeRecords();
                break;
            case 2:
                fragment = new FragmentPlayer();
                break;
            case 3:
                fragment = new FragmentPacerSettings();
                break;
            case 4:
                fragment = new FragmentAbout();
                break;
            default:
                fragment = new FragmentTimeRecords();
                break;
        }
        // FragmentPlayer and FragmentStrokeRecords read their arguments without a null check.
        fragment.setArguments(new Bundle());

        // A screen picked from the list starts a new back stack.
        FragmentManager fragmentManager = getFragmentManager();
        // Popping inclusively with a null name drops every entry, so Back after picking a screen
        // cannot return to a program or detail opened from the previous screen.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        mDrawerList.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Each press of home flips the list between shown and gone, and returning true marks
            // the press as handled so the superclass does not see it.
            mDrawerList.setVisibility(mDrawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
