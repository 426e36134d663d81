package com.briderio.app;

import android.app.Activity;

/** {@link FullscreenChromeClient} tied to a {@link Mainlaw} screen */
class MainWebViewHelper extends FullscreenChromeClient {
    final Mainlaw host;
    MainWebViewHelper(Mainlaw host, Activity context) {
        super(context);
        this.host = host;
    }
}
