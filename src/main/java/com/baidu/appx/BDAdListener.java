package com.baidu.appx;

/**
 * Events of an ad, told to the app.
 */
public interface BDAdListener {
    /**
     * These events carry no arguments, so nothing in a call says which ad sent it.
     */
    void onAdvertisementDataDidLoadSuccess();

    void onAdvertisementDataDidLoadFailure();

    void onAdvertisementViewDidShow();

    void onAdvertisementViewDidClick();

    void onAdvertisementViewWillStartNewIntent();
}
