/*
 * OK button of the HTTP authentication dialog, which reads the user name and password typed into
 * the inflated form and answers the pending challenge with them.
 */
package com.briderio.app;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

class BasicAuthOkListener implements DialogInterface.OnClickListener {
	final MainWebViewClient client; final View view; final WebView webView; final String host; final String realm; final HttpAuthHandler authHandler;
	BasicAuthOkListener(MainWebViewClient c, View v, WebView w, String h, String m, HttpAuthHandler a){
		client = c; view = v; webView = w; host = h; realm = m; authHandler = a;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		EditText editUserName = view.findViewById(R.id.username_inputed);
		String username       = editUserName.getText().toString();
		EditText editUserPass = view.findViewById(R.id.userpass_inputed);
		String userPass       = editUserPass.getText().toString();
		// Storing the pair under this host and realm lets
		// MainWebViewClient.onReceivedHttpAuthRequest reuse it on later challenges without showing
		// the dialog, when the handler allows reuse.
		webView.setHttpAuthUsernamePassword(host, realm, username, userPass);
		authHandler.proceed(username, userPass);
	}
}
