/*
 * Positive button of the SSL error dialog. It cancels the SslErrorHandler just as the negative
 * button does, shows its own centered long toast, and finishes the activity.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

class SslErrorOkListener implements DialogInterface.OnClickListener{
    SslErrorOkListener(PageLoadClient pageLoadClient, SslErrorHandler sslErrorHandler) {
        webClient = pageLoadClient;
        sslHandler = sslErrorHandler;
    }
    final PageLoadClient webClient;
    final SslErrorHandler sslHandler;

    /**
     * The button choice only changes the toast text; the load is refused either way.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        sslHandler.cancel();
        Toast toast = Toast.makeText(webClient.owner.activity.getApplicationContext(), "인증서가 옳바르지 않아 종료합니다.", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
        webClient.owner.activity.finish();
    }
}
