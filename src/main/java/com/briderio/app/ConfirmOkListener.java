/*
 * Dialog click callback that confirms its JsResult, so a pending JavaScript alert() or confirm()
 * in the page returns as accepted.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmOkListener implements DialogInterface.OnClickListener {
    final ChromeClient owner;
    final JsResult result;

    ConfirmOkListener(ChromeClient chromeClient, JsResult jsResult) {
        this.owner = chromeClient;
        this.result = jsResult;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
