/*
 * Hands WebView downloads to the system DownloadManager. Each request carries the page's cookies
 * and user agent, is saved in the public Downloads folder under a name guessed from the URL,
 * headers and MIME type, and shows a notification when complete. The extension of that name is
 * also stored on the activity in downloadExtension.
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

class DownloadHandler implements DownloadListener {
	final MainActivity activity;
	DownloadHandler(MainActivity ac){
		  activity = ac;
	  }

	@SuppressLint("DefaultLocale")
	@Override
	public void onDownloadStart(String url, String userAgent,
								String contentDisposition, String mimetype, long contentLength) {

		DownloadManager.Request request = new DownloadManager.Request(
			Uri.parse(url));

		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

		Log.d("MainActivity", fileName);

		// Takes the text after the last dot and lowercases it, so "Report.PDF" gives "pdf"; a name
		// with no dot gives lastIndexOf -1, so the whole name is used.
		activity.downloadExtension  = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()).toLowerCase();
		request.setMimeType(mimetype);
		// The cookies that the WebView holds for this URL go with the download request, so the
		// request carries the same session as the page.
		request.addRequestHeader("cookie", CookieManager.getInstance()
			.getCookie(url));
		request.addRequestHeader("User-Agent", userAgent);
		request.setDescription(activity.getResources().getString(
			R.string.app_name));
		request.setTitle(URLUtil.guessFileName(url, contentDisposition,
			mimetype));

		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(
			Environment.DIRECTORY_DOWNLOADS,
			URLUtil.guessFileName(url, contentDisposition, mimetype));
		DownloadManager dm = (DownloadManager) activity
			.getSystemService(Context.DOWNLOAD_SERVICE);
		try{
			dm.enqueue(request);
		} catch(Exception e){
			// a download that cannot be queued is ignored
		}
	}
}
