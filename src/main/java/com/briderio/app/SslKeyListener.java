/*
 * Lets Back close the certificate-error dialog: the load is cancelled and the dialog dismissed,
 * but the activity is not finished.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslKeyListener implements DialogInterface.OnKeyListener {
	final  MainWebViewClient client; final SslErrorHandler handler;
	SslKeyListener(MainWebViewClient c, SslErrorHandler h){
		client = c; handler = h;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int key_code, KeyEvent event)
	{
		// Only the key-up event is handled, so one Back press acts once; other keys and the
		// key-down event return false and get default handling.
		if ((event.getAction() == KeyEvent.ACTION_UP) && (key_code == KeyEvent.KEYCODE_BACK)){
			handler.cancel();
			dialog.dismiss();
			return true;
		} else {
			return false;
		}
	}
}
