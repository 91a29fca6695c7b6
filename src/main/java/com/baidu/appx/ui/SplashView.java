package com.baidu.appx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.appx.core.AdLoader;
import com.baidu.appx.data.AdData2;
import com.baidu.appx.uikit.controller.BaseController;
import com.baidu.appx.util.ViewUtil;

/**
 * The full-screen splash ad: its image fills the screen, a tap handles the click, and it closes
 * itself after a few seconds. Reports show (2) and hide (4).
 */
public class SplashView extends BaseController implements View.OnClickListener, Runnable {
    private static final long SHOW_MILLIS = 5000L;

    private AdLoader loader;
    private AdData2 ad;
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());

    public SplashView(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void attach(Bundle state, Activity activity) {
        super.attach(state, activity);
        this.activity = activity;
        // Expects the loader to hold at least one ad; only the first one is shown.
        this.ad = this.loader.getAds().get(0);

        String path = this.ad.getImagePath(AdData2.IMAGE_FULL);
        if (path == null) {
            path = this.ad.getImagePath(AdData2.IMAGE_PICTURE);
        }
        FrameLayout root = new FrameLayout(activity);
        View image = ViewUtil.loadView(path, activity, null);
        // With no image view the screen is left blank but still takes taps and still closes on
        // time.
        if (image != null) {
            ViewUtil.setViewScaleType(image, ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.setOnClickListener(this);
        activity.setContentView(root);

        this.loader.trackEvent(this.ad, 2);
        // Schedules run() after SHOW_MILLIS (5 s), which finishes the activity; destroy() removes
        // this pending call.
        this.handler.postDelayed(this, SHOW_MILLIS);
    }

    @Override
    public void onClick(View view) {
        this.loader.handleClick(this.ad, true);
    }

    // time is up
    @Override
    public void run() {
        this.activity.finish();
    }

    @Override
    public void destroy() {
        // Drop the pending timeout first, because run() would use the activity field that is
        // cleared below.
        this.handler.removeCallbacks(this);
        // Hide (4) is reported on every destroy, pairing with the show (2) sent in attach.
        this.loader.trackEvent(this.ad, 4);
        this.activity = null;
        super.destroy();
    }
}
