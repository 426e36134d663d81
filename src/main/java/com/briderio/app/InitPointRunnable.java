/*
 * Replaces the activity's displayPoint with a new Point at (0, 450) and logs the shared static
 * popupCount.
 */
package com.briderio.app;

import android.graphics.Point;
import android.util.Log;

class InitPointRunnable implements Runnable {
    final MainActivity activity;
    InitPointRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // A new Point object is assigned, so other references to the old point keep their old
        // values.
        activity.displayPoint = new Point();

        activity.displayPoint.x = 0;
        activity.displayPoint.y = 450;


        Log.d("MainActivity",MainActivity.popupCount+"다");

    }
}
