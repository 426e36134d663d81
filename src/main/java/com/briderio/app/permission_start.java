/*
 * Gate screen that checks the storage, phone-call and phone-state permissions on each resume. If
 * any is denied, it launches PermissionsActivity with request code 0; otherwise it opens
 * MainActivity and finishes. The result of that request decides the next step in onActivityResult,
 * where the device's ANDROID_ID is saved in the "pref" SharedPreferences before MainActivity
 * starts. onCreate must run first, because it sets MainActivity.prefs, the editor and
 * permissionChecker that the other methods use.
 */
package com.briderio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class permission_start extends AppCompatActivity {

    private String logTag = "permission_start";
    static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE
    };

    private PermissionChecker permissionChecker;
    private SharedPreferences.Editor editor;
    private String Str_MyPhoneNumber;
    private String android_id;

    private void startPermissionRequest() {
        PermissionsActivity.launch(this, 0, requiredPermissions);
        Log.d(logTag, "kong pass2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_FIRST_USER, the help dialog's quit, finishes this screen without opening
        // MainActivity. RESULT_CANCELED is treated as granted.
        if (requestCode == 0 && resultCode == RESULT_FIRST_USER) {
            finish();

        } else if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            Log.d(logTag, "kong pass granted");
            // Both stored keys receive the Settings.Secure.ANDROID_ID value; no phone number is
            // read here.
            Str_MyPhoneNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d(logTag, "permission_start " + Str_MyPhoneNumber);

            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d(logTag, android_id);

            editor.putString("Str_MyPhoneNumber", Str_MyPhoneNumber);
            editor.putString("Android_id", android_id);
            // commit() writes synchronously, so the MainActivity.prefs reads logged below see the
            // new values.
            editor.commit();

            Log.d(logTag, "permission_start geted Str_MyPhoneNumber" + MainActivity.prefs.getString("Str_MyPhoneNumber", ""));
            Log.d(logTag, "permission_start geted Android_id" + MainActivity.prefs.getString("Android_id", ""));

            //퍼미션 얻은 후 바로 메인엑티비티 호출
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            // finish() removes this gate from the back stack, so Back from MainActivity does not
            // return here.
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        MainActivity.prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        editor = MainActivity.prefs.edit();

        permissionChecker = new PermissionChecker(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "kong passx");
        // Running the check in onResume repeats it whenever the screen returns, for example after
        // PermissionsActivity closes with a result this class does not handle. One denied
        // permission out of the four is enough to launch the request again.
        if (permissionChecker.anyDenied(requiredPermissions)) {
            Log.d(logTag, "kong pass1");
            startPermissionRequest();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


}
