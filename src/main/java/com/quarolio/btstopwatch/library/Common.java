package com.quarolio.btstopwatch.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.quarolio.btstopwatch.R;

/**
 * Helpers shared by the screens: logging, a one-button alert and the app's version.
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
}
