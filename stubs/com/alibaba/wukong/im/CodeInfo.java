// Stand-in for the IM engine's code information interface.
package com.alibaba.wukong.im;

public interface CodeInfo {

    String getQRCode();

    long getExpires();

    String getShortLink();

    String getOriginalLink();

    /** The code itself; the same as getQRCode. */
    @Deprecated
    String getCode();
}
