package com.briderio.app;

import android.annotation.SuppressLint;

class HideSystemUiRunnable implements Runnable {
    // 전체 화면(상태바/내비게이션 숨김, 몰입 모드) 플래그 조합
    private static final int FULLSCREEN_FLAGS = 4871;

    final Received_listviewActivity activity;
    HideSystemUiRunnable(Received_listviewActivity activity) {
        this.activity = activity;
    }
    @Override
    @SuppressLint("InlinedApi")
    public void run() {
        activity.rootView.setSystemUiVisibility(FULLSCREEN_FLAGS);
    }
}
