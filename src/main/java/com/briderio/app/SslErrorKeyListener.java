/*
 * Key handler of the SSL error dialog that treats the Back key as a refusal.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslErrorKeyListener implements DialogInterface.OnKeyListener {
    SslErrorKeyListener(PageLoadClient pageLoadClient, SslErrorHandler sslErrorHandler) {
        webClient = pageLoadClient;
        sslHandler = sslErrorHandler;
    }
    final PageLoadClient webClient;
    final SslErrorHandler sslHandler;

    /**
     * Only the ACTION_UP of KEYCODE_BACK is consumed. Other keys and the DOWN event return false
     * and get default handling. Unlike the buttons, this leaves the activity open.
     */
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || i != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        sslHandler.cancel();
        dialogInterface.dismiss();
        return true;
    }
}
