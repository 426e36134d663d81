/*
 * Stores the general push switch under "nomal_push_value". Turning it off also unchecks the
 * activity's ad-push switch, so the ad switch goes off with it.
 */
package com.briderio.app;

import android.util.Log;
import android.widget.CompoundButton;

class NormalPushListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    NormalPushListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Log.d("TAG", "true");
            activity.editor.putBoolean("nomal_push_value", true);
        } else {
            Log.d("TAG", "faslse");
            activity.adPushSwitch.setChecked(false);
            activity.editor.putBoolean("nomal_push_value", false);
        }
        // commit() persists synchronously on every change, so the stored flag follows the switch.
        activity.editor.commit();
    }
}
