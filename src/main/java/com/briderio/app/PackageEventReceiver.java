/*
 * Logs the package name whenever a package added or removed broadcast arrives; any other action is
 * ignored.
 */
package com.briderio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PackageEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry a package: URI, so the scheme-specific part is the bare package
        // name.
        String pkgName = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.d("", "[pkgwatcher] Package ADDED : " + pkgName);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.d("", "[pkgwatcher] Package REMOVED : " + pkgName);
        }
    }
}
