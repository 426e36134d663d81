package com.briderio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app from its launcher with Robolectric as the device ({@code mvn -q test -Dtest=LaunchApp}):
 * it starts each screen the app asks for, hands back results, lets posted delays run, prints each
 * screen, and stops where a screen waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        Activity current = start(intent.setClassName(launcher.packageName, launcher.name));
        // screens waiting for a result, with the request each made
        Deque<Object[]> callers = new ArrayDeque<>();
        while (true) {
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            String name = current.getClass().getSimpleName();
            if (next != null && next.intent.getComponent() != null
                    && app.getPackageName().equals(next.intent.getComponent().getPackageName())) {
                if (next.requestCode >= 0) {
                    callers.push(new Object[]{current, next.intent});
                }
                current = start(next.intent);
            } else if (current.isFinishing() && !callers.isEmpty()) {
                System.out.println("-- " + name + " hands back result " + shadowOf(current).getResultCode());
                Object[] caller = callers.pop();
                shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
                        shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                current = (Activity) caller[0];
                settle();
            } else {
                if (next != null) {
                    System.out.println("-- " + name + " asks the system: " + next.intent.getAction());
                }
                System.out.println("-- " + name + (current.isFinishing() ? " closed" : " waits for the user"));
                return;
            }
        }
    }

    /** Two seconds of the device's time, with real time for background work. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        System.out.println("== " + activity.getClass().getSimpleName() + " (title: " + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
        return activity;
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
