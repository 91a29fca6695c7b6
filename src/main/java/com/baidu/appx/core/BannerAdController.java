/*
 * Loads one banner ad through a RetryLoader, checks it, waits for its images and only then reports
 * it, and turns clicks into tracked events. load hands off to the RetryLoader, which calls reload
 * to send the request. The reply passes through parseResponse, wrapAd and onLoaded, and the third
 * image callback in onImageLoaded leads to onResult, which stores bannerAd and tells the listener.
 * Clicks go to a ClickHandler that calls back into onAdEvent and on to trackEvent. release must be
 * the last call; after it, image callbacks are ignored.
 */
package com.baidu.appx.core;

import android.app.Activity;

import com.baidu.appx.data.AdData2;
import com.baidu.appx.model.AdItem;
import com.baidu.appx.model.BannerAdItem;
import com.baidu.appx.protocol.ApiRequests;

import org.json.JSONObject;

public class BannerAdController implements ClickHandler.Host, RetryLoader.Callback, AdData2.Listener {
    public interface Listener {
        void bannerAdDidLoad(BannerAdItem ad, boolean ok);
        void didUploadAdEventId(BannerAdItem ad, int type);
    }

    public String placeId;
    public Activity activity = null;
    public Listener listener = null;
    public int width = 0;
    public int height = 0;
    public BannerAdItem bannerAd = null;

    /**
     * Sent with each ad request; it grows by one for each failed result in onResult and is never
     * reset here.
     */
    private int failCount = 0;
    /**
     * A single reusable wrapper: parseResponse points its json at each new response only to run
     * the checks, while the ad that is kept is a fresh AdData2 made in wrapAd.
     */
    private AdData2 adData = new AdData2(null);
    private RetryLoader retryController = null;
    private ClickHandler clickHandler = null;
    private AdReporter reporter = null;

    public BannerAdController() {
        this.retryController = new RetryLoader(this);
        this.clickHandler = new ClickHandler(this);
        this.reporter = new AdReporter();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void load() {
        this.retryController.load();
    }

    public void refresh() {
        // With no banner yet, the loader's default interval applies.
        this.retryController.scheduleRefresh(this.bannerAd == null ? 0 : this.bannerAd.getRefreshInterval());
    }

    public void handleClick(AdItem item, boolean openAlertConfirmed) {
        this.clickHandler.handleClick(item, openAlertConfirmed);
    }

    public boolean isLoaded() {
        return this.bannerAd != null;
    }

    // ad loading protocol
    @Override
    public long delayFor(int failCount) {
        // No delay, so RetryLoader retries a failed parse at once instead of posting a delayed
        // task.
        return 0L;
    }

    @Override
    public void reload() {
        // The RetryLoader itself is given as the response handler, so the reply reaches its
        // onResponse and from there parseResponse here.
        ApiRequests.requestAd(this.placeId, this.width, this.height, this.failCount, 2, this.retryController);
    }

    @Override
    public Object parseResponse(JSONObject jsonRoot) {
        if (jsonRoot == null) {
            return null;
        }
        this.adData.json = jsonRoot;

        // Starts as missing, so any ad type other than 2, or a creative type outside 1 to 4, is
        // rejected. For example, creative type 3 with an empty icon URL but an image URL passes,
        // while with both empty it is rejected.
        boolean missingCoreData = true;
        if (this.adData.getAdType() == 2) {
            switch (this.adData.getCreativeType()) {
                case 1:
                    missingCoreData = this.adData.getImageContent().getImageUrl().isEmpty();
                    break;
                case 4:
                    missingCoreData = this.adData.getDynamicContent().getContentUrl().isEmpty();
                    break;
                case 2:
                    BannerAdItem.Creative creative = this.adData.getCreative();
                    missingCoreData = creative.getText().isEmpty() ||
                            (creative.getIconUrl().isEmpty() && creative.getImageUrl().isEmpty());
                    break;
                case 3:
                    BannerAdItem.BannerSlot slot = this.adData.getSlot();
                    missingCoreData = slot.getIconUrl().isEmpty() && slot.getImageUrl().isEmpty();
                    break;
            }
        }

        // Returning null makes RetryLoader report a failure and maybe retry; the returned JSON is
        // what wrapAd receives.
        if (missingCoreData || !this.adData.isComplete()) {
            return null;
        }
        return jsonRoot;
    }

    /**
     * Image creatives (type 1) and creative type 2 must carry a link URL; other creative types
     * need no extra check.
     */
    private boolean hasContent(BannerAdItem bannerAd) {
        switch (bannerAd.getCreativeType()) {
            case 1:
                return !bannerAd.getImageContent().getLinkUrl().isEmpty();
            case 2:
                return !bannerAd.getCreative().getLinkUrl().isEmpty();
            default:
                return true;
        }
    }

    @Override
    public Object wrapAd(Object parsed) {
        return new AdData2((JSONObject)parsed);
    }

    @Override
    public void onLoaded(Object result) {
        AdData2 ad = (AdData2)result;
        // Reset before the three image loads, because onImageLoaded counts callbacks on this field
        // to know when all three have finished.
        ad.loadCount = 0;
        ad.loadImage(AdData2.IMAGE_ICON, "Banner", this, null);
        ad.loadImage(AdData2.IMAGE_PICTURE, "Banner", this, null);
        ad.loadImage(AdData2.IMAGE_FULL, "Banner", this, null);
    }

    @Override
    public void onResult(Object result, boolean ok) {
        // On a failed parse this stores the null that is passed in, which makes isLoaded false.
        this.bannerAd = (AdData2)result;
        if (!ok) {
            this.failCount++;
        }
        this.listener.bannerAdDidLoad(this.bannerAd, ok);
    }

    // ad image loading protocol
    @Override
    public void onImageLoaded(int event, AdData2 ad, Object arg) {
        // Counts every callback; at the third one the result goes back through
        // RetryLoader.onResult, which may retry by calling onLoaded again with the same ad.
        ad.loadCount++;
        // Null once release has run, so late image callbacks stop here.
        if (this.retryController == null) {
            return;
        }
        if (ad.loadCount >= 3) {
            this.retryController.onResult(ad, hasContent(ad) && ad.isUsable());
        }
    }

    // click protocol
    @Override
    public Activity getActivity(ClickHandler handler) {
        return this.activity;
    }

    @Override
    public void onAdEvent(AdItem generic, int type) {
        // Events for items that are not banners are dropped.
        if (generic == null || !(generic instanceof BannerAdItem)) {
            return;
        }
        this.trackEvent((BannerAdItem)generic, type);
    }

    /**
     * Types 2, 3 and 5 hand the show, click and download tracking URLs to the reporter; other
     * types send no tracking URLs.
     */
    private void reportEvent(BannerAdItem banner, int type) {
        switch (type) {
            case 2:
                this.reporter.report(banner.getShowTrackUrls());
                break;
            case 3:
                this.reporter.report(banner.getClickTrackUrls());
                break;
            case 5:
                this.reporter.report(banner.getDownloadTrackUrls());
                break;
        }
    }

    /**
     * Reports the request status first, then the tracking URLs, then tells the listener, in that
     * order.
     */
    public void trackEvent(BannerAdItem banner, int type) {
        ApiRequests.reportRequestStatus(banner.getAdId(), type, null);
        this.reportEvent(banner, type);
        this.listener.didUploadAdEventId(banner, type);
    }

    /**
     * Stops pending retries and refreshes first, so no task fires after the fields below are
     * cleared.
     */
    public void release() {
        if (this.retryController != null) {
            this.retryController.dispose();
        }
        if (this.clickHandler != null) {
            this.clickHandler.release();
        }
        if (this.reporter != null) {
            this.reporter.clear();
        }

        this.activity = null;
        this.listener = null;
        this.retryController = null;
        this.clickHandler = null;
        this.reporter = null;
    }
}
