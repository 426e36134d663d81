/*
 * Cancel button of the HTTP authentication dialog, which leaves the page that asked for
 * credentials and refuses the challenge.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

class BasicAuthCancelListener implements DialogInterface.OnClickListener {
	final MainWebViewClient client; final WebView webView; final HttpAuthHandler authHandler;
	BasicAuthCancelListener(MainWebViewClient c, WebView w, HttpAuthHandler a){
		client = c; webView = w; authHandler = a;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Going back first returns the WebView to the page before the protected one.
		webView.goBack();
		authHandler.cancel();
	}
}
