/*
 * Covers the start path: the splash screen, the Mainlaw legal notice and its WebView bridge, the
 * permission_start gate with PermissionsActivity, and the package receiver. Robolectric records
 * started activities without running them. Each test therefore takes the started intent from a
 * shadow, builds the target itself, and feeds results back with receiveResult or
 * callOnActivityResult. The main looper is advanced with idle or idleFor so that delayed starts
 * run. The shared "pref" preferences hold is_first_install, law_agree and Android_id, which the
 * assertions read.
 */
package com.briderio.app;

import static com.briderio.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 1 to 4, 20 and 21: the start, the legal notice, the permission gate and the receivers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The app's own preference file, so assertions read what the activities stored.
     */
    private final SharedPreferences pref = app().getSharedPreferences("pref", 0);

    @Before
    public void setAndroidId() {
        // Android_id is expected to be stored as "device-1", so the setting must exist before any
        // activity starts.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /**
     * Peeking leaves the for-result intent queued, so a later getNextStartedActivityForResult can
     * still return it for receiveResult.
     */
    private Mainlaw openNotice(splash splashScreen) {
        Intent notice = shadowOf(splashScreen).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Mainlaw.class, notice).setup().get();
    }

    /**
     * Mainlaw registers its bridge under "Android". Tests fetch it from the shadow and call it as
     * page script would.
     */
    private Mainlaw.AndroidBridge bridge(Mainlaw notice) {
        WebView webView = notice.findViewById(R.id.webView_law);
        return (Mainlaw.AndroidBridge) shadowWeb(webView).getJavascriptInterface("Android");
    }

    @Test
    public void firstLaunchShowsTheLegalNotice() {
        splash splashScreen = Robolectric.buildActivity(splash.class).setup().get();
        // The notice is requested with request code 5.
        assertEquals(5, shadowOf(splashScreen).peekNextStartedActivityForResult().requestCode);

        Mainlaw notice = openNotice(splashScreen);
        WebView webView = notice.findViewById(R.id.webView_law);
        ShadowWebView shadow = shadowWeb(webView);
        // The notice loads lawurl with both custom clients and sets its title. By then
        // is_first_install is already false.
        assertEquals(notice.getString(R.string.lawurl), shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebChromeClient() instanceof MainWebViewHelper);
        assertTrue(shadow.getWebViewClient() instanceof MainlawWebViewClient);
        assertEquals("Briderio", notice.getSupportActionBar().getTitle());
        assertFalse(pref.getBoolean("is_first_install", true));
    }

    @Test
    public void agreeingSavesTheAnswerAndOpensTheMainScreen() {
        splash splashScreen = Robolectric.buildActivity(splash.class).setup().get();
        Mainlaw notice = openNotice(splashScreen);
        // "agree" saves law_agree true and finishes with RESULT_OK.
        bridge(notice).select_tag_excute("agree");
        assertTrue(pref.getBoolean("law_agree", false));
        assertTrue(notice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());

        // Splash gets the result by hand. After one second of looper time it has started
        // MainActivity.
        shadowOf(splashScreen).receiveResult(shadowOf(splashScreen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(notice).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarts(MainActivity.class, nextStarted(splashScreen));
    }

    @Test
    public void noticeAnswers() {
        splash splashScreen = Robolectric.buildActivity(splash.class).setup().get();
        Mainlaw notice = openNotice(splashScreen);
        // An unknown answer keeps the notice open and writes no law_agree key.
        bridge(notice).select_tag_excute("maybe");
        assertFalse(notice.isFinishing());
        assertFalse(pref.contains("law_agree"));

        bridge(notice).showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // "deny" saves law_agree false and finishes with RESULT_CANCELED.
        bridge(notice).select_tag_excute("deny");
        assertFalse(pref.getBoolean("law_agree", true));
        assertTrue(notice.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(notice).getResultCode());

        // A refusal still leads on to MainActivity.
        shadowOf(splashScreen).receiveResult(shadowOf(splashScreen).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarts(MainActivity.class, nextStarted(splashScreen));
    }

    @Test
    public void laterLaunchesSkipTheNoticeAndHandOnTheLink() {
        // With is_first_install false, splash asks for no notice.
        pref.edit().putBoolean("is_first_install", false).commit();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("briderio://open?param1=a&param2=b&param5=c&param6=d"));
        splash splashScreen = Robolectric.buildActivity(splash.class, link).setup().get();
        assertNull(shadowOf(splashScreen).peekNextStartedActivityForResult());

        // MainActivity is not started at 900 ms but is by 1000 ms, so the delay falls in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splashScreen).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = nextStarted(splashScreen);
        assertStarts(MainActivity.class, main);
        // Each of param1, param2, param5 and param6 from the link's query becomes an extra of the
        // same name.
        assertEquals("a", main.getStringExtra("param1"));
        assertEquals("b", main.getStringExtra("param2"));
        assertEquals("c", main.getStringExtra("param5"));
        assertEquals("d", main.getStringExtra("param6"));
        assertEquals("device-1", pref.getString("Android_id", null));
        assertTrue(splashScreen.isFinishing());
    }

    /**
     * Takes the gate's for-result intent off the queue and builds PermissionsActivity from it.
     */
    private PermissionsActivity openPermissionRequest(permission_start gate) {
        Intent request = shadowOf(gate).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
    }

    @Test
    public void permissionGateOpensTheMainScreenOnceGranted() {
        // Before any grant, MainActivity hands off to permission_start.
        assertStarts(permission_start.class, nextStarted(
                Robolectric.buildActivity(MainActivity.class).setup().get()));

        permission_start gate = Robolectric.buildActivity(permission_start.class).setup().get();
        PermissionsActivity request = openPermissionRequest(gate);
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        // Four permissions are asked in one request.
        assertEquals(4, asked.length);

        // Grants them in the shadow application, then reports all four as granted (0).
        TestSupport.grantPermissions();
        request.onRequestPermissionsResult(0, asked, new int[]{0, 0, 0, 0});
        assertTrue(request.isFinishing());
        // Passing the request's result back makes the gate store Android_id, start MainActivity
        // and finish.
        shadowOf(gate).callOnActivityResult(0, shadowOf(request).getResultCode(), null);
        assertEquals("device-1", pref.getString("Android_id", null));
        assertStarts(MainActivity.class, nextStarted(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void refusedPermissionsShowHelpWithQuitAndSettings() {
        permission_start gate = Robolectric.buildActivity(permission_start.class).setup().get();
        PermissionsActivity request = openPermissionRequest(gate);
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        // One denial among the four is enough to bring up the help dialog.
        request.onRequestPermissionsResult(0, asked, new int[]{0, PackageManager.PERMISSION_DENIED, 0, 0});

        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // Clears that queued intent so the next nextStarted sees the settings intent.
        nextStarted(request); // the system's permission request
        // The positive button opens this package's application details settings.
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted(request);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.briderio.app", settings.getDataString());

        // The negative button finishes the request with result code 1.
        help.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(request).getResultCode());
        assertTrue(request.isFinishing());
        // Given code 1, the gate finishes and starts a new PermissionsActivity.
        shadowOf(gate).callOnActivityResult(0, 1, null);
        assertTrue(gate.isFinishing());
        assertStarts(PermissionsActivity.class, nextStarted(gate));
        assertNull(nextStarted(gate)); // no main screen
    }

    @Test
    public void packageEventsAreLogged() {
        // the system delivers these to the receiver that the manifest registers
        BroadcastReceiver receiver = shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED)).get(0);
        // The receiver logs the package name from each intent's data URI, with ADDED or REMOVED to
        // match the action.
        receiver.onReceive(app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.one")));
        receiver.onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.two")));
        String log = ShadowLog.getLogs().toString();
        assertTrue(log.contains("Package ADDED : org.example.one"));
        assertTrue(log.contains("Package REMOVED : org.example.two"));
    }

    @Test
    public void noticeVideoGoesFullScreenAndBackAndAlertsAreConfirmed() {
        // Built without an intent, since the chrome client is all that is exercised.
        Mainlaw notice = Robolectric.buildActivity(Mainlaw.class).setup().get();
        WebView webView = notice.findViewById(R.id.webView_law);
        WebChromeClient chrome = shadowWeb(webView).getWebChromeClient();
        ViewGroup decor = (ViewGroup) notice.getWindow().getDecorView();
        int children = decor.getChildCount();
        boolean[] hidden = {false};

        // Showing a custom view adds one child to the decor view and lets the screen follow the
        // sensor.
        chrome.onShowCustomView(new View(notice), () -> hidden[0] = true);
        assertEquals(children + 1, decor.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, notice.getRequestedOrientation());
        // Hiding it removes that child, calls the given callback and resets orientation to
        // unspecified.
        chrome.onHideCustomView();
        assertEquals(children, decor.getChildCount());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, notice.getRequestedOrientation());

        TestSupport.PageResult alert = new TestSupport.PageResult();
        // The chrome client confirms a page alert instead of showing it, so the recorded answer is
        // TRUE.
        chrome.onJsAlert(webView, "", "hi", alert.result);
        assertEquals(Boolean.TRUE, alert.answer());
    }
}
