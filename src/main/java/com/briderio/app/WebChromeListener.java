/*
 * WebChromeClient for the popup flow. A page-initiated window close hides popupLayout, and alert
 * and confirm become native AlertDialogs resolved by the Chrome* listeners. File inputs open a
 * chooser. That chooser shares state with MainActivity: filePathCallbackLollipop holds the one
 * pending callback and photoPath the camera output location, both kept for the result of request
 * code 3 started on the activity.
 */
package com.briderio.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends window close, JavaScript dialogs and file chooser requests to the MainActivity held in
 * owner.activity.
 */
class WebChromeListener extends WebChromeClient {
    WebChromeListener(ChromeClient chromeClient) {
        owner = chromeClient;
    }
    final ChromeClient owner;

    /**
     * Repeats the hide step from PageLoadClient: clears popupClosing and starts disappearAnimation
     * on popupLayout.
     */
    public void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        owner.activity.popupClosing = false;
        owner.activity.popupLayout.startAnimation(owner.activity.disappearAnimation);
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Without popupWebView, no dialog is shown and the alert is confirmed at once. True is
        // returned, so the WebView shows no default alert.
        if (owner.activity.popupWebView != null) {
            try {
                AlertDialog dialog = new AlertDialog.Builder(webView.getContext()).setTitle("알림").setIcon(R.mipmap.ic_launcher).setMessage(message).setPositiveButton(android.R.string.ok, new ChromeAlertOkListener(this, jsResult)).setCancelable(false).create();
                dialog.show();
            } catch (Exception e) {
                owner.activity.openSplash();
                owner.activity.moveTaskToBack(true);
                owner.activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else {
            jsResult.confirm();
        }
        return true;
    }

    /**
     * Unlike onJsAlert, this has no popupWebView check. setCancelable(false) leaves only the two
     * buttons to close the dialog, so the JsResult is resolved by either the confirm or the cancel
     * listener.
     */
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        new AlertDialog.Builder(webView.getContext()).setTitle("알림").setMessage(message).setPositiveButton("네", new ChromeConfirmOkListener(this, jsResult)).setNegativeButton("아니오", new ChromeConfirmCancelListener(this, jsResult)).setCancelable(false).create().show();
        return true;
    }

    /**
     * Progress values are ignored; PageLoadClient shows and hides the progress bar on page start
     * and finish.
     */
    public void onProgressChanged(WebView webView, int progress) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
        // Only one chooser callback is kept. An earlier one is answered with null, which releases
        // that file input before the new callback replaces it.
        if (owner.activity.filePathCallbackLollipop != null) {
            owner.activity.filePathCallbackLollipop.onReceiveValue(null);
            owner.activity.filePathCallbackLollipop = null;
        }
        owner.activity.filePathCallbackLollipop = filePath;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If a capture app resolves but the temp file can't be created, intent is set to null and
        // only content selection is offered. When no capture app resolves, intent is left
        // unchanged and is still added below.
        if (intent.resolveActivity(owner.activity.getApplicationContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                // PhotoPath carries the photoPath value from before this call, because photoPath
                // is updated only after the file exists, below.
                intent.putExtra("PhotoPath", owner.activity.photoPath);
            } catch (IOException ignored) {

            }

            if (photoFile != null) {
                // The file: prefix turns photoPath into a URI string; for example, a path under
                // Pictures named JPEG_x.jpg is stored as file: followed by that absolute path.
                owner.activity.photoPath = "file:" + photoFile.getAbsolutePath();
                Uri photoUri = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                intent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (intent != null) {
            intentArray = new Intent[]{intent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // The result returns to owner.activity's onActivityResult under request code 3.
        owner.activity.startActivityForResult(chooserIntent, 3);
        return true;
    }

    private File createImageFile() throws IOException {
        // The prefix is JPEG_ plus the current time as yyyyMMdd_HHmmss and an underscore.
        // createTempFile adds a unique number and .jpg, so two calls in the same second still get
        // distinct files in the public Pictures directory.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return imageFile;
    }
}
