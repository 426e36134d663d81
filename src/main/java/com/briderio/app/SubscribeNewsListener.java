/*
 * Subscribes this app instance to the Firebase Cloud Messaging topic "news" and reports it in a
 * short toast and a log entry.
 */
package com.briderio.app;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

class SubscribeNewsListener implements View.OnClickListener {
    final MainActivity activity;
    SubscribeNewsListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // subscribeToTopic completes asynchronously, so the toast appears before the subscription
        // finishes, whatever its outcome.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String msg = activity.getString(R.string.msg_subscribed);
        Log.d("MainActivity", msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
