/*
 * Dialog click callback that confirms the stored JsResult, so the page's pending JavaScript dialog
 * returns as accepted once the button is pressed.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertOkListener implements DialogInterface.OnClickListener {
    final ChromeClient owner;
    final JsResult result;

    AlertOkListener(ChromeClient chromeClient, JsResult jsResult) {
        this.owner = chromeClient;
        this.result = jsResult;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
