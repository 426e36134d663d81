/*
 * Reacts to the ad-push switch. Turning it on only opens the activity's consent dialog, whose
 * buttons store the value. Turning it off writes false directly.
 */
package com.briderio.app;

import android.util.Log;
import android.widget.CompoundButton;

class AdPushListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    AdPushListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == true) {

            activity.showMessageDialog();
            Log.d("TAG", "true");

        } else {

            Log.d("TAG", "faslse");
            activity.editor.putBoolean("ad_push_value", false);
        }
        // Runs in both branches; in the on branch nothing new has been put, so this only persists
        // any earlier pending edits.
        activity.editor.commit();
    }
}
