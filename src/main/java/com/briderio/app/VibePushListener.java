package com.briderio.app;

import android.util.Log;
import android.widget.CompoundButton;

/**
 * Stores the vibrate switch under "is_now_susin_vibe" and writes the opposite value to
 * "is_now_susin_sound". Vibrate on means sound off, and vibrate off means sound on. The sound
 * switch itself is not updated here.
 */
class VibePushListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    VibePushListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Log.d("TAG", "true");
            activity.editor.putBoolean("is_now_susin_vibe", true);
            activity.editor.putBoolean("is_now_susin_sound", false);
        } else {
            Log.d("TAG", "faslse");
            activity.editor.putBoolean("is_now_susin_vibe", false);
            activity.editor.putBoolean("is_now_susin_sound", true);
        }
        // Both keys are committed together in one synchronous write.
        activity.editor.commit();
    }
}
