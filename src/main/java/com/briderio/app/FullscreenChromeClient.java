package com.briderio.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class FullscreenChromeClient extends WebChromeClient {

	/** 전체 화면을 띄울 액티비티 **/
	private Activity activity;

    /**
     * 전체 화면 보기가 사용되는 경우 null이 아니다.
     **/
    private View customView;

    /** 기존 방향을 저장하기위한 논리적 변수. **/
    private int originalOrientation;

    /** 맞춤 보기 콜백을 저장하는 데 사용되는 논리 변수. **/
    private CustomViewCallback customViewCallback;

    /**
     * FullscreenChromeClient 클래스 생성자<br>
     * 전체 화면을 띄울 액티비티를 파라미터로 받는다.
     *
     * @param activity 전체 화면을 띄울 액티비티
     */
    public FullscreenChromeClient(Activity activity) {
        // 인스턴스 변수를 설정하도록 정의한다.
        this.activity = activity;
    }

    /**
     * 프레임 레이아웃에서 사용자 정의 컨테이너를 제거하고, 사용자 정의 뷰 콜백이 비활성화되어 있음을 시스템에 알린 다음 이전 보기 방향으로 돌아간다.
     */
    @Override
    public void onHideCustomView() {
        if (this.customView == null) {
            return;
        }

        // 새로 추가 된 커스텀 HTML을 제거한다.
        ((FrameLayout) this.activity.getWindow().getDecorView()).removeView(this.customContainer);
        this.customContainer = null;
        this.customView = null;
        this.customViewCallback.onCustomViewHidden();

        this.activity.setRequestedOrientation(originalOrientation);
    }

    /**
     * 자바 스크립트 알림을 바로 확인 처리한다.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        result.confirm();
        return true;
    }

    /**
     * HTML 요소가 전체 화면을 요청할 때 호출된다.
     *
     */
    @Override
    public void onShowCustomView(android.view.View view, CustomViewCallback callback) {
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // 원래의 방향을 저장한다.
        this.originalOrientation = this.activity.getRequestedOrientation();

        FrameLayout decor = (FrameLayout) this.activity.getWindow().getDecorView();
        this.customContainer = new FullscreenContainer(this.activity);
        this.customContainer.addView(view, ViewGroup.LayoutParams.FILL_PARENT);
        decor.addView(this.customContainer, ViewGroup.LayoutParams.FILL_PARENT);

        this.customView = view;
        this.customViewCallback = callback;

        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * 검은 배경의 전체 화면 컨테이너. 모든 터치를 소비한다.
     *
     */
    static class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt)
        {
            return true;
        }
    }

    /** 전체 화면 뷰를 담는 커스텀 컨테이너. 데코 뷰에 추가된다. **/
    private FullscreenContainer customContainer;
}
