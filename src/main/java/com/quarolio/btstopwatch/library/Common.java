package com.quarolio.btstopwatch.library;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.quarolio.btstopwatch.R;

/**
 * Helpers shared by the screens: logging, a one-button alert, the app's version and the list
 * screens' checkbox receiver.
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
}
