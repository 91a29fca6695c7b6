/*
 * Controller that, once attached to an activity, fills it with a BrowserView showing the given
 * url, enables JavaScript and sends WebView downloads to the DownloadManager. The listener gets
 * onLoadFinished for each successful page load and onClose once, on destroy.
 */
package com.baidu.appx.uikit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.appx.app_download.DownloadManager;
import com.baidu.appx.ui.BrowserView;
import com.baidu.appx.uikit.controller.BaseController;
import com.baidu.appx.util.AdLog;
import com.baidu.appx.util.StringUtil;

/**
 * an inner browser for in-app view
 */
public class InAppBrowser extends BaseController implements DownloadListener, BrowserView.BrowserViewListener {
    public interface Listener {
        void onLoadFinished();

        void onClose();
    }

    private String url;
    private Listener listener;
    private Activity activity;

    public InAppBrowser(String url, Listener l) {
        this.url = url;
        this.listener = l;
    }

    @Override
    public void attach(Bundle state, Activity activity) {
        super.attach(state, activity);

        // Kept because onDownloadStart needs a context to start the download; cleared in destroy.
        this.activity = activity;
        BrowserView browser = new BrowserView(activity, url, this);

        activity.setContentView(browser);

        WebView web = browser.getWebView();
        web.setDownloadListener(this);

        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {

        AdLog.log("innerbrower start to load url:" + url);
        String fileName = StringUtil.getFileName(url);

        try {
            // An empty name from the url becomes unknown.apk; any exception from starting the
            // download is logged and dropped.
            DownloadManager.getInstance().startDownload(this.activity, url, fileName.isEmpty() ? "unknown.apk" : fileName);
        } catch (Exception e){
            AdLog.log("Webview loading exception with : ");
            AdLog.log(e);
        }
    }

    @Override
    public void destroy() {
        if (this.listener != null) {
            this.listener.onClose();
            // Nulling the listener means onClose fires once and later page events no longer reach
            // it.
            this.listener = null;
        }

        activity = null;
        super.destroy();
    }

    @Override
    public void onPageFinished(String url, boolean success) {
        if (success && this.listener != null) {
            this.listener.onLoadFinished();
        }
    }
}
