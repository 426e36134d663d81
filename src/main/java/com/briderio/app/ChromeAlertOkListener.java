/*
 * Positive-button callback for the alert built in WebChromeListener.onJsAlert. Clicking it
 * confirms the JsResult, which lets the page script blocked in alert() continue.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ChromeAlertOkListener implements DialogInterface.OnClickListener {
    ChromeAlertOkListener(WebChromeListener webChromeListener, JsResult jsResult) {
        this.chromeClient = webChromeListener;
        this.result = jsResult;
    }
    final WebChromeListener chromeClient;
    final JsResult result;

    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
