package com.quarolio.btstopwatch.library;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.quarolio.btstopwatch.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the screens: logging, a one-button alert, the app's version, the list
 * screens' checkbox receiver and the records' CSV share.
 */
public class Common {

    public static void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showAlert(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * The versionName of the installed package, or "" when the package info cannot be read.
     */
    public static String getVersionInformation(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * From API 33 a runtime receiver must declare its export state. RECEIVER_NOT_EXPORTED limits
     * delivery to broadcasts from this app.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Writes csv, then "\r\n", to BTStopwatchData/prefix + yyyy_MM_dd_HH_mm_ss + .csv on external
     * storage and offers the file through ACTION_SEND. The name is precise only to the second, so
     * two exports with one prefix in the same second write the same file. Nothing is sent when the
     * storage is not writable or the file can't be written.
     */
    public static void shareCsv(Fragment fragment, String prefix, String csv) {
        File root = Environment.getExternalStorageDirectory();
        if (!root.canWrite()) {
            return;
        }
        File dir = new File(root.getAbsolutePath() + "/BTStopwatchData");
        dir.mkdirs();
        File file = new File(dir, prefix + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".csv");
        try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF8"))) {
            out.append(csv).append("\r\n");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "BTS Data");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        sendIntent.setType("text/csv");
        fragment.startActivity(sendIntent);
    }
}
