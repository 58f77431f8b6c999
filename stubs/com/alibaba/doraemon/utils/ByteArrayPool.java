// Stand-in for the Doraemon byte buffer pool: reuses a few returned buffers.
package com.alibaba.doraemon.utils;

import java.util.ArrayDeque;

public final class ByteArrayPool {

    private static final int MAX_KEPT = 8;
    private static final ArrayDeque<byte[]> POOL = new ArrayDeque<>();

    private ByteArrayPool() {
    }

    /** A buffer of at least {@code size} bytes. */
    public static byte[] getBuf(int size) {
        synchronized (POOL) {
            for (byte[] b : POOL) {
                if (b.length >= size) {
                    POOL.remove(b);
                    return b;
                }
            }
        }
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
        if (buf == null) {
            return;
        }
        synchronized (POOL) {
            if (POOL.size() < MAX_KEPT) {
                POOL.add(buf);
            }
        }
    }
}
