/*
 * Touch listener that never consumes events: returning false lets the view and its parents handle
 * every touch as usual.
 */
package com.briderio.app;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
    final ChromeClient owner;
    PassThroughTouchListener(ChromeClient owner) {
        this.owner = owner;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }
}
