// Stand-in for a parsed long-link media id: its key, kind and (for images) size.
package com.selrovel.protocol.media;

public class MediaId {

    private final String mKey;
    private final MediaType mType;
    private final int mWidth;
    private final int mHeight;

    public MediaId(String key, MediaType type, int width, int height) {
        this.mKey = key;
        this.mType = type;
        this.mWidth = width;
        this.mHeight = height;
    }

    public String getKey() {
        return mKey;
    }

    public MediaType getType() {
        return mType;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
