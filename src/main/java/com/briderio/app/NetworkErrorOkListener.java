/*
 * OK button of the network-error dialog, which finishes the activity held in the static
 * MainActivity.activity, not one taken from the client.
 */
package com.briderio.app;

import android.content.DialogInterface;

class NetworkErrorOkListener implements DialogInterface.OnClickListener{
	final MainWebViewClient client;
	NetworkErrorOkListener(MainWebViewClient c){
		client = c;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.activity.finish();
	}
}
