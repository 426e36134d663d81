/*
 * Handles the decline button of the ad-push dialog by turning the activity's ad switch off,
 * storing false under "ad_push_value", committing, and then dismissing the dialog.
 */
package com.briderio.app;

import android.app.Dialog;
import android.view.View;

class AdPushDisagreeListener implements View.OnClickListener {

    final SettingActivity settingActivity;
    final Dialog dialog;
    AdPushDisagreeListener(SettingActivity settingActivity, Dialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        settingActivity.adPushSwitch.setChecked(false);
        settingActivity.editor.putBoolean("ad_push_value", false);
        settingActivity.editor.commit();
        dialog.dismiss();
    }

}
