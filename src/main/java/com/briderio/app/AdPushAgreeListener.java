/*
 * Handles the confirm button of the ad-push consent dialog: it cancels the dialog, stores true
 * under "ad_push_value" through the activity's shared editor, and shows a long toast with today's
 * date.
 */
package com.briderio.app;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

class AdPushAgreeListener implements View.OnClickListener {
    final SettingActivity activity;
    final Dialog dialog;
    AdPushAgreeListener(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {

        dialog.cancel();
        Log.d("TAG", "dialog agreed");
        activity.editor.putBoolean("ad_push_value", true);
        // commit() writes synchronously, so the consent is already stored when the toast appears.
        activity.editor.commit();
        long now = System.currentTimeMillis();
        Date date = new Date(now);

        // The pattern gives a four-digit year, two-digit month and two-digit day separated by
        // dots, in the device's default time zone.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd");
        String formatDate = sdfNow.format(date);

        Toast.makeText(activity.getApplicationContext(), formatDate+"에 수신동의 처리 되었습니다", Toast.LENGTH_LONG).show();
    }
}
