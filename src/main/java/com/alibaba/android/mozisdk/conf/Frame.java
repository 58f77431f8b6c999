package com.alibaba.android.mozisdk.conf;

/**
 * A video frame as the conference layer sees it: whether it is a key frame and the SSRC of the
 * stream it came in.
 */
public interface Frame {
    boolean isKeyframe();

    long getSsrc();
}
