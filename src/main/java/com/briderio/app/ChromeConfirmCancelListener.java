/*
 * Negative-button callback for the confirm dialog built in WebChromeListener.onJsConfirm. It
 * cancels the JsResult, so the page's confirm() call returns false.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ChromeConfirmCancelListener implements DialogInterface.OnClickListener {
    ChromeConfirmCancelListener(WebChromeListener webChromeListener, JsResult jsResult) {
        chromeClient = webChromeListener;
        result = jsResult;
    }

    final WebChromeListener chromeClient;
    final JsResult result;

    public void onClick(DialogInterface dialogInterface, int i) {
        result.cancel();
    }
}
