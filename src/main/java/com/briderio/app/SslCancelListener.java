/*
 * Negative button of the certificate-error dialog, which cancels the pending load, shows a
 * centered long toast through the static appContext, and finishes the activity of the client that
 * showed the dialog.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

class SslCancelListener implements DialogInterface.OnClickListener {

	final  MainWebViewClient client; final SslErrorHandler handler;
	SslCancelListener(MainWebViewClient c, SslErrorHandler h){
		client = c; handler = h;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		Toast toast = Toast.makeText(MainActivity.appContext, "보안접속만 허용됩니다.재시작 후 수락해 주세요.", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
		client.activity.finish();
	}
}
