/*
 * Applies the combined fullscreen flags to the activity's root view. This hides the status and
 * navigation bars, and sticky immersive mode lets a swipe reveal them briefly before they hide
 * again.
 */
package com.briderio.app;

import android.annotation.SuppressLint;
import android.view.View;

class HideSystemUiRunnable implements Runnable {
    // 전체 화면(상태바/내비게이션 숨김, 몰입 모드) 플래그 조합
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LOW_PROFILE;

    final Received_listviewActivity activity;
    HideSystemUiRunnable(Received_listviewActivity activity) {
        this.activity = activity;
    }
    @Override
    @SuppressLint("InlinedApi")
    public void run() {
        // setSystemUiVisibility replaces the view's whole flag set, so any flags set earlier on
        // the view are cleared.
        activity.rootView.setSystemUiVisibility(FULLSCREEN_FLAGS);
    }
}
