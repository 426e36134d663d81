/*
 * Entry screen that opens the Mainlaw notice screen for a result on the first launch only. On
 * later launches, or once that screen returns, it shows the splash layout and posts SplashRunnable
 * to run after 1000 ms. The first launch is tracked by the is_first_install flag in the "pref"
 * SharedPreferences.
 */
package com.briderio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class splash extends Activity {

    private Handler handler = new Handler();
    String logTag = "splash";
    String param1;
    String param2;
    String param5;
    String param6;

    private void showSplash() { //스플레시 보여줌

        setContentView(R.layout.splash);
        Log.d(logTag, "go()");
        // Posted on this activity's Handler, so SplashRunnable runs on the main thread about one
        // second later.
        handler.postDelayed(new SplashRunnable(this), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 법적고지 결과 받음
        if (requestCode == 5) {
            // RESULT_OK and RESULT_CANCELED both lead to the splash, so the notice result doesn't
            // block startup; any other result code shows nothing.
            if (resultCode == RESULT_OK) {
                String getData = intent.getStringExtra("result");

                showSplash();
            }
            if (resultCode == RESULT_CANCELED) {

                showSplash();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = pref.edit();
        boolean lawAgree = pref.getBoolean("law_agree", false);
        boolean isFirstInstall = pref.getBoolean("is_first_install", true);
        if (isFirstInstall == true) {
            // The flag is cleared before Mainlaw starts, so if the process ends while the notice
            // is open, the next launch skips it.
            prefsEditor.putBoolean("is_first_install", false);
            prefsEditor.commit();
            Intent intent = new Intent(this, Mainlaw.class); // 법적고지 화면
            Log.d(logTag, "MAIN LAW");
            startActivityForResult(intent, 5); // 법적고지 결과를 받음
        } else {
            // 처음 설치 아닐경우
            prefsEditor.putBoolean("is_first_install", false);
            prefsEditor.commit();
            Log.d(logTag, "law passed");
            // 메인 인트로 스플레쉬
            showSplash();
        }
    }


}
