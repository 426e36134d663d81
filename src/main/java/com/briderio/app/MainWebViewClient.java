/*
 * Drives the main WebView's page lifecycle and its prompts. It turns the swipeLayout spinner on at
 * page start and off at finish, persists cookies, records the current URL in MainActivity.savedUrl
 * and clears history once when MainActivity.clearHistoryFlag is set. HTTP auth, certificate and
 * load errors open dialogs whose listener classes receive this client and the handler, and links
 * are either loaded in place or handed to other apps.
 */
package com.briderio.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebViewClient extends WebViewClient {
	final MainActivity activity;

	MainWebViewClient(MainActivity ac) {
		activity = ac;
	}

	/**
	 * Builds a non-cancelable dialog titled with the realm around the basicauth_form layout; both
	 * buttons get the same handler, so the challenge stays pending until OK proceeds with the
	 * typed values or Cancel goes back and cancels.
	 */
	private void showBasicAuthDialog(WebView view, HttpAuthHandler handler, String host, String realm){
		LayoutInflater factory = LayoutInflater.from(activity);
		final View textEntryView = factory.inflate(R.layout.basicauth_form, null);
		android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(activity);
		dialog.setTitle(realm);
		dialog.setView(textEntryView);
		dialog.setCancelable(false);
		dialog.setPositiveButton(android.R.string.ok, new BasicAuthOkListener(this, textEntryView, view, host, realm, handler));
		dialog.setNegativeButton(android.R.string.cancel, new BasicAuthCancelListener(this, view, handler));
        
		dialog.create().show();
	}
	@Override
	public void onLoadResource(WebView view, String url){
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url){
		super.onPageFinished(view, url);

		activity.swipeLayout.setRefreshing(false);

		// Cookies are written to storage through CookieSyncManager before Lollipop and through
		// CookieManager.flush from Lollipop on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}


		// when requested, the history is cleared once after the page has loaded
		if(MainActivity.clearHistoryFlag){
			// The clear is posted to the WebView's queue; the flag is reset even when the WebView
			// is null, so each request is handled at most once.
			WebView w = MainActivity.mainWebView;
			if(null != w)
				w.post(new ClearHistoryTask(this));
			MainActivity.clearHistoryFlag = false;
		}
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon){
		super.onPageStarted(view, url, favicon);
		activity.swipeLayout.setRefreshing(true);

		// The URL is stored in the static savedUrl as soon as loading begins, before the page
		// finishes.
		MainActivity.savedUrl = url;
		Log.d("MainActivity", url.toString()+"= on page started");

	}


	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		Log.d("MainActivity", errorCode+" dis");

		// The first three codes only log; every code from FAILED_SSL_HANDSHAKE through UNKNOWN
		// falls through to one network-error dialog whose OK button finishes the main activity,
		// and codes not listed do nothing.
		switch (errorCode)
		{
			case ERROR_AUTHENTICATION :
				/* Server or proxy hasn't been able to authenticate the user */
				break;
			case ERROR_BAD_URL :
				/* Bad URL */
				break;
			case ERROR_CONNECT :
				/* Failed to connect to the server */
				break;
			case ERROR_FAILED_SSL_HANDSHAKE :
				/* Failed to perform SSL handshake */
			case ERROR_FILE :
				/* Generic file error */
			case ERROR_FILE_NOT_FOUND :
				/* File not found */
			case ERROR_HOST_LOOKUP :
				/* Server or proxy hostname lookup failed */
			case ERROR_IO :
				/* Failed to read or write to the server */
			case ERROR_PROXY_AUTHENTICATION :
				/* Failed to authenticate with the proxy */
			case ERROR_REDIRECT_LOOP :
				/* Too many redirects */
			case ERROR_TIMEOUT :
				/* Connection timed out */
			case ERROR_TOO_MANY_REQUESTS :
				/* Too many requests during this load */
			case ERROR_UNSUPPORTED_AUTH_SCHEME :
				/* Unsupported authentication scheme (not basic or digest) */
			case ERROR_UNSUPPORTED_SCHEME:
				/* Unsupported URI scheme */
			case ERROR_UNKNOWN :
				/* Generic error */
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("확인", new NetworkErrorOkListener(this));

				builder.setMessage("네트워크 상태가 원활하지 않습니다. 잠시 후 다시 시도해 주세요.");
				builder.show();
				break;

		}
	}



	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

		// Saved credentials are used only if the handler allows reuse and the WebView returns a
		// two-element pair with both values non-null; otherwise the user is asked through the
		// dialog.
		boolean reuseHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword();

		String username = null;
		String password = null;

		if (reuseHttpAuthUsernamePassword && view != null) {
			String[] credentials = view.getHttpAuthUsernamePassword(host, realm);

			if (credentials != null && credentials.length == 2) {
				username = credentials[0];
				password = credentials[1];
			}
		}

		if (username != null && password != null) {
			handler.proceed(username, password);
		} else {
			showBasicAuthDialog(view, handler, host, realm);
		}
	}

	@Override
	public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
		// Both buttons cancel the handler and finish the activity, and Back cancels and only
		// dismisses, so the load never continues past the certificate error.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.app_name));

		builder.setIcon(R.mipmap.ic_launcher);
		builder.setMessage("인증서에 문제가 있습니다.종료합니까?");

		builder.setPositiveButton("예", new SslProceedListener(this, handler));
		builder.setNegativeButton("아니오", new SslCancelListener(this, handler));
		builder.setOnKeyListener(new SslKeyListener(this, handler));
		AlertDialog dialog = builder.create();
		dialog.show();

	}



	/**
	 * Returns true on every path, so the WebView never follows a link by itself: the cache paths
	 * and any unmatched URL are loaded here with loadUrl, while tel:, sms:, the two outlink paths
	 * under url_path and the two donation prefixes go to an ACTION_VIEW intent.
	 */
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
       final Intent intent;

		if( url.startsWith("tel:") || url.startsWith("sms:")) {
			intent = new Intent(Intent.ACTION_VIEW);
		}
		else if (url.startsWith(activity.getResources().getString(R.string.url_path)+"/no_cache")) {
			// The no_cache and reset_cache paths both wipe the main WebView's cache, disk files
			// included, before loading the URL in the calling WebView.
			if (MainActivity.mainWebView != null)
				MainActivity.mainWebView.clearCache(true);
			view.loadUrl(url);
			return true;
		}
		else if (url.startsWith(activity.getResources().getString(R.string.url_path)+"/reset_cache")) {
			if (MainActivity.mainWebView != null)
				MainActivity.mainWebView.clearCache(true);    // 캐시삭제
			view.loadUrl(url);
			return true;
		}
		else if (url.startsWith(activity.getResources().getString(R.string.url_path)+"/?android_outlink")) {
			intent = new Intent(Intent.ACTION_VIEW);
		} else if (url.startsWith(activity.getResources().getString(R.string.url_path)+"/android_outlink")) {
			intent = new Intent(Intent.ACTION_VIEW);
		} else if (url.startsWith("https://media.example/donate_info")) {
			intent = new Intent(Intent.ACTION_VIEW);
		} else if (url.startsWith("https://media.example/donate")) {
			intent = new Intent(Intent.ACTION_VIEW);
		}
		else {
			view.loadUrl(url);
			return true;
		}

		// For example, "tel:0123" becomes an ACTION_VIEW intent with that URI, which another app
		// then handles.
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);

		return true;
    }

}
