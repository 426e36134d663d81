/*
 * Handler that reads a "url" string from each Message's data Bundle and passes it to
 * MainActivity.openUrlInBrowser with the application context.
 */
package com.briderio.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UiHandler extends Handler {
    UiHandler(ChromeClient chromeClient) {
        this.owner = chromeClient;
    }
    final ChromeClient owner;

    public void handleMessage(Message message) {
        String src_url = (String)message.getData().get("url");
        Log.d("MainActivity", src_url + ":this SRC_ANCHOR_TYPE  src");
        MainActivity.openUrlInBrowser(src_url, this.owner.activity.getApplicationContext());
    }
}
