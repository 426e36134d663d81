/*
 * Closes the popup web view. It removes the popup layout from the root frame, destroys the popup
 * WebView and clears its field, shows the main WebView again and hides the close button.
 */
package com.briderio.app;

import android.util.Log;
import android.view.View;

class RemoveWebViewListener implements View.OnClickListener {
    final ChromeClient owner;
    RemoveWebViewListener(ChromeClient owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.activity.rootFrame.removeView(owner.activity.popupLayout);
        owner.activity.popupWebView.destroy();
        // A destroyed WebView must not be used again, so the field is set to null.
        owner.activity.popupWebView=null;
        Log.d("MainActivity",MainActivity.mainWebView.isActivated()+"parent webview is activated");
        MainActivity.mainWebView.setVisibility(View.VISIBLE);
        owner.activity.closeButton.setVisibility(View.GONE);
    }
}
