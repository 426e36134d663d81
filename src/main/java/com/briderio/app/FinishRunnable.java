package com.briderio.app;

/** Simple runnable that finishes the hosting {@link android.app.Activity} */
class FinishRunnable implements Runnable {
    final MainActivity.JsBridge host;
    FinishRunnable(MainActivity.JsBridge host) {
        this.host = host;
    }
    @Override
    public void run() {
        host.mainActivity.finish();
    }
}
