package com.briderio.app;

import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

class SslProceedListener implements DialogInterface.OnClickListener {

	final  MainWebViewClient client; final SslErrorHandler  handler;
	SslProceedListener(MainWebViewClient c, SslErrorHandler h){
		client = c; handler = h;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// the app is closing, so the connection with the faulty certificate is not continued
		handler.cancel();

		Toast toast = Toast.makeText(MainActivity.appContext, "종료하는 중", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
		client.activity.finish();

	}
}
