/*
 * Closes the popup activity. It cancels the popup's timer first, which discards any scheduled
 * timer tasks, then finishes the activity.
 */
package com.briderio.app;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final message_popup_Activity activity;
    PopupDismissListener(message_popup_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.timer.cancel();
        activity.finish();
    }
}
