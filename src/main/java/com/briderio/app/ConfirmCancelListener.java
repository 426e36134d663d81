/*
 * Dialog click callback holding a ChromeClient and a JsResult. A click cancels the result, so a
 * pending JavaScript confirm() resolves to false.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final ChromeClient owner;
    final JsResult result;

    ConfirmCancelListener(ChromeClient chromeClient, JsResult jsResult) {
        this.owner = chromeClient;
        this.result = jsResult;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        result.cancel();
    }
}
