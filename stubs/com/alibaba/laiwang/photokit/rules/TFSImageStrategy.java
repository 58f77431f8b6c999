// Stand-in for the photo kit's image URL strategy (server-side resizing): local and unknown URLs need no
// resizing here, so the URL comes back as given.
package com.alibaba.laiwang.photokit.rules;

public final class TFSImageStrategy {

    private static final TFSImageStrategy INSTANCE = new TFSImageStrategy();

    private TFSImageStrategy() {
    }

    public static TFSImageStrategy getInstance() {
        return INSTANCE;
    }

    /** Short name of getInstance. */
    public static TFSImageStrategy a() {
        return INSTANCE;
    }

    /** Short name of getResizedUrl. */
    public String a(String url, int width, int height, boolean crop) {
        return getResizedUrl(url, width, height, crop);
    }

    public String getResizedUrl(String url, int width, int height, boolean crop) {
        return url;
    }

    public String buildUrl(String url, int width, int height, boolean crop) {
        return url;
    }

    public String resizeUrl(String url, int width, int height, boolean crop) {
        return url;
    }

    public String decideUrl(String url, int width, int height) {
        return url;
    }
}
