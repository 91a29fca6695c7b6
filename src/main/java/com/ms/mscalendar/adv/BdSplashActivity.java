package com.ms.mscalendar.adv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.appx.BDSplashAd;
import com.ms.mscalendar.MainActivity;
import com.ms.mscalendar.database.ActionBar;

/**
 * Open screen through the Baidu splash ad named by openScreenMediaId / openScreenAdvId. Goes on to
 * MainActivity once: when the ad hides, when it fails to load, or when nothing has shown after a
 * short wait.
 */
public class BdSplashActivity extends AppCompatActivity {
    private static final long WAIT_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every path here runs on the main thread, so the plain gone flag is enough to go on only
     * once, whichever of hide, failure, refused show or timeout comes first.
     */
    private final Runnable goMain = new Runnable() {
        @Override
        public void run() {
            if (!gone) {
                gone = true;
                startActivity(new Intent(BdSplashActivity.this, MainActivity.class));
                finish();
            }
        }
    };
    private boolean gone = false;
    private BDSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        super.onCreate(savedInstanceState);
        ActionBar actionBar = CustomActivity.cachedActionBar(this);
        splashAd = new BDSplashAd(this, actionBar.getOpenScreenMediaId(), actionBar.getOpenScreenAdvId());
        // The callbacks may come from a worker thread, so each step is posted to the main thread.
        splashAd.setAdListener(new BDSplashAd.SplashAdListener() {
            @Override
            public void onAdvertisementDataDidLoadSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A shown ad cancels the timeout so it can stay up until its hide; if
                        // showAd refuses, go on at once.
                        if (splashAd.showAd()) {
                            handler.removeCallbacks(goMain);
                        } else {
                            goMain.run();
                        }
                    }
                });
            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {
                handler.post(goMain);
            }

            @Override
            public void onAdvertisementViewDidShow() {
            }

            @Override
            public void onAdvertisementViewDidClick() {
            }

            @Override
            public void onAdvertisementViewWillStartNewIntent() {
            }

            @Override
            public void onAdvertisementViewDidHide() {
                handler.post(goMain);
            }
        });
        splashAd.loadAd();
        // With no callback within 5 s, go on anyway; a successful showAd removes this.
        handler.postDelayed(goMain, WAIT_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Drops the timeout and any posted steps so a destroyed screen never starts MainActivity.
        handler.removeCallbacksAndMessages(null);
        splashAd.destroy();
        super.onDestroy();
    }
}
