// Stand-in for the Doraemon pooled byte buffer: bytes read from a stream.
package com.alibaba.doraemon.image.memory;

public class PooledByteBuffer {

    private final byte[] mBytes;

    public PooledByteBuffer(byte[] bytes) {
        this.mBytes = bytes;
    }

    public int size() {
        return mBytes.length;
    }

    public byte[] getBytes() {
        return mBytes;
    }
}
