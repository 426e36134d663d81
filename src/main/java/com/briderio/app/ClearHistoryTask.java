/*
 * Clears the back/forward history of the static main WebView; MainWebViewClient posts it after a
 * page finishes loading.
 */
package com.briderio.app;

class ClearHistoryTask implements Runnable {
	final MainWebViewClient client;
	ClearHistoryTask(MainWebViewClient c){
		client = c;
	}
	@Override
	public void run() {
		MainActivity.mainWebView.clearHistory();
	}
}
