package com.baidu.appx;

import android.app.Activity;

import com.baidu.appx.core.WallAdLoader;
import com.baidu.appx.util.AdLog;
import com.baidu.appx.ui.AdWallView;
import com.baidu.appx.uikit.BDActivity;

public class BDAppWallAd {
    private WallAdLoader loader = new WallAdLoader();

    /**
     * BDAppWallAd constructor
     * @param activity which used in show BDAppWallAd
     * @param appId the app id from the ad network
     * @param placeId the place id from the ad network
     */
    public BDAppWallAd(Activity activity, String appId, String placeId) {
        // Init is given the application context, not the activity; the activity is kept separately
        // on the loader for showing the wall.
        BaiduAppX.init(activity.getApplicationContext(), appId);
        loader.adType = 6;
        loader.placeId = placeId;
        loader.activity = activity;
    }

    /**
     * load the AppWall Advertisement from server
     */
    public void loadAd() {
        loader.load();
    }

    /**
     * judge whether the BDAppWallAd loads from server
     * @return result of whether data loads
     */
    public boolean isLoaded() {
        return this.loader.isLoaded();
    }

    /**
     * Popup AdWall in a new activity
     * when the wall data has been loaded.
     */
    public void doShowAppWall() {
        if (this.isLoaded()) {
            // The wall view gets the loader itself, so it reads the loaded ads from it.
            BDActivity.launch(this.loader.activity, new AdWallView(this.loader));
        } else {
            AdLog.log("wall data not loaded!");
        }
    }

    /**
     * release the wall loader
     */
    public void destroy() {
        // The null check lets destroy run more than once; once the loader is null, the other
        // methods must not be called.
        if (this.loader != null) {
            this.loader.release();
            this.loader = null;
        }
    }
}
