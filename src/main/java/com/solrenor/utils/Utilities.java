/*
 * Small static UI helpers: checking whether a package is installed, opening a URL in whatever app
 * handles ACTION_VIEW, reporting connectivity through NetUtils, and showing a message in an alert
 * whose OK button dismisses it.
 */
package com.solrenor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.solrenor.R;
import com.solrenor.helper.NetUtils;

public class Utilities {

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // An unknown package makes getPackageInfo throw NameNotFoundException, which becomes
            // false. Flags 0 ask for no extra details.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the URL in the browser. */
    public static void openFullScreenURL(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isConnected(context);
    }

    public static void alert(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
