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
        owner.activity2.rootFrame.removeView(owner.activity2.popupLayout);
        owner.activity2.popupWebView.destroy();
        owner.activity2.popupWebView=null;
        Log.d("MainActivity",MainActivity.mainWebView.isActivated()+"parent webview is activated");
        MainActivity.mainWebView.setVisibility(View.VISIBLE);
        owner.activity2.closeButton.setVisibility(View.GONE);
    }
}
