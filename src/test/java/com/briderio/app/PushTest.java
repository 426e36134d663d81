/*
 * Drives the push features under Robolectric: token refresh, registration with a local site on
 * port 8080, delivery of messages to the messaging service, the message popup, the message box and
 * the push settings screen. Every test reads back what the app wrote to the shared "pref"
 * preferences and to the MONEYBOOK table in MoneyBook.db, so these two stores are the checked
 * state. TestSupport supplies the helpers: app, startMain, await, nextStarted, assertStarts, and
 * LocalServer, which serves fixed bytes and queues each request's path and query. A fixed
 * ANDROID_ID is set before each test so that device-id strings are predictable.
 */
package com.briderio.app;

import static com.briderio.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.jobdispatcher.JobService;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 to 19: push messages, their popup, the message box and the push settings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The same file name the app writes to, so assertions see exactly what the app stored.
     */
    private final SharedPreferences pref = app().getSharedPreferences("pref", 0);

    @Before
    public void setAndroidId() {
        // The registration query and the Android_id preference are expected to read "device-1", so
        // the setting must exist before any activity or service starts.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /**
     * Encodes a blank 4x4 bitmap as PNG so the image servers return bytes that really decode,
     * letting tests wait until an ImageView gets a drawable.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void tokenIsStoredShownAndNewsSubscribed() {
        // Starting the instance-ID service runs its refresh path. The token it stores under
        // "token" must equal the one FirebaseInstanceId returns on the next line.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, pref.getString("token", null));
        assertTrue(pref.getBoolean("token_refreshed", false));

        // The token button toasts the token behind a fixed prefix, and the subscribe button toasts
        // msg_subscribed.
        MainActivity activity = startMain(new Intent());
        activity.findViewById(R.id.show_token_button).performClick();
        assertEquals("InstanceID Token: " + token, ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.subscribe_button).performClick();
        assertEquals(activity.getString(R.string.msg_subscribed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Seeds token, Android_id and law_agree, starts MainActivity with a site server bound to port
     * 8080, then alternately drains the main looper and polls the request queue. It makes at most
     * 500 rounds of 20 ms, about ten seconds, and returns the first request seen, or null.
     * Try-with-resources closes the server, which frees port 8080 for the next call.
     */
    private String registrationFor(boolean lawAgree) throws Exception {
        pref.edit().putString("token", "tok-1").putString("Android_id", "device-1").putBoolean("law_agree", lawAgree).commit();
        try (TestSupport.LocalServer site = new TestSupport.LocalServer(8080, new byte[0])) {
            startMain(new Intent());
            String query = null;
            for (int i = 0; i < 500 && query == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                query = site.queries.poll(20, TimeUnit.MILLISECONDS);
            }
            return query;
        }
    }

    @Test
    public void storedTokenIsRegisteredWithTheSite() throws Exception {
        // With law_agree true, the query carries the token as regid, "device-1" as both
        // Str_MyPhoneNumber and Android_id, index=1 and alram=1.
        assertEquals("/regist.php?regid=tok-1&Str_MyPhoneNumber=device-1&index=1&Android_id=device-1&alram=1",
                registrationFor(true));
        // After registering, the token is also kept under "regid".
        assertEquals("tok-1", pref.getString("regid", null));
        // A second run with law_agree false must end in alram=0 instead.
        assertTrue(registrationFor(false).endsWith("&alram=0"));
    }

    /**
     * Builds the messaging service with the message, adds a "from" sender, and hands the message
     * over through onStartCommand.
     */
    private MyFirebaseMessagingService receive(Intent message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class,
                message.putExtra("from", "sender-1")).create().get();
        service.onStartCommand(message, 0, 1);
        return service;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Opens MoneyBook.db at version 1 and counts every MONEYBOOK row, which tells whether a push
     * was kept for the message box.
     */
    private static int storedMessages() {
        return new MoneybookDbHelper(app(), "MoneyBook.db", null, 1).getReadableDatabase()
                .rawQuery("SELECT * FROM MONEYBOOK", null).getCount();
    }

    @Test
    public void pictureMessageIsStoredNotifiedAndOpensThePopup() throws Exception {
        try (TestSupport.LocalServer images = new TestSupport.LocalServer(0, png())) {
            String image = images.url("/push.png");
            // arg2 "1" with a file_url is stored even though ad_push_value is unset, unlike the
            // arg2 "0" messages in the next test.
            receive(new Intent().putExtra("title", "새 소식").putExtra("message", "본문").putExtra("url", "http://localhost:8080/news")
                    .putExtra("file_url", image).putExtra("arg1", "a1").putExtra("arg2", "1"));
            // Waits for exactly one notification before checking anything the service saved.
            await(() -> shadowOf(notifications()).size() == 1);

            // The title goes to "subject", the picture to "imgUrl", msg_count rises from 0 to 1,
            // and one row is saved.
            assertEquals("새 소식", pref.getString("subject", null));
            assertEquals(image, pref.getString("imgUrl", null));
            assertEquals(1, pref.getInt("msg_count", 0));
            assertEquals(1, storedMessages());

            // The first broadcast is a badge update carrying msg_count (1) and naming splash as
            // its class.
            Intent badge = shadowOf(app()).getBroadcastIntents().get(0);
            assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
            assertEquals(1, badge.getIntExtra("badge_count", 0));
            assertEquals(splash.class.getName(), badge.getStringExtra("badge_count_class_name"));

            // The service also starts MyJobService tagged "my-job-tag". Running that job shows
            // that it stops itself.
            Intent job = shadowOf(app()).getNextStartedService();
            assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
            assertEquals("my-job-tag", job.getStringExtra("tag"));
            JobService jobService = Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1).get();
            assertTrue(shadowOf(jobService).isStoppedBySelf());

            // A picture message uses BigPictureStyle with the title as big title. Tapping it opens
            // MainActivity with url and file_url, and the popup activity is started right away.
            Notification note = shadowOf(notifications()).getAllNotifications().get(0);
            assertEquals("android.app.Notification$BigPictureStyle", note.extras.getString(Notification.EXTRA_TEMPLATE));
            assertEquals("새 소식", note.extras.getString(Notification.EXTRA_TITLE_BIG));
            Intent open = shadowOf(note.contentIntent).getSavedIntent();
            assertStarts(MainActivity.class, open);
            assertEquals("http://localhost:8080/news", open.getStringExtra("url"));
            assertEquals(image, open.getStringExtra("file_url"));
            assertStarts(message_popup_Activity.class, shadowOf(app()).getNextStartedActivity());
        }
    }

    @Test
    public void textMessagesAndAdsStoredOnlyWhenAgreed() {
        receive(new Intent().putExtra("title", "광고 안내").putExtra("message", "할인").putExtra("arg2", "0"));
        await(() -> shadowOf(notifications()).size() == 1);
        Notification note = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("android.app.Notification$BigTextStyle", note.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("할인", note.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(0, storedMessages());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Once ad_push_value is true, the same message is stored. msg_count reaches 2 because both
        // messages were counted.
        pref.edit().putBoolean("ad_push_value", true).commit();
        receive(new Intent().putExtra("title", "광고 안내").putExtra("message", "할인").putExtra("arg2", "0"));
        await(() -> shadowOf(notifications()).size() == 2);
        assertEquals(1, storedMessages());
        assertEquals(2, pref.getInt("msg_count", 0));
        // This message had no file_url, so the recent HTML holds no img tag.
        assertFalse(new MoneybookDbHelper(app(), "MoneyBook.db", null, 1).getRecentHtml().contains("<img"));

        // no title, message or arg2, and the picture cannot be fetched: notified all the same
        receive(new Intent().putExtra("file_url", "http://localhost:8080/x.png"));
        await(() -> shadowOf(notifications()).size() == 3);
    }

    /**
     * Writes the preference keys whose values the popup shows, with "p_messsage" spelled as the
     * app spells it. Building through setup leaves the dialog already showing.
     */
    private message_popup_Activity openPopup(String image) {
        pref.edit().putString("p_messsage", "본문").putString("subject", "제목").putString("weblink", "http://localhost:8080/news")
                .putString("imgUrl", image).putString("arg1", "a1").commit();
        return Robolectric.buildActivity(message_popup_Activity.class).setup().get();
    }

    @Test
    public void messagePopupShowsTheMessageAndOpensItsLink() throws Exception {
        try (TestSupport.LocalServer images = new TestSupport.LocalServer(0, png())) {
            String image = images.url("/push.png");
            message_popup_Activity popup = openPopup(image);
            // The dialog is a field of the activity, so its views are reached through it rather
            // than through the activity.
            Dialog dialog = popup.dialog;
            assertTrue(dialog.isShowing());
            assertEquals("제목", ((TextView) dialog.findViewById(R.id.tv_subject)).getText().toString());
            assertEquals("본문", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
            assertEquals("http://localhost:8080/news", ((TextView) dialog.findViewById(R.id.tv_weblink)).getText().toString());
            ImageView img = dialog.findViewById(R.id.img);
            // The picture loads in the background, so the test waits for a drawable before
            // clicking.
            await(() -> img.getDrawable() != null);

            // Clicking the picture starts an intent whose data is the image URL.
            img.performClick();
            assertEquals(image, nextStarted(popup).getDataString());

            // The hello button opens MainActivity with weblink as url, subject as title,
            // p_messsage as message, arg1, and imgUrl as file_url, then finishes the popup.
            dialog.findViewById(R.id.hello).performClick();
            Intent main = nextStarted(popup);
            assertStarts(MainActivity.class, main);
            assertEquals("http://localhost:8080/news", main.getStringExtra("url"));
            assertEquals("제목", main.getStringExtra("title"));
            assertEquals("본문", main.getStringExtra("message"));
            assertEquals("a1", main.getStringExtra("arg1"));
            assertEquals(image, main.getStringExtra("file_url"));
            assertTrue(popup.isFinishing());
        }
        // With no picture, close finishes the popup and starts nothing.
        message_popup_Activity popup = openPopup(null);
        popup.dialog.findViewById(R.id.close).performClick();
        assertTrue(popup.isFinishing());
        assertNull(nextStarted(popup));
    }

    @Test
    public void messageBoxListsTheLastTenAndReturnsToTheLink() throws Exception {
        MoneybookDbHelper db = new MoneybookDbHelper(app(), "MoneyBook.db", null, 1);
        // The oldest of eleven rows. With ten newer rows after it, its title "first" must drop out
        // of the ten the box lists.
        db.saveArticle("oldest", "first", null, "http://localhost:8080/0", "");
        for (int i = 1; i <= 10; i++) {
            db.saveArticle("message" + i, "title" + i, "http://localhost:8080/i" + i, "http://localhost:8080/" + i, "");
        }
        try (TestSupport.LocalServer images = new TestSupport.LocalServer(0, png())) {
            String image = images.url("/box.png");
            Intent open = new Intent(app(), Received_listviewActivity.class).putExtra("msg", "본문")
                    .putExtra("title", "제목").putExtra("weblink", "http://localhost:8080/news").putExtra("imgUrl", image);
            ActivityController<Received_listviewActivity> controller = Robolectric.buildActivity(Received_listviewActivity.class, open).setup();
            Received_listviewActivity box = controller.get();
            String text = ((TextView) box.findViewById(R.id.result)).getText().toString();
            assertTrue(text.contains("title10") && text.contains("http://localhost:8080/1"));
            assertFalse(text.contains("first"));
            // The box fetches its picture with a literal "?null" query, pinned here as sent.
            assertEquals("/box.png?null", images.queries.poll(10, TimeUnit.SECONDS));

            // The window flags are applied from posted work, so the looper is drained before the
            // exact flag value is compared.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4871, box.getWindow().getDecorView().getSystemUiVisibility());

            ImageView picture = (ImageView) box.findViewById(R.id.image);
            await(() -> picture.getDrawable() != null);
            picture.performClick();
            assertEquals(image, nextStarted(box).getDataString());

            // Tearing the box down starts MainActivity with the weblink as param1.
            controller.pause().stop().destroy();
            Intent main = nextStarted(box);
            assertStarts(MainActivity.class, main);
            assertEquals("http://localhost:8080/news", main.getStringExtra("param1"));
        }
    }

    @Test
    public void settingsSwitchesShowAndSaveTheirPreferences() {
        // Defaults with empty preferences: normal push and sound on, toast and vibe off.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.normalPushSwitch.isChecked());
        assertTrue(settings.soundSwitch.isChecked());
        assertFalse(settings.toastSwitch.isChecked());
        assertFalse(settings.vibeSwitch.isChecked());

        // Toggles persist, as a freshly built activity shows them.
        settings.toastSwitch.setChecked(true);
        settings.soundSwitch.setChecked(false);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.toastSwitch.isChecked());
        assertFalse(settings.soundSwitch.isChecked());

        // Each switch writes its preference at once, under the key names as spelled.
        settings.vibeSwitch.setChecked(true);
        assertTrue(pref.getBoolean("is_now_susin_vibe", false));
        assertFalse(pref.getBoolean("is_now_susin_sound", true));

        // Turning normal push off also turns the ad switch and ad_push_value off.
        settings.normalPushSwitch.setChecked(false);
        assertFalse(pref.getBoolean("nomal_push_value", true));
        assertFalse(settings.adPushSwitch.isChecked());
        assertFalse(pref.getBoolean("ad_push_value", true));
    }

    @Test
    public void adPushesAskForConsent() {
        // Ad consent is asked only when ad push starts out off.
        pref.edit().putBoolean("ad_push_value", false).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Checking the ad switch opens a consent dialog. Its hello button declines: the switch
        // reverts, the preference stays false and the dialog closes.
        settings.adPushSwitch.setChecked(true);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.hello).performClick();
        assertFalse(settings.adPushSwitch.isChecked());
        assertFalse(pref.getBoolean("ad_push_value", true));
        assertFalse(ask.isShowing());

        // The close button accepts: the switch stays on, ad_push_value becomes true, and a toast
        // ends with the fixed consent text.
        settings.adPushSwitch.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(settings.adPushSwitch.isChecked());
        assertTrue(pref.getBoolean("ad_push_value", false));
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("에 수신동의 처리 되었습니다"));
    }
}
