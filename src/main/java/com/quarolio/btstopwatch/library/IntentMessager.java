package com.quarolio.btstopwatch.library;

import android.content.Intent;

/**
 * A class that provides an intent message template sent to Broadcast Receiver for Action Item to communicate with other View Controller
 */
public class IntentMessager {

    /**
     * Values for the ACTION_ID extra, sent as ints. VALUE_SELECTED_ITEM_ID and VALUE_CHECKED are
     * sent as strings, the latter "0" or "1".
     */
    public static final int ACTION_CALL_TIME_CHECKBOX = 1;
    public static final int ACTION_CALL_PACER_CHECKBOX = 2;
    public static final int ACTION_CALL_PACER_SETTING_CHECKBOX = 3;
    public static final int ACTION_CALL_STROKE_CHECKBOX = 4;
    public static final int ACTION_CALL_PLAYER_CHECKBOX = 5;
    public static final String ACTION_FILTER = "com.quarolio.btstopwatch";
    public static final String ACTION_ID = "ACTION_ID";
    public static final String VALUE_SELECTED_ITEM_ID = "VALUE_SELECTED_ITEM_ID";
    public static final String VALUE_CHECKED = "VALUE_CHECKED";

    /**
     * The list position that a checkbox broadcast names, or -1 when VALUE_SELECTED_ITEM_ID is not a
     * number or lies outside a list of listSize items, as after the list was reloaded.
     */
    public static int getSelectedItemIndex(Intent intent, int listSize) {
        try {
            int index = Integer.parseInt(intent.getStringExtra(VALUE_SELECTED_ITEM_ID));
            return index >= 0 && index < listSize ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
