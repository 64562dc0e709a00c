/*
 * Each App launches MainActivity through its whole start-up, then offers helpers that act on
 * whatever fragment content_frame holds. These helpers open a drawer screen, click, type, tap and
 * tick list rows, use the options menu and dialogs, and go back. Every helper that acts ends with
 * idle, so the tasks it posted on the main looper, such as fragment transactions and broadcasts,
 * have run before the test checks anything. Another set of helpers reads and writes the app's
 * database through its own StopWatchDbHelper and reads exported CSV files.
 */
package com.quarolio.btstopwatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarolio.btstopwatch.database.StopWatchDbHelper;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Drives the app from its start as a person would; rows go into the tables as the stopwatch's sync puts them. */
class App {
    static final int TIME_RECORDS = 0, STROKE_RECORDS = 1, PLAYERS = 2, PACER_SETTINGS = 3, ABOUT = 4;

    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();

    App() {
        // This runs what start-up posted, such as the first fragment commit, so fragment() is set
        // by the time the constructor returns.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    App open(int screen) {
        ListView list = activity.findViewById(R.id.left_drawer);
        // The click goes through the drawer's own listener, so the screen is shown the way
        // selectItem shows it, with the back stack cleared.
        list.performItemClick(null, screen, screen);
        idle();
        return this;
    }

    Fragment fragment() {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    <T extends View> T view(int id) {
        // The lookup stays inside the current fragment's view, so an id used by two screens
        // resolves to the one that is showing.
        return fragment().getView().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    ListView list(int id) {
        return view(id);
    }

    /** The row view that the list's adapter draws at a position (the header of a detail list not counted). */
    View row(int listId, int position) {
        ListView list = list(listId);
        // When a ListView has headers, its adapter counts them, so position 0 here means the first
        // data row: with one header this asks for index 1. The view is freshly drawn rather than
        // the one on screen, and its controls act only through the listeners the adapter gives it.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    String rowText(int listId, int position, int id) {
        return ((TextView) row(listId, position).findViewById(id)).getText().toString();
    }

    void tapRow(int listId, int position) {
        ListView list = list(listId);
        int index = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    void tick(int listId, int position) {
        // The click reaches the list's state through the listener of a freshly drawn row.
        row(listId, position).findViewById(R.id.checkboxImageView).performClick();
        idle();
    }

    /** What the Back key does with the fragment back stack (Robolectric's activity shadow would finish instead). */
    void back() {
        activity.getFragmentManager().popBackStackImmediate();
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static EditText dialogInput() {
        return find((ViewGroup) dialog().getWindow().getDecorView(), EditText.class);
    }

    static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The search is depth-first in child order; the first match wins, and null means there
            // was none.
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    final StopWatchDbHelper helper = new StopWatchDbHelper(activity);

    SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** Inserts a row from column, value pairs and returns its id. */
    long insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Byte arrays stay blobs; every other value is stored as its string and left to
            // SQLite's type affinity for the column.
            if (pairs[i + 1] instanceof byte[]) values.put((String) pairs[i], (byte[]) pairs[i + 1]);
            else values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return db().insertOrThrow(table, null, values);
    }

    int count(String table, String where) {
        // where is pasted straight into the SQL, so callers pass "1" to count every row.
        Cursor c = db().rawQuery("SELECT * FROM " + table + " WHERE " + where, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    String value(String sql) {
        Cursor c = db().rawQuery(sql, null);
        // This returns the first column of the first row, or null when the query returns no rows.
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    /** The newest CSV export whose name starts with prefix. */
    static String csv(String prefix) throws Exception {
        File[] files = new File(Environment.getExternalStorageDirectory(), "BTStopwatchData").listFiles((d, n) -> n.startsWith(prefix));
        // This reads, as UTF-8, the last matching file that the listing returns.
        return new String(Files.readAllBytes(files[files.length - 1].toPath()), "UTF-8");
    }

    /** Shares from the list and from its first record's detail, first with a file in the export folder's place, then with storage that can't be written. */
    void shareWithoutStorage(int listId) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A plain file where the export folder would go makes mkdirs fail and the write throw, so
        // shareCsv returns without sending; this assert needs that no export has been made yet in
        // this test.
        assertTrue(new File(root, "BTStopwatchData").createNewFile());
        for (int i = 0; i < 2; i++) {
            click(R.id.shareImageView);
            tapRow(listId, 0);
            click(R.id.shareImageView);
            back();
            // For the second pass the storage root is a path that does not exist, so canWrite is
            // false and shareCsv returns at once.
            ShadowEnvironment.setExternalStorageDirectory(root.toPath().resolve("gone"));
        }
    }
}
