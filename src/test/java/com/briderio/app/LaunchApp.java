package com.briderio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app from its launcher, with Robolectric as the device: run with
 * {@code mvn -q test -Dtest=LaunchApp}. It starts each screen the app asks for, hands back results
 * and lets posted delays run, prints each screen, and stops where a screen waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        Map<Activity, ShadowActivity.IntentForResult> callers = new HashMap<>();
        Map<Activity, Activity> callerOf = new HashMap<>();
        Set<Activity> shown = new HashSet<>();
        Activity current = start(intent);
        while (true) {
            // two seconds of the device's time, with real time for background work
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            if (shown.add(current)) {
                System.out.println("== " + name(current) + " (title: " + current.getTitle() + ")");
                print(current.getWindow().getDecorView());
            }
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && app.getPackageName().equals(next.intent.getComponent().getPackageName())) {
                Activity started = start(next.intent);
                if (next.requestCode >= 0) {
                    callers.put(started, next);
                    callerOf.put(started, current);
                }
                current = started;
            } else if (current.isFinishing() && callerOf.containsKey(current)) {
                ShadowActivity.IntentForResult request = callers.get(current);
                Activity caller = callerOf.get(current);
                System.out.println("-- " + name(current) + " hands back result " + shadowOf(current).getResultCode());
                shadowOf(caller).receiveResult(request.intent, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                current = caller;
            } else {
                if (next != null) {
                    System.out.println("-- " + name(current) + " asks the system: " + next.intent.getAction());
                }
                System.out.println(current.isFinishing() ? "-- " + name(current) + " closed"
                        : "-- " + name(current) + " waits for the user");
                return;
            }
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("   page: " + ((ShadowWebView) shadowOf(view)).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
