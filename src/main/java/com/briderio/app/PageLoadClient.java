/*
 * Drives a WebView's loading indicator and sends some URLs out of the WebView. The progress bar
 * turns visible when a load starts or a link is overridden, and it is hidden when a page finishes.
 * Routing is split between shouldOverrideUrlLoading, which decides link clicks, and onPageStarted,
 * which checks the URL again after loading has begun, so some schemes reach owner.activity from
 * either path. Every side effect goes through the MainActivity in owner.activity: its popupClosing
 * flag, the popupLayout animation and popupWebView. An SSL error opens a dialog whose button and
 * Back key listeners cancel the handler.
 */
package com.briderio.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads. Some schemes, hosts and .apk links are sent through
 * owner.activity instead of loading here.
 */
class PageLoadClient extends WebViewClient {
    final ChromeClient owner;
    final ProgressBar progressBar;

    PageLoadClient(ChromeClient chromeClient, ProgressBar progressBar) {
        this.owner = chromeClient;
        this.progressBar = progressBar;
    }

    /**
     * Hides the bar that onPageStarted or shouldOverrideUrlLoading made visible.
     */
    public void onPageFinished(WebView webView, String str) {
        progressBar.setVisibility(View.GONE);
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        progressBar.setVisibility(View.VISIBLE);
        Log.d("MainActivity", "here3=" + url);
        // Null and about:blank skip this routing block. Web URLs are handed off only for the two
        // listed hosts or a path ending in .apk; for example, a link ending in app.apk goes to
        // handleUrlScheme, while other https pages keep loading here.
        if (!(url == null || url.equals("about:blank"))) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (url.contains("http://market.android.com") || url.contains("http://m.ahnlab.com/kr/site/download") || url.endsWith(".apk")) {
                    // ActivityNotFoundException is swallowed, so a missing handler app leaves the
                    // page loading instead of propagating the exception.
                    try {
                        this.owner.activity.handleUrlScheme(webView, url);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            } else if (url.startsWith("mailto:")) {
                this.owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else if (url.startsWith("tel:")) {
                this.owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // Any other non-web scheme, including intent: URLs, is passed to handleUrlScheme.
                try {
                    this.owner.activity.handleUrlScheme(webView, url);
                } catch (ActivityNotFoundException e) {
                }
            }
        }


        if (url.startsWith("bandapp://")) {
            MainActivity.openUrlInBrowser(url, this.owner.activity.getApplicationContext());
            // Clearing popupClosing and starting disappearAnimation on popupLayout is the shared
            // step that hides the popup after a URL is handed to another app.
            this.owner.activity.popupClosing = false;
            this.owner.activity.popupLayout.startAnimation(this.owner.activity.disappearAnimation);
        } else if (url.startsWith("rtsp://")) {
            Log.d("MainActivity", "here4=" + url);
            this.owner.activity.popupClosing = false;
            MainActivity.openUrlInBrowser(url, this.owner.activity.getApplicationContext());
        } else if (url.startsWith("http://plus.kakao.com/home/")) {
            this.owner.activity.popupClosing = false;
            this.owner.activity.popupLayout.startAnimation(this.owner.activity.disappearAnimation);
            MainActivity.openUrlInBrowser(url, this.owner.activity.getApplicationContext());
        } else if (url.startsWith("intent://screen_channel_home")) {
            this.owner.activity.handleUrlScheme(webView, url);
            Log.d("MainActivity", "here4=" + url);
        } else if (url.startsWith("intent:kakaolink://")) {
            Log.d("MainActivity", "here3=" + url);
            this.owner.activity.popupClosing = false;
            this.owner.activity.popupLayout.startAnimation(this.owner.activity.disappearAnimation);
            try {
                MainActivity.openUrlInBrowser(url, this.owner.activity.getApplicationContext());
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * The dialog gives no way to continue the load: both buttons and the Back key cancel the
     * handler. It is built on owner.activity because an AlertDialog needs an Activity context.
     */
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(this.owner.activity.getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("ssl 인증서에 문제가 발생했습니다.https 통해 접속하세요");
        builder.setPositiveButton("예", new SslErrorOkListener(this, sslErrorHandler));
        builder.setNegativeButton("아니오", new SslErrorCancelListener(this, sslErrorHandler));
        builder.setOnKeyListener(new SslErrorKeyListener(this, sslErrorHandler));
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Every branch returns true, so the calling WebView never loads the URL itself; only intent:
     * URLs let handleUrlScheme's return value decide. Any remaining URL is loaded into
     * popupWebView. For example, an https link clicked in any WebView that uses this client ends
     * up in the popup view.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d("MainActivity", "here2=" + url);
        this.progressBar.setVisibility(View.VISIBLE);
        // The plus-home prefix is checked first and handled in the final else: it is opened
        // externally, then the popup is hidden.
        if (!url.startsWith("http://plus.kakao.com/home/")) {
            if (url.startsWith("bandapp://")) {
                Log.d("MainActivity", "here4=" + url);
                MainActivity.openUrlInBrowser(url, this.owner.activity.getApplicationContext());
                this.owner.activity.popupClosing = false;
                this.owner.activity.popupLayout.startAnimation(this.owner.activity.disappearAnimation);
                return true;
            } else if (url.startsWith("mailto:")) {
                this.owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                this.owner.activity.popupClosing = false;
                this.owner.activity.popupLayout.startAnimation(this.owner.activity.disappearAnimation);
                return true;
            } else if (url.startsWith("tel:")) {
                this.owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                this.owner.activity.popupClosing = false;
                this.owner.activity.popupLayout.startAnimation(this.owner.activity.disappearAnimation);
                return true;
            } else if (url.startsWith("intent:")) {
                return this.owner.activity.handleUrlScheme(webView, url);
            } else {
                this.owner.activity.popupWebView.loadUrl(url);
                return true;
            }
        } else {
            MainActivity.openUrlInBrowser(url, this.owner.activity.getApplicationContext());
            this.owner.activity.popupClosing = false;
            this.owner.activity.popupLayout.startAnimation(this.owner.activity.disappearAnimation);
            return true;
        }
    }
}
