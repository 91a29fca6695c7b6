// Stand-in for com.qq.e.ads.nativ.NativeExpressADView (Tencent ad SDK, not served by any registry):
// the view of one express ad. Plain stand-in: never made, since no ad is ever served.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty here, while the SDK draws the ad.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }

    public AdData getBoundData() {
        return null;
    }
}
