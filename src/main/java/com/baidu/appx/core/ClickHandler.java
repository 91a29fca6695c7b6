/*
 * Acts on a click on an ad by starting a download or opening the in-app browser, chosen by its
 * click type, and reports each step to a Host as a numbered event. Download callbacks from the
 * shared DownloadManager come back with the PendingClick token given when the download started.
 * Only tokens that carry this handler's id are forwarded, so several handlers can run at the same
 * time.
 */
package com.baidu.appx.core;

import android.app.Activity;

import com.baidu.appx.BDNativeAd;
import com.baidu.appx.app_download.CompleteReceiver;
import com.baidu.appx.app_download.DownloadManager;
import com.baidu.appx.model.AdItem;
import com.baidu.appx.uikit.BDActivity;
import com.baidu.appx.uikit.InAppBrowser;

public class ClickHandler implements CompleteReceiver.Listener, InAppBrowser.Listener {
    public interface Host {
        // reports an ad event of the given type
        void onAdEvent(AdItem item, int type);

        Activity getActivity(ClickHandler handler);
    }

    /**
     * Token passed along with a download so its later callbacks can be tied to the item and the
     * handler that started it.
     */
    protected static class PendingClick {
        public AdItem item;
        public int id;

        public PendingClick(AdItem item, int id) {
            this.item = item;
            this.id = id;
        }
    }

    /**
     * Shared by all instances; each handler takes the next value when it is built, giving ids such
     * as 1, 2, 3.
     */
    protected static int idCounter = 1;

    private int id = newId();
    private Host listener = null;

    public ClickHandler(Host listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onDownloadOpenFailed(Object data) {
        this.notifyListener(data, 7);
    }

    @Override
    public void onDownloadWaiting(Object data) {
        this.notifyListener(data, 6);
    }

    @Override
    public void onDownloadWillOpen(Object data) {
        this.notifyListener(data, 8);
    }

    protected static int newId() {
        return idCounter++;
    }

    public void handleClick(AdItem item, boolean openAlertConfirmed) {
        // Does nothing without an item, a click URL or a host. Event 3 is reported only when
        // openAlertConfirmed is true, but the click is acted on either way; click types other than
        // 0 and 1 do nothing more.
        if (item != null && !item.getClickUrl().isEmpty() && this.listener != null) {
            if (openAlertConfirmed && this.listener != null) {
                this.listener.onAdEvent(item, 3);
            }
            switch (item.getClickType()) {
                case BDNativeAd.AdClickTypeDownloadApp:
                    this.startDownload(item);
                    break;
                case BDNativeAd.AdClickTypeOpenUrl:
                    this.openBrowser(item);
                    break;
                default:
                    break;
            }
        }
    }

    private void openBrowser(AdItem item) {
        // Event 9 is reported before the browser opens.
        this.listener.onAdEvent(item, 9);
        BDActivity.launch(this.listener.getActivity(this), new InAppBrowser(item.getClickUrl(), this));
    }

    private void startDownload(AdItem item) {
        // Event 5 is reported before the download is handed off.
        this.listener.onAdEvent(item, 5);
        PendingClick token = new PendingClick(item, this.id);
        DownloadManager.getInstance().download(this.listener.getActivity(this), item.getClickUrl(), item.getAppName(), this, token);
    }

    private void notifyListener(Object data, int eventType) {
        if (this.listener != null && data instanceof PendingClick) {
            PendingClick click = (PendingClick) data;
            // Tokens from another handler's downloads, and data that is not a PendingClick, are
            // ignored.
            if (click.id == this.id) {
                this.listener.onAdEvent(click.item, eventType);
            }
        }
    }

    /**
     * After this, clicks and download callbacks are ignored.
     */
    public void release() {
        this.listener = null;
    }
}
