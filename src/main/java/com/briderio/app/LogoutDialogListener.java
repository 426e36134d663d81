/*
 * On a dialog button click, posts a JavaScript logout to the main WebView's thread and schedules
 * ExitTask to end the app 500 ms later.
 */
package com.briderio.app;

import android.content.DialogInterface;

import java.util.Timer;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    LogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.mainWebView.post(new LogoutRunnable(this));
        Timer exitTimer = new Timer();
        // The delay lets the posted logout run before ExitTask kills the process.
        exitTimer.schedule(new ExitTask(this), 500);
    }
}
