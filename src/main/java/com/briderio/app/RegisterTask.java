/*
 * Registers the device with a server in the background. It saves the registration id and phone to
 * MainActivity's preferences and derives an alarm flag from the "law_agree" preference. It stores
 * the device's ANDROID_ID, then sends all values as query parameters in a GET to the given URL.
 * The stream is closed without reading a response.
 */
package com.briderio.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class RegisterTask extends AsyncTask<String, Integer, String> {

    private String url = null;
    private String regId;
    private String phone;
    private String index;
    private String logTag = "registDB";
    private String Android_id, alarm;
    public static SharedPreferences prefs;
    private boolean law_agreed=false;

    @Override
    protected String doInBackground(String... strings) {

        // MainActivity.appContext must already be set here, as must MainActivity.prefs, which is
        // used two lines below.
        Context context = MainActivity.appContext;

        // prefs is static, so every RegisterTask and any other reader share this one reference.
        prefs  = context.getSharedPreferences("pref",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = MainActivity.prefs.edit();

        editor.putString("regid", strings[1]);
        editor.putString("phone", strings[2]);
        editor.commit();

        // alarm becomes "1" when consent is stored as true, and "0" when it is false or missing.
        law_agreed = prefs.getBoolean("law_agree", false);

        if(!law_agreed)
        {
            alarm = "0";
        }
        else
        {
            alarm = "1";
        }

        url = strings[0];
        regId = strings[1];
        phone = strings[2];
        index = strings[3];

        Android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putString("Android_id", Android_id);
        editor2.commit();

        Log.d(logTag, ".Android_id=" + Android_id);
        Log.d(logTag, url + "?regid=" + regId + "&Str_MyPhoneNumber=" + phone + "&index=" + index + "&Android_id=" + Android_id + "&alram=" + alarm);


        try {
            new URL(url + "?regid=" + regId + "&Str_MyPhoneNumber=" + phone + "&index=" + index + "&Android_id=" + Android_id + "&alram=" + alarm).openStream().close();


        } catch (MalformedURLException e) {
            // Errors are only printed; the task returns null either way.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
