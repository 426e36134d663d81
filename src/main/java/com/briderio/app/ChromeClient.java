package com.briderio.app;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebChromeClient of the main page: its alert and confirm dialogs, file uploads, and popup
 * windows, which open in a web view over the main page.
 */
class ChromeClient extends WebChromeClient {
    final MainActivity activity;

    ChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity).setTitle("알림").setMessage(message)
                .setPositiveButton(android.R.string.ok, new AlertOkListener(this, result))
                .setCancelable(false).create().show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity).setTitle("알림").setMessage(message)
                .setPositiveButton("네", new ConfirmOkListener(this, result))
                .setNegativeButton("아니오", new ConfirmCancelListener(this, result))
                .setCancelable(false).create().show();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
        return new WebChromeListener(this).onShowFileChooser(view, filePath, fileChooserParams);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // 새 창을 여는 링크는 주소를 읽어 브라우저로 연다
        WebView.HitTestResult hit = view.getHitTestResult();
        if (hit != null && hit.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            view.requestFocusNodeHref(new UiHandler(this).obtainMessage());
            return false;
        }

        activity.popupWebView = new WebView(activity);
        WebSettings settings = activity.popupWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        activity.popupWebView.setWebViewClient(new PageLoadClient(this, MainActivity.progressBar));
        activity.popupWebView.setWebChromeClient(new WebChromeListener(this));
        activity.popupWebView.setDownloadListener(new DownloadStartListener(this));
        activity.popupWebView.setOnTouchListener(new PassThroughTouchListener(this));

        activity.popupLayout = activity.new PopupLayout();
        activity.popupLayout.addView(activity.popupWebView);
        // above the main page, below the progress bar and the close button
        activity.rootFrame.addView(activity.popupLayout, 1);
        MainActivity.mainWebView.setVisibility(View.GONE);
        activity.closeButton.setOnClickListener(new RemoveWebViewListener(this));
        activity.closeButton.setVisibility(View.VISIBLE);
        MainActivity.popupCount++;

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(activity.popupWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
