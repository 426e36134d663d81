/*
 * Holds a JsBridge but acts only on MainActivity's static WebView, passing the page's own this as
 * the argument to check_value.
 */
package com.briderio.app;

/** Calls check_value in the page's JavaScript */
class CheckValueRunnable implements Runnable {
    final MainActivity.JsBridge host;
    CheckValueRunnable(MainActivity.JsBridge host) {
        this.host = host;
    }
    @Override
    public void run() {
        MainActivity.mainWebView.loadUrl("javascript:check_value(this)");
    }
}
