/*
 * Settings button of the permissions help dialog: opens app details and leaves the activity to
 * recheck on return.
 */
package com.briderio.app;

import android.content.DialogInterface;

class SettingsDialogListener implements DialogInterface.OnClickListener {

    final PermissionsActivity activity;

    SettingsDialogListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.openAppSettings();
    }
}
