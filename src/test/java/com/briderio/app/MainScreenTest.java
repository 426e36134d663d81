package com.briderio.app;

import static com.briderio.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 5 to 13: the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Each test starts as a new process does; Robolectric keeps the app's statics between tests. */
    @Before
    public void newProcess() {
        MainActivity.clearHistoryFlag = false;
        MainActivity.popupCount = 0;
    }

    private static WebViewClient client() {
        return shadowWeb(MainActivity.mainWebView).getWebViewClient();
    }

    private static WebChromeClient chrome() {
        return shadowWeb(MainActivity.mainWebView).getWebChromeClient();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** What an HTTP login request was answered. */
    static class Login extends HttpAuthHandler {
        String user;
        boolean cancelled;

        @Override
        public boolean useHttpAuthUsernamePassword() {
            return true;
        }

        @Override
        public void proceed(String username, String password) {
            user = username + ":" + password;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /** The web engine's store of HTTP login credentials. */
    static class CredentialWebView extends WebView {
        final Map<String, String[]> saved = new HashMap<>();

        CredentialWebView(Activity activity) {
            super(activity);
        }

        @Override
        public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
            saved.put(host + realm, new String[]{username, password});
        }

        @Override
        public String[] getHttpAuthUsernamePassword(String host, String realm) {
            return saved.get(host + realm);
        }
    }

    @Test
    public void mainPageLoadsRefreshesAndClearsHistoryForHandedInLinks() throws Exception {
        MainActivity activity = startMain(new Intent());
        WebView web = MainActivity.mainWebView;
        assertEquals("http://localhost:8080", lastUrl(web));
        assertSame(activity, MainActivity.activity);

        client().onPageStarted(web, "http://localhost:8080/a", null);
        assertTrue(activity.swipeLayout.isRefreshing());
        assertEquals("http://localhost:8080/a", MainActivity.savedUrl);
        client().onPageFinished(web, "http://localhost:8080/a");
        assertFalse(activity.swipeLayout.isRefreshing());
        assertFalse(shadowWeb(web).wasClearHistoryCalled());

        // a pull on the swipe layout reaches its refresh listener
        java.lang.reflect.Field listener = activity.swipeLayout.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((ReloadListener) listener.get(activity.swipeLayout)).onRefresh();
        assertEquals(1, shadowWeb(web).getReloadInvocations());

        activity.onNewIntent(new Intent().putExtra("url", "http://localhost:8080/news"));
        await(() -> "http://localhost:8080/news".equals(lastUrl(web)));
        client().onPageFinished(web, "http://localhost:8080/news");
        idle();
        assertTrue(shadowWeb(web).wasClearHistoryCalled());
        assertFalse(MainActivity.clearHistoryFlag);
    }

    @Test
    public void linksFromTheBoxOrALaunchLoadInTheMainPage() {
        startMain(new Intent().putExtra("param1", "http://localhost:8080/box"));
        assertEquals("http://localhost:8080/box", lastUrl(MainActivity.mainWebView));
        assertTrue(MainActivity.clearHistoryFlag);
    }

    @Test
    public void linkRouting() {
        MainActivity activity = startMain(new Intent());
        WebView web = MainActivity.mainWebView;
        for (String url : new String[]{"tel:0101234", "sms:0101234", "http://localhost:8080/android_outlink?u=1",
                "http://localhost:8080/?android_outlink=1", "https://media.example/donate"}) {
            assertTrue(url, client().shouldOverrideUrlLoading(web, url));
            Intent out = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(url, out.getDataString());
        }
        assertTrue(client().shouldOverrideUrlLoading(web, "http://localhost:8080/no_cache/page"));
        assertTrue(shadowWeb(web).wasClearCacheCalled());
        assertEquals("http://localhost:8080/no_cache/page", lastUrl(web));

        assertTrue(client().shouldOverrideUrlLoading(web, "http://localhost:8080/board"));
        assertEquals("http://localhost:8080/board", lastUrl(web));
        assertNull(nextStarted(activity));
    }

    @Test
    public void networkErrorDialogClosesTheApp() {
        MainActivity activity = startMain(new Intent());
        client().onReceivedError(MainActivity.mainWebView, WebViewClient.ERROR_AUTHENTICATION, "", "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client().onReceivedError(MainActivity.mainWebView, WebViewClient.ERROR_HOST_LOOKUP, "", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** The client that meets an SSL error: the main page's, or a popup's. */
    private static WebViewClient sslClient(MainActivity activity, boolean inPopup) {
        return inPopup ? shadowWeb(openPopup(activity)).getWebViewClient() : client();
    }

    @Test
    public void sslErrorAnswersCancelTheLoadAndCloseButBackOnlyCancels() {
        for (boolean inPopup : new boolean[]{false, true}) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                MainActivity activity = startMain(new Intent());
                SslErrorHandler handler = new SslErrorHandler() { };
                sslClient(activity, inPopup).onReceivedSslError(MainActivity.mainWebView, handler, null);
                click(ShadowAlertDialog.getLatestAlertDialog(), which);
                assertTrue(shadowOf(handler).wasCancelCalled());
                assertFalse(shadowOf(handler).wasProceedCalled());
                assertTrue(activity.isFinishing());
            }
            MainActivity activity = startMain(new Intent());
            SslErrorHandler handler = new SslErrorHandler() { };
            sslClient(activity, inPopup).onReceivedSslError(MainActivity.mainWebView, handler, null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(shadowOf(handler).wasCancelCalled());
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void httpLoginAsksThenReusesSavedCredentials() {
        MainActivity activity = startMain(new Intent());
        CredentialWebView web = new CredentialWebView(activity);
        Login first = new Login();
        client().onReceivedHttpAuthRequest(web, first, "localhost", "members");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username_inputed)).setText("kim");
        ((EditText) dialog.findViewById(R.id.userpass_inputed)).setText("secret");
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("kim:secret", first.user);

        Login second = new Login();
        client().onReceivedHttpAuthRequest(web, second, "localhost", "members");
        assertEquals("kim:secret", second.user);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        Login other = new Login();
        client().onReceivedHttpAuthRequest(web, other, "localhost", "admin");
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(other.cancelled);
        assertNull(other.user);
    }

    /** Asks the main page's chrome client for a new window, as the engine does. */
    private static WebView openPopup(MainActivity activity) {
        WebView.WebViewTransport transport = MainActivity.mainWebView.new WebViewTransport();
        Message message = new Handler(Looper.getMainLooper()).obtainMessage(0, transport);
        assertTrue(chrome().onCreateWindow(MainActivity.mainWebView, false, true, message));
        idle();
        assertNotNull(transport.getWebView());
        return transport.getWebView();
    }

    @Test
    public void popupOpensOverTheMainPageAndCloses() {
        MainActivity activity = startMain(new Intent());
        WebView popup = openPopup(activity);
        assertSame(activity.popupWebView, popup);
        assertSame(activity.popupLayout, popup.getParent());
        assertSame(activity.rootFrame, activity.popupLayout.getParent());
        assertEquals(View.GONE, MainActivity.mainWebView.getVisibility());
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        assertEquals(1, MainActivity.popupCount);

        WebViewClient popupClient = shadowWeb(popup).getWebViewClient();
        popupClient.onPageStarted(popup, "http://localhost:8080/p", null);
        assertEquals(View.VISIBLE, MainActivity.progressBar.getVisibility());
        popupClient.onPageFinished(popup, "http://localhost:8080/p");
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());

        activity.closeButton.performClick();
        assertNull(activity.popupWebView);
        assertNull(activity.popupLayout.getParent());
        assertEquals(View.VISIBLE, MainActivity.mainWebView.getVisibility());
        assertEquals(View.GONE, activity.closeButton.getVisibility());
        // an alert from the closed popup's page is answered at once
        TestSupport.PageResult late = new TestSupport.PageResult();
        shadowWeb(popup).getWebChromeClient().onJsAlert(popup, "", "bye", late.result);
        assertEquals(Boolean.TRUE, late.answer());

        // window.close() animates the popup away
        popup = openPopup(activity);
        shadowWeb(popup).getWebChromeClient().onCloseWindow(popup);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.popupWebView);
        assertTrue(shadowWeb(popup).wasDestroyCalled());
    }

    @Test
    public void popupLinkRouting() {
        MainActivity activity = startMain(new Intent());
        WebView popup = openPopup(activity);
        WebViewClient popupClient = shadowWeb(popup).getWebViewClient();

        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "http://localhost:8080/next"));
        assertEquals("http://localhost:8080/next", lastUrl(popup));
        assertNull(nextStarted(activity));

        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "mailto:a@example.org"));
        assertEquals("mailto:a@example.org", nextStarted(activity).getDataString());

        // an intent: link whose app is missing opens its store page
        assertTrue(popupClient.shouldOverrideUrlLoading(popup,
                "intent://scan/#Intent;scheme=zxing;package=org.example.scanner;end"));
        assertEquals("market://details?id=org.example.scanner", nextStarted(activity).getDataString());

        popupClient.onPageStarted(popup, "http://localhost:8080/app.apk", null);
        assertEquals("http://localhost:8080/app.apk", nextStarted(activity).getDataString());

        popupClient.onPageStarted(popup, "rtsp://localhost/stream", null);
        assertEquals("rtsp://localhost/stream", shadowOf(app()).getNextStartedActivity().getDataString());
        assertSame(popup, activity.popupWebView);

        popupClient.onPageStarted(popup, "bandapp://share", null);
        assertEquals("bandapp://share", shadowOf(app()).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.popupWebView);
    }

    @Test
    public void pageAndPopupAlertAndConfirmDialogs() {
        WebView popup = openPopup(startMain(new Intent()));
        for (WebChromeClient chrome : new WebChromeClient[]{chrome(), shadowWeb(popup).getWebChromeClient()}) {
            TestSupport.PageResult alert = new TestSupport.PageResult();
            TestSupport.PageResult yes = new TestSupport.PageResult();
            TestSupport.PageResult no = new TestSupport.PageResult();
            assertTrue(chrome.onJsAlert(popup, "", "saved", alert.result));
            assertNull(alert.answer());
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            chrome.onJsConfirm(popup, "", "delete?", yes.result);
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            chrome.onJsConfirm(popup, "", "delete?", no.result);
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
            assertEquals(Boolean.TRUE, alert.answer());
            assertEquals(Boolean.TRUE, yes.answer());
            assertEquals(Boolean.FALSE, no.answer());
        }
    }

    @Test
    public void newWindowLinksOpenInTheBrowser() {
        // the engine answers requestFocusNodeHref with the link's address
        WebView page = new WebView(startMain(new Intent())) {
            @Override
            public void requestFocusNodeHref(Message hrefMsg) {
                hrefMsg.getData().putString("url", "http://localhost:8080/out");
                hrefMsg.sendToTarget();
            }
        };
        shadowWeb(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, ""));
        assertFalse(chrome().onCreateWindow(page, false, true, null));
        idle();
        assertEquals("http://localhost:8080/out", shadowOf(app()).getNextStartedActivity().getDataString());
        assertEquals(0, MainActivity.popupCount);
    }

    @Test
    public void uploadReturnsTheChosenFileOrNothing() {
        MainActivity activity = startMain(new Intent());
        Uri[][] received = new Uri[1][];
        assertTrue(chrome().onShowFileChooser(MainActivity.mainWebView, value -> received[0] = value, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0][0]);
        assertNull(activity.filePathCallbackLollipop);

        boolean[] cancelled = {false};
        chrome().onShowFileChooser(MainActivity.mainWebView, value -> cancelled[0] = value == null, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void downloadsAreQueuedAndTheirEndIsShown() {
        MainActivity activity = startMain(new Intent());
        WebView popup = openPopup(activity);
        shadowWeb(MainActivity.mainWebView).getDownloadListener().onDownloadStart(
                "http://localhost:8080/files/report.txt", "agent/1", "attachment; filename=report.txt", "text/plain", 10);
        shadowWeb(popup).getDownloadListener().onDownloadStart(
                "http://localhost:8080/files/photo.JPG", "agent/2", "", "image/jpeg", 10);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
        assertEquals(2, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest first = shadowOf(downloads.getRequest(0));
        assertEquals("report.txt", first.getTitle().toString());
        assertEquals("text/plain", first.getMimeType().toString());
        assertTrue(first.getRequestHeaders().contains(Pair.create("User-Agent", "agent/1")));
        assertEquals("image/jpeg", shadowOf(downloads.getRequest(1)).getMimeType().toString());
        assertEquals("jpg", activity.downloadExtension);

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertEquals(activity.getString(R.string.download_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, nextStarted(activity).getAction());
    }

    @Test
    public void pageBridgeActsOnTheScreenAndThePage() {
        app().getSharedPreferences("pref", 0).edit().putString("Android_id", "device-1").putString("token", "tok-1").commit();
        MainActivity activity = startMain(new Intent());
        MainActivity.JsBridge bridge = (MainActivity.JsBridge) shadowWeb(MainActivity.mainWebView).getJavascriptInterface("Android");
        bridge.show_view();
        assertEquals(View.VISIBLE, MainActivity.progressBar.getVisibility());
        bridge.hide_view();
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
        bridge.check_value();
        assertEquals("javascript:check_value(this)", lastUrl(MainActivity.mainWebView));
        bridge.get_value();
        assertEquals("javascript:set_value('','','device-1','tok-1')", lastUrl(MainActivity.mainWebView));
        bridge.app_finish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackThenAsksBeforeLeaving() {
        MainActivity activity = startMain(new Intent());
        openPopup(activity);
        activity.onBackPressed();
        assertNull(activity.popupWebView);

        shadowWeb(MainActivity.mainWebView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWeb(MainActivity.mainWebView).getGoBackInvocations());

        shadowWeb(MainActivity.mainWebView).setCanGoBack(false);
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.close).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.hello).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutRunsThePageLogoutThenCloses() {
        MainActivity activity = startMain(new Intent());
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:app.logout()", lastUrl(MainActivity.mainWebView));
        await(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(activity.isFinishing());

        MainActivity other = startMain(new Intent());
        other.onOptionsItemSelected(new RoboMenuItem(1));
        assertStarts(SettingActivity.class, nextStarted(other));
        other.onOptionsItemSelected(new RoboMenuItem(2));
        assertStarts(Received_listviewActivity.class, nextStarted(other));
    }
}
