/*
 * Loads app wall ads through AdLoader, acting as its own listener, and sorts each successful batch
 * into a native list and a wall list by placement type.
 */
package com.baidu.appx.core;

import com.baidu.appx.data.AdData2;

import java.util.ArrayList;

public class WallAdLoader extends AdLoader implements AdLoader.Listener {
    public ArrayList<AdData2> wallAds = new ArrayList<AdData2>();
    public ArrayList<AdData2> nativeAds = new ArrayList<AdData2>();

    public WallAdLoader() {
        this.listener = this;
    }

    @Override
    public boolean isValidAdInfo(AdData2 ad, boolean mustHaveClickUrlForPic) {
        boolean result = true;
        // An ad needs a title, click URL, icon URL, version and download count, plus a cover image
        // URL when the flag is set.
        if (mustHaveClickUrlForPic && ad.getCoverImageUrl().length() <= 0) {
            result = false;
        }
        if (!(ad.getTitle().length() > 0
                && ad.getClickUrl().length() > 0
                && ad.getIconUrl().length() > 0
                && ad.getVersion().length() > 0
                && ad.getDownloadNum().length() > 0
                && result)) {
            result = false;
        }
        return result;
    }

    @Override
    public void multipleAdDidLoad(ArrayList<AdData2> ads, boolean ok) {
        // A failed load keeps the lists from the last successful load.
        if (!ok) {
            return;
        }

        this.wallAds.clear();
        this.nativeAds.clear();

        for (AdData2 ad: ads) {
            // Type 4 goes to nativeAds and type 5 to wallAds; ads of any other placement type are
            // dropped.
            switch (ad.getPlacementType()) {
                case 4:
                    this.nativeAds.add(ad);
                    break;
                case 5:
                    this.wallAds.add(ad);
                    break;
            }
        }
    }

    @Override
    public void didUploadAdEventId(String id, int eventType) {
        // do nothing here
    }
}
