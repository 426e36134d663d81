/*
 * Receives Firebase Cloud Messaging pushes, records them and posts a notification for each.
 * onMessageReceived copies the data payload into instance fields and the "pref" preferences,
 * raises a stored message counter, broadcasts that count as a launcher badge and schedules
 * MyJobService. showNotification then reads the same fields together with the user's push
 * settings. From them it decides whether to save the message to the MoneyBook database, whether to
 * build a picture or a text notification, and whether to open message_popup_Activity. A
 * notification is posted whether or not a data payload was present, so its title and text can be
 * null.
 */
package com.briderio.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Payload values live in instance fields: onMessageReceived assigns them and showNotification
     * reads them back, including for the intent extras and the database row.
     */
    private String fileUrl;
    private String title;
    private String message;
    private String url;
    private String extraArg1;
    private String extraArg2;
    private String extraArg3;
    private String orderId;


    Bitmap image;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * New message total after this push, handed to the badge broadcast.
     */
    private int mCount;
    private boolean adFound = false;



    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        // Same "pref" file that SettingActivity writes, so the user's switches are read from here
        // in showNotification.
        prefs = getSharedPreferences("pref", MODE_PRIVATE);
        editor = prefs.edit();
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            String key1 = remoteMessage.getData().get("key1");
            String key2 = remoteMessage.getData().get("key2");
            Log.d(TAG, "Message data payload key1's value: " + key1);
            Log.d(TAG, "Message data payload key2's value: " + key2);
            url = remoteMessage.getData().get("url");
            fileUrl = remoteMessage.getData().get("file_url");
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
            extraArg1 = remoteMessage.getData().get("arg1");
            extraArg2 = remoteMessage.getData().get("arg2");

            editor.putBoolean("is_my_msg", true);
            editor.putBoolean("message_found", true);
            editor.putString("p_messsage",message);
            editor.putString("subject",title);
            editor.putString("weblink",url);
            editor.putString("imgUrl",fileUrl);
            editor.putString("arg1",extraArg1);


            // An unset or zero count becomes 1. Otherwise the stored value n is read and n+1 is
            // written, so a stored 4 gives mCount 5. Both branches leave the new total in mCount
            // and in the editor.
            if(prefs.getInt("msg_count", 0) ==0 ) {
                editor.putInt("msg_count",1);
                mCount =1;
            } else {

                mCount = prefs.getInt("msg_count",0);
                editor.putInt("msg_count", mCount+1);
                mCount = mCount +1;
            }


            // commit blocks until the values are written, so the new count is stored before the
            // badge broadcast goes out.
            editor.commit();
            sendBadgeCount(getApplicationContext(), mCount);
            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
        }


        // Runs even when the data map is empty; get then returns null for both arguments.
        showNotification(remoteMessage.getData().get("title"),remoteMessage.getData().get("message"));
    }

    /**
     * Resolves a MAIN/LAUNCHER intent restricted to this package and takes the first match's class
     * name; an empty string comes back when nothing resolves.
     */
    private String getLauncherActivityName(Context context) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setPackage(getPackageName());

        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(launchIntent, 0);
        if (activities == null || activities.size() <= 0) {
            Log.d(TAG, "no getpackagemanager");
            return "";
        } else {
            Log.d(TAG, "getpackagemanager");
            return activities.get(0).activityInfo.name;
        }
    }

    private void showNotification( String title, String message) {
        Random intent_random = new Random();

        // nextInt(8999) yields 0 to 8998, so the id spans 1000 to 9998. It is both the
        // PendingIntent request code and the notification id, so one message replaces another only
        // when the two draws coincide.
        int intent_num = intent_random.nextInt(8999) + 1000; // random number between 1,000 ~ 9,998

        Log.d(TAG, "intent_num: " + intent_num);

        Long tsLong = System.currentTimeMillis();
        java.sql.Date date = new java.sql.Date(tsLong);
        // Day stamp stored with the article, formatted in the default time zone.
        String date_str = new SimpleDateFormat("yyyy년 MM월 dd일").format(date).toString();

        // each message is checked for ads on its own
        adFound = false;
        // matches must cover the whole string, hence .* on both sides of the marker text; a null
        // message or title is skipped.
        if(message != null && message.matches(".*광고.*")){
            adFound = true;
        }
        if(title != null && title.matches(".*광고.*")){
            adFound = true;
        }

        // An unset ad_push_value reads as false here.
        Boolean adPushValue = prefs.getBoolean("ad_push_value", false);

        Log.d(TAG, "now_ad_finded="+adFound);

        Boolean actAdPushValue = false;

        // A non-ad message is always stored. An ad is stored, and actAdPushValue set, only when ad
        // pushes are enabled. An ad with them disabled is not stored and can still open the popup
        // through nomalPushValue. The notification is posted in every case.
        if(adFound && adPushValue){
            // save to DB
            MoneybookDbHelper helper = new MoneybookDbHelper(getApplicationContext(), "MoneyBook.db", null, 1);
            helper.saveArticle(message, title, fileUrl, url, date_str);

            actAdPushValue = true;
        }else if(!adFound){
            MoneybookDbHelper helper = new MoneybookDbHelper(getApplicationContext(), "MoneyBook.db", null, 1);
            helper.saveArticle(message, title, fileUrl, url, date_str);
        }else if( adFound && !adPushValue){


        }


        Log.d(TAG, "act_ad_push="+actAdPushValue);

        // Defaults to true, as in SettingActivity; it gates only the popup, not the notification.
        Boolean nomalPushValue = prefs.getBoolean("nomal_push_value", true);

        Log.d(TAG, "nomal_push_value="+prefs.getBoolean("nomal_push_value", false));

        // Extras carry the whole payload so MainActivity receives the tapped message's values.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("order_id", orderId);
        intent.putExtra("url", url);
        intent.putExtra("arg1", extraArg1);
        intent.putExtra("arg2", extraArg2);
        intent.putExtra("arg3", extraArg3);
        intent.putExtra("file_url", fileUrl);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so a tap
        // delivers this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,intent_num, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset what the user changed. On
            // Android 8 and later, the channel's sound and vibration settings apply instead of the
            // builder's.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getResources().getString(R.string.app_name) + "채널",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


            notificationManager.createNotificationChannel(channel);
        }

        try {
            android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat
            .Builder(MyFirebaseMessagingService.this,channelId)
            .setSmallIcon(getSmallIconRes())
                    .setColor(Color.parseColor("#fdc61e"))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText("두 손가락을 이용해 아래로 당겨 내용 확인")
                    .setAutoCancel(true)
                    .setTicker("새로운 메시지가 도착했습니다.")
                    .setWhen(System.currentTimeMillis())
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            notificationBuilder.setPriority(android.support.v4.app.NotificationCompat.PRIORITY_MAX);

            Log.d(TAG, "is_now_susin_vibe=" + prefs.getBoolean("is_now_susin_vibe", true));

            // Vibration defaults to off and sound to on. The pattern alternates wait and vibrate
            // times in milliseconds and starts with a 100 ms wait.
            if (prefs.getBoolean("is_now_susin_vibe", false))
                notificationBuilder.setVibrate(new long[]{100, 100, 200, 200, 300});
            // A null sound URI makes the notification silent.
            if (!prefs.getBoolean("is_now_susin_sound", true))
                defaultSoundUri = null;


                // Picture style
                if(fileUrl != null){
                // With a file_url the picture style is built. The download runs on the calling
                // thread, which for onMessageReceived is a background thread, so network access is
                // allowed. MalformedURLException is an IOException and lands in the catch below.
                try {
                    URL newurl = new URL(fileUrl);
                    Log.d(TAG, fileUrl + "noti image pass1");
                    URLConnection conn = newurl.openConnection();
                    conn.connect();
                    try (BufferedInputStream bis = new BufferedInputStream(conn.getInputStream())) {
                        // decodeStream returns null when the bytes are not a decodable image.
                        image = BitmapFactory.decodeStream(bis);
                    }
                } catch (IOException e) {
                    // the notification goes out without its picture
                    Log.d(TAG, fileUrl + "noti image exception" + e.toString());
                }


                android.support.v4.app.NotificationCompat.BigPictureStyle bigPictureStyle =
                        new android.support.v4.app.NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title);
                // Expanded view shows the title, with the message as summary under the picture.
                bigPictureStyle.setSummaryText(message);
                bigPictureStyle.bigPicture(image);
                notificationBuilder.setStyle(bigPictureStyle);

                //자동 다이얼로그 부분
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The popup opens only when the message passed the settings above and arg2
                    // equals "1", ignoring case; otherwise only the notification appears.
                    if (actAdPushValue || nomalPushValue) {
                        Intent intent4dia = new Intent(this, message_popup_Activity.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an Activity.
                        intent4dia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if ("1".equalsIgnoreCase(extraArg2)) {
                            getApplication().startActivity(intent4dia);
                        }
                        Log.d(TAG, "CCC");
                    }
                } else {
                    // Pre-N devices take the same steps, without the log line.
                    if (actAdPushValue || nomalPushValue) {
                        Intent i = new Intent(this,
                                message_popup_Activity.class);

                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if ("1".equalsIgnoreCase(extraArg2))
                            getApplication().startActivity(i);

                    }

                }

            }else{
                    // Text style
                    android.support.v4.app.NotificationCompat.BigTextStyle bigTextStyle = new android.support.v4.app.NotificationCompat.BigTextStyle();
                    // Without a picture, the full message goes into the expanded text.
                    bigTextStyle.setSummaryText("내용 보기 +");
                    bigTextStyle.setBigContentTitle(title);
                    bigTextStyle.bigText(message);
                    notificationBuilder.setStyle(bigTextStyle);

                    //자동 다이얼로그 부분
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (actAdPushValue || nomalPushValue) {
                            Intent intent4dia = new Intent(this, message_popup_Activity.class);
                            intent4dia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if ("1".equalsIgnoreCase(extraArg2)) {
                                getApplication().startActivity(intent4dia);
                            }
                            Log.d(TAG, "DDD");
                        }
                    } else {
                        if (actAdPushValue || nomalPushValue) {
                            Intent i = new Intent(this,
                                    message_popup_Activity.class);

                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            if ("1".equalsIgnoreCase(extraArg2))
                                getApplication().startActivity(i);

                        }
                }
            }
            // Applied last so that a sound switched off in settings overrides the default set on
            // the builder.
            notificationBuilder.setSound(defaultSoundUri);
            Notification note = notificationBuilder.build();
            // Posting with an id that is already showing replaces that notification.
            notificationManager.notify(intent_num, note);




        } catch (Exception e) {
            // Any failure while building or posting drops this message's notification; only this
            // log line remains.
            Log.d(TAG, fileUrl + "noti image exception" + e.toString());

        }




    }

    /**
     * Schedule a job with the job dispatcher.
     */
    private void scheduleJob() {
        // One job for MyJobService tagged my-job-tag; GooglePlayDriver relies on Google Play
        // services being on the device.
        com.firebase.jobdispatcher.FirebaseJobDispatcher dispatcher = new com.firebase.jobdispatcher.FirebaseJobDispatcher(new com.firebase.jobdispatcher.GooglePlayDriver(this));
        com.firebase.jobdispatcher.Job.Builder builder = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag");

        dispatcher.schedule(builder.build());
    }
    private int getSmallIconRes() {
        // From Lollipop on, small icons are drawn as a white silhouette, hence a separate
        // status-bar drawable; older versions reuse the launcher icon.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_stat_name : R.mipmap.ic_launcher;
    }
    public void sendBadgeCount(Context context, int count) {
        // Implicit broadcast read by launchers that support this action to draw an unread count on
        // the icon named by package and class; other launchers ignore it.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherActivityName(context));
        intent.putExtra("badge_count", count);
        this.sendBroadcast(intent);
    }
}
