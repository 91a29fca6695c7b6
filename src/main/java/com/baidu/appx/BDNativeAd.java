package com.baidu.appx;

import android.app.Activity;

import com.baidu.appx.data.AdData2;
import com.baidu.appx.core.AdLoader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Wraps an AdLoader with ad type 0 and exposes each valid loaded ad as an AdInfo.
 */
public class BDNativeAd {
    /**
     * Click type: download the app.
     */
    public static final int AdClickTypeDownloadApp = 0;

    /**
     * Click type: open a web page in browser.
     */
    public static final int AdClickTypeOpenUrl = 1;

    /**
     * Owned by this object; destroy releases it and sets it to null, after which loadAd, didShow
     * and didClick must not be called.
     */
    private AdLoader adLoader = new AdLoader();

    // fetched ads
    private ArrayList<AdInfo> adInfos = new ArrayList<>();

    // told when a load ends
    private BDAdListener adListener = null;

    /**
     * Opens up a slot to show an NativeAd.
     * @param activity the current activity
     * @param appId the app id shown on the ad platform
     * @param placeId the place id to track the Ads
     */
    public BDNativeAd(Activity activity, String appId, String placeId) {
        BaiduAppX.init(activity.getApplicationContext(), appId);
        adLoader.activity = activity;
        adLoader.placeId = placeId;
        adLoader.adType = 0;
        adLoader.listener = new AdLoader.Listener() {
            // Event uploads are not passed on to the app listener for native ads.
            @Override
            public void didUploadAdEventId(String ad_id, int eventtype) {

            }

            @Override
            public void multipleAdDidLoad(ArrayList<AdData2> ads, boolean succeeded) {
                // On failure the previous list is kept, so isLoaded stays true if an earlier load
                // succeeded.
                if (succeeded) {
                    // A new list is built and swapped in, so a list returned earlier by getAdInfos
                    // is never changed by a later load.
                    ArrayList<AdInfo> adInfos = new ArrayList<>();
                    for (AdData2 adData: ads) {
                        adInfos.add(new AdInfo(adData));
                    }
                    BDNativeAd.this.adInfos = adInfos;
                }
                // The listener is optional and is called after adInfos is replaced, so it sees the
                // new ads.
                if (BDNativeAd.this.adListener != null) {
                    if (succeeded) {
                        BDNativeAd.this.adListener.onAdvertisementDataDidLoadSuccess();
                    } else {
                        BDNativeAd.this.adListener.onAdvertisementDataDidLoadFailure();
                    }
                }
            }

            @Override
            public boolean isValidAdInfo(AdData2 ad, boolean must_have_click_url_for_ad) {
                // A native ad needs a title, a click url and an icon url; the click-url flag is
                // not used here.
                return (ad.getTitle().length() > 0 && ad.getClickUrl().length() > 0 && ad.getIconUrl().length() > 0);
            }
        };
    }

    /**
     * Listener used to notify users of the end of a load
     * @param adListener which receives the load events
     */
    public void setAdListener(BDAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Load an ad from the ad platform server.
     */
    public void loadAd() {
        adLoader.load();
    }

    /**
     * determine whether the BDNativeAd has Ads loaded from the ad server
     * @return load result
     */
    public boolean isLoaded() {
        // A later successful load with no ads replaces the list with an empty one and turns this
        // false again.
        return this.adInfos.size() > 0;
    }

    /**
     * you can get all needed data information of an advertisement from
     * <BDNativeAd, AdInfo>, please see the detailed illustration in the AdInfo.
     */
    public class AdInfo {
        /**
         * An inner class, so didShow and didClick go through the outer adLoader.
         */
        protected AdData2 adData;

        /**
         * Get the title of ad.
         * @return title of the Ad.
         */
        public String getTitle() {
            return this.adData.getTitle();
        }

        /**
         * Get the icon url of ad.
         * <p>Need to download from Server.</p>
         * @return icon url.
         */
        public String getIconUrl() {
            return this.adData.getIconUrl();
        }

        /**
         * Get the icon height of Ad.
         * @return icon height.
         */
        public int getIconHeight() {
            return this.adData.getIconHeight();
        }

        /**
         * Get the icon width of Ad.
         * @return icon width.
         */
        public int getIconWidth() {
            return this.adData.getIconWidth();
        }

        /**
         * Get the click url of Ad.
         * @return click url.
         */
        public String getClickUrl() {
            return this.adData.getClickUrl();
        }

        /**
         * Get the description of Ad.
         * @return description.
         */
        public String getDescription() {
            return this.adData.getDescription();
        }

        /**
         * Get the click type of Ad.
         * @return click type: 0 - download app, 1 - open in browser.
         */
        public int getClickType() {
            return this.adData.getClickType();
        }

        /**
         * Get the image url of ad.
         * <p>Need to download from Server.</p>
         * @return image url.
         */
        public String getImageUrl() {
            return this.adData.getImageUrl();
        }

        /**
         * Get the image height of Ad.
         * @return image height.
         */
        public int getImageHeight() {
            return this.adData.getImageHeight();
        }

        /**
         * Get the image width of Ad.
         * @return image width.
         */
        public int getImageWidth() {
            return this.adData.getImageWidth();
        }

        /**
         * Get the rating of Ad.
         * @return rating.
         */
        public String getRating() {
            return this.adData.getRating();
        }

        /**
         * Get the download number of Ad.
         * @return download number.
         */
        public String getDownloadNum() {
            return this.adData.getDownloadNum();
        }

        /**
         * Get the file size of Ad.
         * @return file size.
         */
        public String getFileSize() {
            return this.adData.getFileSize();
        }

        /**
         * Only built from loaded ad data inside this class.
         */
        protected AdInfo(AdData2 ad) {
            this.adData = ad;
        }

        @Override
        public String toString() {
            // Uses the default locale to format the size and click type numbers.
            return String.format(Locale.getDefault(), "<AdInfo: title=%s, iconUrl=%s, iconSize={%d,%d}, imageUrl=%s, imageSize={%d,%d}, clickType=%d, clickUrl=%s, fileSize=%s, downloadNum=%s, rating=%s, description=%s >",
                getTitle(), getIconUrl(), getIconWidth(), getIconHeight(), getImageUrl(), getImageWidth(), getImageHeight(), getClickType(), getClickUrl(), getFileSize(), getDownloadNum(), getRating(), getDescription());
        }

        /**
         * Report the show event when the Ad is shown.
         * <p> Needs to be called by the user. </p>
         */
        public void didShow() {
            // Event type 2 is the show event; BDSplashAd maps the same code to
            // onAdvertisementViewDidShow.
            adLoader.trackEvent(this.adData, 2);
        }

        /**
         * Report and handle the click when the Ad is clicked.
         * <p> Needs to be called by the user. </p>
         */
        public void didClick() {
            // Passing true makes ClickHandler report click event 3 before it starts the download
            // or opens the page.
            adLoader.handleClick(this.adData, true);
        }
    }

    /**
     * get all the loaded ads.
     * @return ad information lists
     */
    public ArrayList<AdInfo> getAdInfos() {
        // Returns the field itself; a later successful load replaces it rather than changing it.
        return this.adInfos;
    }

    /**
     * release ads for BDNativeAd
     */
    public void destroy() {
        if (this.adLoader != null) {
            this.adLoader.release();
            this.adLoader = null;
        }
    }
}
