// Stand-in for one entry of the Doraemon cache.
package com.alibaba.doraemon.cache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class CacheEntity {

    private final String mKey;
    private final byte[] mBytes;

    public CacheEntity(String key, byte[] bytes) {
        this.mKey = key;
        this.mBytes = bytes;
    }

    public String getKey() {
        return mKey;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public InputStream getCacheData() {
        return new ByteArrayInputStream(mBytes);
    }
}
