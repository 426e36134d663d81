/*
 * Turns a WebView download into a DownloadManager job. It builds a request for the URL and keeps
 * it, with the file extension, on the owner's activity. It copies the URL's cookies and the user
 * agent into headers so the server sees the same session as the page. It then enqueues the job to
 * the public Downloads folder with a completion notification.
 */
package com.briderio.app;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

class DownloadStartListener implements DownloadListener {
    final ChromeClient owner;
    DownloadStartListener(ChromeClient owner) {
        this.owner = owner;
    }
    @SuppressLint("DefaultLocale")
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        owner.activity.downloadRequest	= new DownloadManager.Request(Uri.parse(url));

        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        Log.d("MainActivity",filename);

        // The extension is the text after the last dot, lowercased; for example, "Report.PDF"
        // gives "pdf". With no dot, lastIndexOf returns -1 and the whole name is used.
        String ext = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
        owner.activity.downloadExtension = ext;
        owner.activity.downloadRequest.setMimeType(mimetype);
        String cookies = CookieManager.getInstance().getCookie(url);

        owner.activity.downloadRequest.addRequestHeader("cookie", cookies);
        owner.activity.downloadRequest.addRequestHeader("User-Agent", userAgent);

        owner.activity.downloadRequest.setDescription(owner.activity.getResources().getString(R.string.app_name));
        // The title and the destination below guess the same name again from the same arguments,
        // so they match filename.
        owner.activity.downloadRequest.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));

        owner.activity.downloadRequest.allowScanningByMediaScanner();
        // The notification shows while the download runs and stays after it completes.
        owner.activity.downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        owner.activity.downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
        DownloadManager dm = (DownloadManager)owner.activity.getSystemService(Context.DOWNLOAD_SERVICE);

        try {
            // The id that enqueue returns is not kept.
            dm.enqueue(owner.activity.downloadRequest);
        } catch (Exception ex) {

        }
    }
}
