package com.ms.mscalendar.adv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.mscalendar.MainActivity;
import com.ms.mscalendar.database.ActionBar;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Open screen through the Tencent splash ad named by openScreenMediaId / openScreenAdvId. Goes on
 * to MainActivity when the ad is dismissed or when there is no ad.
 */
public class TxSplashActivity extends AppCompatActivity {
    private static final String TAG = "TXSPLASH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        super.onCreate(savedInstanceState);
        // The ad is drawn into this container, so it is set as the content view before
        // fetchAndShowIn.
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        ActionBar actionBar = CustomActivity.cachedActionBar(this);
        SplashAD splashAD = new SplashAD(this, actionBar.getOpenScreenMediaId(), actionBar.getOpenScreenAdvId(),
                new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        // There is no timeout here: the screen waits until either dismiss or no-ad
                        // arrives.
                        goMain();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // Logs the code and message of the missing ad, then goes on as after a
                        // dismiss.
                        Log.i(TAG, "onNoAD: " + adError.getErrorCode() + " " + adError.getErrorMsg());
                        goMain();
                    }
                });
        splashAD.fetchAndShowIn(container);
    }

    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
