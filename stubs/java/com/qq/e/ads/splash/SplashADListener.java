// Stand-in for com.qq.e.ads.splash.SplashADListener, the Tencent ad SDK's splash callbacks (not
// served by any registry); the splash stand-in never fills, so only onNoAD is ever called.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * The SDK's listener declares more callbacks than these two.
 */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);
}
