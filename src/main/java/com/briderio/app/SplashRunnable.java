/*
 * Hands off from the splash screen. It reads param1, param2, param5 and param6 from the launch
 * intent's data URI into the activity. It stores the device's ANDROID_ID under both "Android_id"
 * and "Str_MyPhoneNumber" in the "pref" preferences. It then starts MainActivity, forwarding the
 * params, and finishes the splash.
 */
package com.briderio.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

class SplashRunnable implements Runnable {
    final splash activity;
    SplashRunnable(splash activity) {
        this.activity = activity;
    }
    @Override
    @SuppressLint("MissingPermission")
    public void run() {

        if (activity.getIntent() != null) {
            Log.d(activity.logTag, "pass here");
            // getData is null for a plain launcher start, so the params keep whatever values the
            // activity already had.
            Uri uri = activity.getIntent().getData();

            if (uri != null) {
                activity.param1 = uri.getQueryParameter("param1");
                activity.param2 = uri.getQueryParameter("param2");
                activity.param5 = uri.getQueryParameter("param5");
                activity.param6 = uri.getQueryParameter("param6");
                Log.d(activity.logTag, uri.toString());
                Log.d(activity.logTag, "param5=" + uri.getQueryParameter("param5"));

                Log.d(activity.logTag, "pass here3");
            }
        }

        String Android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Assigns the static MainActivity.prefs, which RegisterTask later edits; it has to be set
        // before such tasks run.
        MainActivity.prefs = activity.getSharedPreferences("pref",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = MainActivity.prefs.edit();
        editor.putString("Str_MyPhoneNumber", Android_id);
        editor.putString("Android_id", Android_id);
        Log.d(activity.logTag, "S android_id=" + Android_id);
        editor.commit();



        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // Only param1 decides forwarding; when it is set, all four extras are put even if the
        // others are null.
        if (activity.param1 != null) {
            intent.putExtra("param1", activity.param1);
            intent.putExtra("param2", activity.param2);
            intent.putExtra("param5", activity.param5);
            intent.putExtra("param6", activity.param6);
        }
        activity.startActivity(intent);

        // Finishing removes the splash, so Back from MainActivity does not return to it.
        activity.finish();

    }
}
