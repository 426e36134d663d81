/*
 * Timer task that ends the app by sending the activity's task to the background, finishing the
 * activity and then killing the current process.
 */
package com.briderio.app;

import java.util.TimerTask;

class ExitTask extends TimerTask {
    final LogoutDialogListener owner;
    ExitTask(LogoutDialogListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.moveTaskToBack(true);
        owner.activity.finish();
        // Runs on the Timer's background thread, not the UI thread.
        android.os.Process.killProcess(android.os.Process.myPid() );    // application 종료
    }
}
