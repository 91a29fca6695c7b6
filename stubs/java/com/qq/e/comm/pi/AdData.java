// Stand-in for com.qq.e.comm.pi.AdData (Tencent ad SDK, not served by any registry): what an express
// ad shows. Plain stand-in: no ad is ever served.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();
}
