// Stand-in for the Doraemon buffer pool factory.
package com.alibaba.doraemon.image.memory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PoolFactory {

    private static final PoolFactory INSTANCE = new PoolFactory();
    private final PooledByteBufferFactory mFactory = new PooledByteBufferFactory();

    /** Makes buffers holding a whole stream. */
    public static final class PooledByteBufferFactory {
        public PooledByteBuffer newByteBuffer(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new PooledByteBuffer(out.toByteArray());
        }
    }

    public static PoolFactory getInstance() {
        return INSTANCE;
    }

    public PooledByteBufferFactory getPooledByteBufferFactory() {
        return mFactory;
    }
}
