package com.baidu.appx.core;

import android.app.Activity;

import com.baidu.appx.data.AdData2;
import com.baidu.appx.model.AdItem;
import com.baidu.appx.protocol.ApiRequests;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the ads of a place (the "Ads" array of the response), keeps those its listener accepts,
 * loads their images, and reports their events and clicks.
 */
public class AdLoader implements ClickHandler.Host, RetryLoader.Callback, AdData2.Listener {
    public interface Listener {
        void didUploadAdEventId(String adId, int eventType);

        void multipleAdDidLoad(ArrayList<AdData2> ads, boolean ok);

        // mustHaveClickUrlForPic: the ad is a picture (placement 4) that takes the click
        boolean isValidAdInfo(AdData2 ad, boolean mustHaveClickUrlForPic);
    }

    public Activity activity = null;
    public String placeId;
    public int adType = 0;
    public Listener listener = null;
    // ads read from a cache, served while none are loaded
    public ArrayList<AdData2> cachedAds = null;

    private ArrayList<AdData2> ads = new ArrayList<AdData2>();
    private RetryLoader retryController = null;
    private ClickHandler clickHandler = null;
    private AdReporter reporter = null;

    public AdLoader() {
        this.retryController = new RetryLoader(this);
        this.clickHandler = new ClickHandler(this);
        this.reporter = new AdReporter();
    }

    public void load() {
        this.retryController.load();
    }

    public boolean isLoaded() {
        return !this.getAds().isEmpty();
    }

    // the loaded ads, else the cached ones still usable
    public ArrayList<AdData2> getAds() {
        // Loaded ads win. The cache is filtered again on each call, so a cached ad whose image
        // file was deleted drops out.
        if (!this.ads.isEmpty() || this.cachedAds == null) {
            return this.ads;
        }
        // A new list each time, so changes to it never reach cachedAds.
        ArrayList<AdData2> usable = new ArrayList<AdData2>();
        for (AdData2 ad : this.cachedAds) {
            if (ad.isUsable()) {
                usable.add(ad);
            }
        }
        return usable;
    }

    // refresh in that many seconds
    public void scheduleRefresh(long delay) {
        // Seconds to milliseconds: 30 becomes 30000.
        this.retryController.scheduleRefresh(delay * 1000);
    }

    public void handleClick(AdData2 ad, boolean openAlertConfirmed) {
        this.clickHandler.handleClick(ad, openAlertConfirmed);
    }

    // ad loading protocol
    @Override
    public long delayFor(int failCount) {
        // No wait between retries, whatever the fail count.
        return 0L;
    }

    @Override
    public void reload() {
        ApiRequests.requestAd(this.placeId, 0, 0, 0, this.adType, this.retryController);
    }

    @Override
    public Object parseResponse(JSONObject jsonRoot) {
        // With no listener no ad can be checked, so this gives null, as when no ad is valid.
        if (jsonRoot == null || this.listener == null) {
            return null;
        }
        ArrayList<AdData2> valid = new ArrayList<AdData2>();
        JSONArray array = jsonRoot.optJSONArray("Ads");
        // A missing "Ads" array gives no ads.
        for (int i = 0; array != null && i < array.length(); i++) {
            AdData2 ad = new AdData2(array.optJSONObject(i));
            // Entries that aren't JSON objects get a null json and are skipped.
            if (ad.json != null && this.listener.isValidAdInfo(ad, ad.getPlacementType() == 4)) {
                valid.add(ad);
            }
        }
        // Gives null, not an empty list, when no ad is valid.
        return valid.isEmpty() ? null : valid;
    }

    @Override
    public Object wrapAd(Object parsed) {
        return parsed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoaded(Object result) {
        ArrayList<AdData2> loaded = (ArrayList<AdData2>) result;
        for (AdData2 ad : loaded) {
            // Reset so a retry counts its images from zero.
            ad.loadCount = 0;
            for (int which = 1; which <= AdData2.IMAGE_COUNT; which++) {
                // Each ad gets IMAGE_COUNT callbacks, one per image, even for images it lacks. The
                // whole list is passed along as arg.
                ad.loadImage(which, "Ad" + this.adType, this, loaded);
            }
        }
    }

    // ad image loading protocol: once every image is done, the usable ads are loaded, in their
    // order; with none usable, the load fails and a retry loads all the images again
    @Override
    @SuppressWarnings("unchecked")
    public void onImageLoaded(int event, AdData2 ad, Object arg) {
        ad.loadCount++;
        // After release the count still moves, but nothing is reported.
        if (this.retryController == null) {
            return;
        }
        ArrayList<AdData2> usable = new ArrayList<AdData2>();
        for (AdData2 each : (ArrayList<AdData2>) arg) {
            // Some ad still waits for an image, so nothing is reported yet. Callbacks all run on
            // the main thread, so only the last one gets past this.
            if (each.loadCount < AdData2.IMAGE_COUNT) {
                return;
            }
            if (each.isUsable()) {
                usable.add(each);
            }
        }
        // With none usable, the whole list goes back with ok false.
        this.retryController.onResult(usable.isEmpty() ? arg : usable, !usable.isEmpty());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object result, boolean ok) {
        if (ok) {
            // A failed load keeps the ads of the last good one.
            this.ads = (ArrayList<AdData2>) result;
        }
        if (this.listener != null) {
            // On failure the listener gets an empty list, not the kept ads.
            this.listener.multipleAdDidLoad(ok ? this.ads : new ArrayList<AdData2>(), ok);
        }
    }

    // click protocol
    @Override
    public Activity getActivity(ClickHandler handler) {
        return this.activity;
    }

    @Override
    public void onAdEvent(AdItem item, int type) {
        // Events for items that aren't AdData2 are dropped.
        if (item instanceof AdData2) {
            this.trackEvent((AdData2) item, type);
        }
    }

    public void trackEvent(AdData2 ad, int type) {
        // Nothing is reported after release.
        if (this.reporter == null) {
            return;
        }
        ApiRequests.reportRequestStatus(ad.getAdId(), type, null);
        // Only types 2, 3 and 5 have tracking urls. Every type is reported to the server first.
        switch (type) {
            case 2:
                this.reporter.report(ad.getShowTrackUrls());
                break;
            case 3:
                this.reporter.report(ad.getClickTrackUrls());
                break;
            case 5:
                this.reporter.report(ad.getDownloadTrackUrls());
                break;
        }
        if (this.listener != null) {
            this.listener.didUploadAdEventId(ad.getAdId(), type);
        }
    }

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

        // After release, load, scheduleRefresh and handleClick must not be called, since the
        // objects they use are gone.
        this.activity = null;
        this.listener = null;
        this.retryController = null;
        this.clickHandler = null;
        this.reporter = null;
    }
}
