package com.baidu.appx.model;

/**
 * What a click needs to know of an ad.
 */
public interface AdItem {
    /**
     * AdData2 gives an empty string, not null, when the ad has none.
     */
    String getClickUrl();

    // 0 - download the app, 1 - open the url in the in-app browser
    int getClickType();

    String getAppName();
}
