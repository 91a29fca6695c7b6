// Stand-in for com.qq.e.ads.nativ.ADSize (Tencent ad SDK, not served by any registry): the size asked
// of an express ad. Plain stand-in: no ad is ever served, so the size is not kept.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
