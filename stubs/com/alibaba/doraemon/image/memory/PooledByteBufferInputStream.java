// Stand-in for the Doraemon stream over a pooled byte buffer.
package com.alibaba.doraemon.image.memory;

import java.io.ByteArrayInputStream;

public class PooledByteBufferInputStream extends ByteArrayInputStream {

    public PooledByteBufferInputStream(PooledByteBuffer buffer) {
        super(buffer.getBytes());
    }
}
