package com.briderio.app;

import android.webkit.WebViewClient;

/** WebViewClient tied to a {@link Mainlaw} screen. */
class MainlawWebViewClient extends WebViewClient {
    final Mainlaw host;
    MainlawWebViewClient(Mainlaw host) {
        this.host = host;
    }
}
