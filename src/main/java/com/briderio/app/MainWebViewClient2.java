package com.briderio.app;

import android.webkit.WebViewClient;

/** WebViewClient tied to a {@link Mainlaw} screen. */
class MainWebViewClient2 extends WebViewClient {
    final Mainlaw host;
    MainWebViewClient2(Mainlaw host) {
        this.host = host;
    }
}
