/*
 * Swipe-to-refresh handler that reloads the current page of the main WebView shared statically
 * through MainActivity.
 */
package com.briderio.app;

import android.support.v4.widget.SwipeRefreshLayout;

class ReloadListener implements SwipeRefreshLayout.OnRefreshListener {
    final MainActivity activity;
    ReloadListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        MainActivity.mainWebView.reload();
    }
}
