/*
 * Shows the device's Firebase instance ID token in a short toast and in the log, formatted through
 * the msg_token_fmt string resource.
 */
package com.briderio.app;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

class ShowTokenListener implements View.OnClickListener {
    final MainActivity activity;
    ShowTokenListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // getToken returns null while no token has been generated yet, and the message then shows
        // "null".
        String token = FirebaseInstanceId.getInstance().getToken();
        String msg = activity.getString(R.string.msg_token_fmt, token);
        Log.d("MainActivity", msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
