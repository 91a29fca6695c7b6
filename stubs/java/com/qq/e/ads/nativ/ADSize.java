// Stand-in for com.qq.e.ads.nativ.ADSize (Tencent ad SDK, not served by any registry): the size asked
// of an express ad. Plain stand-in: no ad is ever served.
package com.qq.e.ads.nativ;

public class ADSize {

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
