/*
 * Shows a stored push message in a custom dialog that cannot be cancelled. onCreate reads the
 * message, subject, link, image URL and an extra argument from the "pref" SharedPreferences, also
 * assigned to MainActivity.prefs. If an image URL is stored, it starts a background download, then
 * builds the dialog at once. The image can therefore arrive after the dialog is shown:
 * ImageLoadTask decodes it into imageBitmap off the main thread, and onPostExecute sets it on the
 * imageView found when the dialog was built.
 */
package com.briderio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

import org.apache.http.HttpResponse;

public class message_popup_Activity extends AppCompatActivity {
    String subject;
    String extraArg;
    String webLink;
    String imageUrlText;
    private Bitmap imageBitmap;
    private URL imageUrl;
    private ImageView imageView;
    String message = null;
    private String logTag = "message_popup_Activity";
    Dialog dialog;
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_popup_);

        MainActivity.prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        // Keys are read exactly as spelled, including p_messsage, and any missing key leaves its
        // field null.
        message = MainActivity.prefs.getString("p_messsage", null);
        subject = MainActivity.prefs.getString("subject", null);
        webLink = MainActivity.prefs.getString("weblink", null);
        imageUrlText = MainActivity.prefs.getString("imgUrl", null);
        extraArg = MainActivity.prefs.getString("arg1", null);

        if (imageUrlText != null) {
            // The task ignores its argument and reads imageUrlText directly.
            new ImageLoadTask().execute(imageUrlText);
        }

        showMessageDialog();
    }

    public class ImageLoadTask extends AsyncTask<String, Void, HttpResponse> {
        @Override
        protected HttpResponse doInBackground(String... urls) {

            try {
                // Failures are only printed and leave imageBitmap null. The returned HttpResponse
                // is always null and only fills the AsyncTask result type.
                imageUrl = new URL(imageUrlText);
                URLConnection conn = imageUrl.openConnection();
                conn.connect();
                try (BufferedInputStream bis = new BufferedInputStream(conn.getInputStream())) {
                    // try-with-resources closes the stream, and decodeStream returns null for data
                    // it cannot decode as an image.
                    imageBitmap = BitmapFactory.decodeStream(bis);
                }

                Log.d(logTag, "noti image pass1");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(HttpResponse httpResponse) {
            super.onPostExecute(httpResponse);

            // Runs on the main thread after the download. By then onCreate has returned, so
            // showMessageDialog has already assigned imageView.
            if (imageUrlText != null) {
                imageView.setImageBitmap(imageBitmap);
            }
        }
    }

    private void showMessageDialog() {

        dialog = new Dialog(message_popup_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);

        dialog.setTitle("메시지");
        dialog.setCancelable(false);
        // windowAnimations is set before show(), so the DialogSlide style applies when the dialog
        // appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlide;

        final Button button = dialog.findViewById(R.id.hello);
        Button mCloseButton = dialog.findViewById(R.id.close);
        TextView tvSubject = dialog.findViewById(R.id.tv_subject);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvWeblink = dialog.findViewById(R.id.tv_weblink);
        imageView = dialog.findViewById(R.id.img);

        tvSubject.setText(subject);
        tvMessage.setText(message);
        tvWeblink.setText(webLink);
        Log.d(logTag, "imgUrl<==>" + imageUrlText);

        if (imageUrlText != null) {

            // imageBitmap is filled by the background task and may still be null here;
            // onPostExecute sets it again once decoded.
            imageView.setImageBitmap(imageBitmap);
        } else {
            imageView.setVisibility(View.GONE);
        }
        button.setEnabled(true);
        mCloseButton.setEnabled(true);
        button.setText("자세히 보기");
        // Both button listeners receive this activity.
        button.setOnClickListener(new PopupOpenListener(this));
        mCloseButton.setOnClickListener(new PopupDismissListener(this));
        dialog.show();
    }

    public void go_img_url(View view) {
        // Opens imageUrlText in whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrlText));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        dialog.dismiss();
    }
}
