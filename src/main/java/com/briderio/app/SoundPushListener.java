/*
 * Mirrors the sound switch into the "is_now_susin_sound" preference through the activity's shared
 * editor. Each change is committed so the stored flag matches the switch.
 */
package com.briderio.app;

import android.util.Log;
import android.widget.CompoundButton;

class SoundPushListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    SoundPushListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Log.d("TAG", "true");
            activity.editor.putBoolean("is_now_susin_sound", true);
        } else {
            Log.d("TAG", "faslse");

            // VibePushListener also writes this key, so the last change to either switch decides
            // the stored value.
            activity.editor.putBoolean("is_now_susin_sound", false);
        }
        activity.editor.commit();
    }
}
