/*
 * Sets MainActivity's static progress bar visible when run; HideViewRunnable does the reverse.
 */
package com.briderio.app;

import android.view.View;

/** Show View */
class ShowViewRunnable implements Runnable {
    final MainActivity.JsBridge host;
    ShowViewRunnable(MainActivity.JsBridge host) {
        this.host = host;
    }
    @Override
    public void run() {
        MainActivity.progressBar.setVisibility(View.VISIBLE);
    }
}
