/*
 * Positive-button callback for the confirm dialog built in WebChromeListener.onJsConfirm. It
 * confirms the JsResult, so the page's confirm() call returns true.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ChromeConfirmOkListener implements DialogInterface.OnClickListener{
    ChromeConfirmOkListener(WebChromeListener webChromeListener, JsResult jsResult) {
        chromeClient = webChromeListener;
        result = jsResult;
    }

    final WebChromeListener chromeClient;
    final JsResult result;

    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
