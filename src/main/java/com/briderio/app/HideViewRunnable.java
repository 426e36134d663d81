/*
 * Sets MainActivity's static progress bar to GONE, so it also stops taking layout space;
 * ShowViewRunnable reverses this.
 */
package com.briderio.app;

import android.view.View;

/** Hide View */
class HideViewRunnable implements Runnable {
    final MainActivity.JsBridge host;
    HideViewRunnable(MainActivity.JsBridge host) {
        this.host = host;
    }
    @Override
    public void run() {
        MainActivity.progressBar.setVisibility(View.GONE);
    }
}
