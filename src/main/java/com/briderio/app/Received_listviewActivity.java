/*
 * Shows the most recent stored message. onCreate renders HTML from the local database into a
 * linkified text view and hands any launch extras to onNewIntent. onNewIntent copies the message
 * fields from the extras, URL-decodes the message, and falls back to the app name when the title
 * is empty. When an image URL is given, it downloads the picture on a background task that fills
 * the image view. Leaving the screen reopens MainActivity with the delivered web link, if there is
 * one.
 */
package com.briderio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;

public class Received_listviewActivity extends android.support.v7.app.AppCompatActivity {

    private final Handler handler = new Handler();
    private final Runnable updateRunnable = new HideSystemUiRunnable(this);
    private String msgTag;
    private String message;
    private String title;
    private String weblink;
    private String imgUrl;
    private Bitmap image;
    private URL imageUrl;
    View rootView;
    public TextView resultView;
    /**
     * Static, so it is shared by every instance, and each onCreate replaces it.
     */
    public static SpannableStringBuilder resultText;

    public void go_img_url(View v) {
        //클릭한 url로 이동
        Intent fsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(imgUrl));
        startActivity(fsIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("메시지함");
        setContentView(R.layout.received_listview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MoneybookDbHelper helper = new MoneybookDbHelper(getApplicationContext(), "MoneyBook.db", null, 1);
        String lastHtml = helper.getRecentHtml();
        Spanned markedUp = Html.fromHtml(lastHtml);

        // Html.fromHtml normally returns a SpannableStringBuilder, so the cast avoids a copy; any
        // other Spanned is copied.
        if(markedUp instanceof SpannableStringBuilder) {
            // already a spannable
            resultText = (SpannableStringBuilder)markedUp;
        } else {
            resultText = new SpannableStringBuilder(markedUp);
        }

        // Get reference to the TextView where the resultText is to be displayed.
        resultView = findViewById(R.id.result);
        resultView.setText(resultText);

        resultView.setLinksClickable(true);
        resultView.setAutoLinkMask(Linkify.ALL);
        if (getIntent().getExtras() != null) {
            // Launch extras take the same path as an intent delivered later.
            onNewIntent(getIntent());
        }
        rootView = getWindow().getDecorView();
        handler.post(updateRunnable);
    }


    @Override
    protected void onDestroy() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MainActivity is started, with the link as param1, only when a non-empty weblink arrived;
        // otherwise closing just ends this screen.
        if (!TextUtils.isEmpty(weblink)) {
            intent.putExtra("param1",weblink);
            startActivity(intent);
        }
        super.onDestroy();

    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getExtras() != null) {
            msgTag = intent.getExtras().getString("msgTag");
            message = intent.getExtras().getString("msg");
            title = intent.getExtras().getString("title");
            weblink = intent.getExtras().getString("weblink");
            imgUrl = intent.getExtras().getString("imgUrl");

            Log.d("bb", "message=" + message);
            Log.d("bb", "subject=" + title);
            Log.d("bb", "weblink=" + weblink);
            Log.d("bb", "imgUrl=" + imgUrl);

            try {

                // Decodes plus signs and percent escapes as UTF-8, so "a+b%20c" becomes "a b c";
                // UTF-8 support is guaranteed on the platform.
                message = URLDecoder.decode(message, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Both null and empty titles fall back to the app name.
            if (TextUtils.isEmpty(title)){
                title=getResources().getString(R.string.app_name);
            }


            //이미지 다운로드 처리
            if(imgUrl!=null){
                    // Network access on the main thread throws NetworkOnMainThreadException, so
                    // the download runs in the task's background thread.
                    ImageLoadTask imgtask = new ImageLoadTask();
                imgtask.execute(imgUrl);


            }



        }




    }

    /**
     * Reads the activity's imgUrl field rather than its argument and leaves the bitmap in the
     * image field; its HttpResponse result is always null and only its completion matters.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, HttpResponse> {
        @Override
        protected HttpResponse doInBackground(String... strings) {
            try {
                imageUrl = new URL(imgUrl);
                URLConnection conn = imageUrl.openConnection();
                conn.connect();
                try (BufferedInputStream bis = new BufferedInputStream(conn.getInputStream())) {
                    // A null bitmap, from undecodable bytes or a failed download, leaves the image
                    // view empty.
                    image = BitmapFactory.decodeStream(bis);
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(HttpResponse s) {
            // onPostExecute runs on the UI thread, where the image view may be updated.
            super.onPostExecute(s);
            ((ImageView) findViewById(R.id.image)).setImageBitmap(image);
        }
    }

}
