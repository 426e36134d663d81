/*
 * Calls the page's app.logout() by loading a javascript: URL into the static main WebView.
 */
package com.briderio.app;

class LogoutRunnable implements Runnable {
    final LogoutDialogListener owner;
    LogoutRunnable(LogoutDialogListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        MainActivity.mainWebView.loadUrl("javascript:app.logout()");
    }
}
