package com.baidu.appx.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A full-size web view that loads a url and tells when each page is finished.
 */
public class BrowserView extends FrameLayout {
    public interface BrowserViewListener {
        void onPageFinished(String url, boolean success);
    }

    private WebView webView;

    public BrowserView(Activity activity, String url, final BrowserViewListener listener) {
        super(activity);
        this.webView = new WebView(activity);
        this.webView.setWebViewClient(new WebViewClient() {
            // Per page load: reset when a page starts, set by any error before it finishes.
            private boolean failed = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                this.failed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any error reported here marks the page as failed.
                this.failed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A page with an error still finishes, so the listener hears success false.
                listener.onPageFinished(url, !this.failed);
            }
        });
        addView(this.webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts in the constructor, so the listener must be ready before the view is
        // made.
        this.webView.loadUrl(url);
    }

    public WebView getWebView() {
        return this.webView;
    }
}
