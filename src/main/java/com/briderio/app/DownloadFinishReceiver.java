/*
 * Broadcast receiver that, for every intent it receives, shows a centred long toast with the
 * download-finished string and then opens the system downloads screen from the activity.
 */
package com.briderio.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

class DownloadFinishReceiver extends BroadcastReceiver {
    final MainActivity activity;
    DownloadFinishReceiver(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast toast = Toast.makeText(
                activity,
                activity.getResources().getString(R.string.download_finish), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // The intent is not checked for which download finished.
        activity.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
    }
}
