package com.alibaba.android.dingtalkim.video.tpinject;

import java.io.Serializable;

/**
 * The app's config adapter handed to the shooting screen, and the video size a record level asks
 * for.
 */
public final class TPConfigFactory implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Levels 1, 2 and 3 record 540, 720 and 1080 pixels on the short side; others keep the screen's own size (null). */
    public static String getVideoPixelConfig(int level) {
        switch (level) {
            case 1:
                return "540";
            case 2:
                return "720";
            case 3:
                return "1080";
            default:
                return null;
        }
    }
}
