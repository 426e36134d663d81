/*
 * Negative button of the SSL error dialog. It cancels the SslErrorHandler so the page with the
 * certificate error is not loaded, shows a centered long toast, and finishes the activity.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

class SslErrorCancelListener implements DialogInterface.OnClickListener{
    SslErrorCancelListener(PageLoadClient pageLoadClient, SslErrorHandler sslErrorHandler) {
        webClient = pageLoadClient;
        sslHandler = sslErrorHandler;
    }
    final PageLoadClient webClient;
    final SslErrorHandler sslHandler;

    public void onClick(DialogInterface dialogInterface, int i) {
        sslHandler.cancel();
        Toast toast = Toast.makeText(webClient.owner.activity.getApplicationContext(), "보안접속만 허용됩니다.", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
        // Finishing closes the whole screen, not only the dialog.
        webClient.owner.activity.finish();
    }
}
