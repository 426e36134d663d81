/*
 * Calls the page's set_value function in the main WebView with two empty strings, the static
 * androidId and the bridge activity's token, each inside single quotes.
 */
package com.briderio.app;

class ReloadScriptTask implements Runnable {
	final MainActivity.JsBridge holder;
	ReloadScriptTask(MainActivity.JsBridge h){
		holder = h;
	}
	@Override
	public void run() {
		
		String str = "javascript:set_value('','','"+MainActivity.androidId+"','"+ holder.mainActivity.token+"')";
        MainActivity.mainWebView.loadUrl(str);
	}
}
