// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which no registry here serves.
// Started with an intent, it turns the intent's extras into a RemoteMessage and hands it to
// onMessageReceived on a background thread, as the real service does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {

    /** Extras of these names carry the message's sender and its notification part. */
    static final String EXTRA_FROM = "from";
    static final String EXTRA_NOTIFICATION_TITLE = "gcm.notification.title";
    static final String EXTRA_NOTIFICATION_BODY = "gcm.notification.body";

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        Bundle extras = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals(EXTRA_FROM) && !key.startsWith("gcm.notification.")) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        RemoteMessage.Notification notification = null;
        if (extras.containsKey(EXTRA_NOTIFICATION_TITLE) || extras.containsKey(EXTRA_NOTIFICATION_BODY)) {
            notification = new RemoteMessage.Notification(extras.getString(EXTRA_NOTIFICATION_TITLE),
                    extras.getString(EXTRA_NOTIFICATION_BODY));
        }
        final RemoteMessage message = new RemoteMessage(extras.getString(EXTRA_FROM), data, notification);
        new Thread(new Runnable() {
            @Override
            public void run() {
                onMessageReceived(message);
                stopSelf(startId);
            }
        }, "FirebaseMessagingService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
