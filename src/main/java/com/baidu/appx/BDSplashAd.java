package com.baidu.appx;

import android.app.Activity;

import com.baidu.appx.data.AdData2;
import com.baidu.appx.core.AdLoader;
import com.baidu.appx.util.ActivityUtil;
import com.baidu.appx.util.StorageUtil;
import com.baidu.appx.ui.SplashView;
import com.baidu.appx.uikit.BDActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Date;

/**
 * BDSplashAd can show an full screen Ad.
 */
public class BDSplashAd {
    /**
     * Adds the hide callback, which is sent for event type 4.
     */
    public interface SplashAdListener extends BDAdListener {
        /**
         * Called after an advertise view has been hidden.
         */
        void onAdvertisementViewDidHide();
    }

    private SplashAdListener splashListener = null;
    /**
     * Static, so the path is built once when the class loads; saveAds overwrites this single file.
     */
    private static final String adInfoPath =
            StorageUtil.getStorageDir() + File.separator + "splashAdInfos.dat";

    private AdLoader adLoader = new AdLoader();

    /**
     * Setup the ad data, associate with your App.
     * @param activity the activity used to show the ad
     * @param appId the app id from the ad network
     * @param placeId the place id from the ad network
     */
    public BDSplashAd(Activity activity, String appId, String placeId) {
        BaiduAppX.init(activity.getApplicationContext(), appId);
        // Splash ads use ad type 7.
        adLoader.adType = 7;
        adLoader.activity = activity;
        adLoader.placeId = placeId;
        // load cached ads
        try {
            // Runs after the loader fields are set, because reading the cache may schedule a
            // refresh on adLoader. If the file is missing or unreadable, the error is printed and
            // construction goes on.
            adLoader.cachedAds = this.loadAds();
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }
        adLoader.listener = new AdLoader.Listener() {
            @Override
            public void multipleAdDidLoad(ArrayList<AdData2> ads, boolean succeeded) {
                if (succeeded) {
                    try {
                        // A failed save is printed and does not stop the success callback.
                        BDSplashAd.this.saveAds(ads);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (BDSplashAd.this.splashListener != null) {
                        BDSplashAd.this.splashListener.onAdvertisementDataDidLoadSuccess();
                    }
                } else {
                    if (BDSplashAd.this.splashListener != null) {
                        BDSplashAd.this.splashListener.onAdvertisementDataDidLoadFailure();
                    }
                }
            }

            @Override
            public boolean isValidAdInfo(AdData2 ad, boolean must_have_click_url_for_ad) {
                // Both cases need a complete ad; with the click-url flag the full image url must
                // be set, otherwise the plain image url.
                if (ad.isComplete() && (must_have_click_url_for_ad ? !ad.getFullImageUrl().isEmpty() : !ad.getImageUrl().isEmpty())) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void didUploadAdEventId(String ad_id, int eventtype) {
                if (BDSplashAd.this.splashListener == null) {
                    return;
                }
                // 2 is show, 3 is click, 8 and 9 are the download-will-open and browser-open
                // events from ClickHandler, 4 is hide. Other codes are dropped.
                switch (eventtype) {
                    case 2:
                        BDSplashAd.this.splashListener.onAdvertisementViewDidShow();
                        break;
                    case 3:
                        BDSplashAd.this.splashListener.onAdvertisementViewDidClick();
                        break;
                    case 8:
                        // fall through
                    case 9:
                        BDSplashAd.this.splashListener.onAdvertisementViewWillStartNewIntent();
                        break;
                    case 4:
                        BDSplashAd.this.splashListener.onAdvertisementViewDidHide();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Listener used to notify users of Splash ad events
     * @param splashListener which receives the splash ad events
     */
    public void setAdListener(SplashAdListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * judge whether the BDSplashAd loads from server
     * @return true if loaded
     */
    public boolean isLoaded() {
        return this.adLoader.isLoaded();
    }

    /**
     * load ads from the platform server
     */
    public void loadAd() {
        this.adLoader.load();
    }

    /**
     * show loaded ads
     * @return if the ad is showing
     */
    public boolean showAd() {
        // Nothing is launched without loaded ads or with an invalid activity; the caller gets
        // false in both cases.
        if (!this.isLoaded()) {
            return false;
        }
        if (ActivityUtil.isActivityInvalid(this.adLoader.activity)) {
            return false;
        }
        SplashView adView = new SplashView(this.adLoader);
        BDActivity.launch(this.adLoader.activity, adView);
        return true;
    }

    /**
     * release ads for BDSplashAd
     */
    public void destroy() {
        // Safe to call twice; the listener is cleared too, so no callbacks follow destroy.
        if (this.adLoader != null) {
            this.adLoader.release();
        }
        this.adLoader = null;
        this.splashListener = null;
    }

    /**
     * save ads and the save time to the local cache file
     * @param obj data structure used to write
     * @throws IOException path does not exist while opening
     */
    private void saveAds(Object obj) throws IOException {
        // Writes the ad list first and the save time second; loadAds reads them back in the same
        // order.
        try (FileOutputStream fos = new FileOutputStream(BDSplashAd.adInfoPath);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(obj);
            oos.writeObject(new Date());
        }
    }

    /**
     * load ads from local files
     * @return ads info
     * @throws IOException open failed
     * @throws ClassNotFoundException read class not found
     */
    @SuppressWarnings("unchecked")
    private ArrayList<AdData2> loadAds() throws IOException, ClassNotFoundException {
        // get saved ads
        FileInputStream fis = new FileInputStream(BDSplashAd.adInfoPath);
        // Only classes that pass isCacheClass can be read back from the file; any other class
        // fails the read with InvalidClassException.
        ObjectInputStream ois = new ObjectInputStream(fis) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isCacheClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "unexpected class in ad cache");
                }
                return super.resolveClass(desc);
            }
        };
        ArrayList<AdData2> ads = (ArrayList<AdData2>) ois.readObject();
        // remove invalid ads
        if (ads != null) {
            // Drops null and unusable ads in place. The index only moves on when an ad is kept, so
            // back-to-back removals skip nothing: [a, bad, bad, b] becomes [a, b].
            int i = 0;
            while (i < ads.size()) {
                AdData2 ad = ads.get(i);
                if (ad != null && ad.isUsable()) {
                    i++;
                    continue;
                }
                ads.remove(i);
            }
        }
        // if stale, clear
        if (this.isStale(ads, (Date) ois.readObject())) {
            // The save time is the second object in the file; a stale cache is dropped as a whole.
            ads = null;
        }
        ois.close();
        return ads;
    }

    /**
     * judge if a class may appear in the ad cache file
     * @param name class name from the stream
     * @return true if the class is expected in the cache
     */
    private static boolean isCacheClass(String name) {
        // Leading '[' marks are stripped from array names. A one-letter element type is a
        // primitive array, and "[Ljava.lang.String;" is checked as "java.lang.String".
        String n = name;
        boolean array = false;
        while (n.startsWith("[")) {
            n = n.substring(1);
            array = true;
        }
        if (array) {
            if (n.length() == 1) {
                return true;
            }
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            }
        }
        // Checked before the java.lang prefix, which would otherwise let these through.
        if (n.startsWith("java.lang.reflect.")) {
            return false;
        }
        return n.startsWith("java.lang.") || n.startsWith("java.util.") || n.startsWith("com.baidu.appx.");
    }

    /**
     * judge if the ads is stale
     * @param ads show ads list
     * @param saveTime saved time
     * @return true if stale
     */
    private boolean isStale(ArrayList<AdData2> ads, Date saveTime) {
        long duration, delay, elapsed;
        boolean result = false;
        // A null or empty list is never stale and schedules no refresh.
        if (ads == null || ads.size() <= 0) {
            return result;
        }
        // if stale
        duration = ads.get(0).getCacheDuration();
        // Elapsed time is in seconds, and the first ad's cache duration applies to the whole list.
        elapsed = (System.currentTimeMillis() - saveTime.getTime()) / 1000;
        // Example: with duration 600 and elapsed 700 the delay is 1, a refresh soon; with elapsed
        // 100 it is 500, when the cache runs out.
        delay = elapsed - duration;
        // when stale refresh soon, otherwise when the cached ads expire
        delay = (delay > 0) ? 1 : duration - elapsed;
        if (elapsed > duration) {
            result = true;
        }
        // A refresh is scheduled for any non-empty cache, stale or not.
        adLoader.scheduleRefresh(delay);
        return result;
    }
}
