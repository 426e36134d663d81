/*
 * Quit button of the permissions help dialog: finishes with RESULT_FIRST_USER, so the caller can
 * tell this from a success.
 */
package com.briderio.app;

import android.content.DialogInterface;

class QuitDialogListener implements DialogInterface.OnClickListener {

    final PermissionsActivity activity;

    QuitDialogListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setResult(PermissionsActivity.RESULT_FIRST_USER);
        activity.finish();
    }
}
