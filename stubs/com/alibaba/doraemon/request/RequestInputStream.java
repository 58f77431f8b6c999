// Stand-in for the Doraemon response body: the fetched bytes as a resettable stream.
package com.alibaba.doraemon.request;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.util.Arrays;

public class RequestInputStream extends FilterInputStream {

    private final byte[] bytes;

    public RequestInputStream(byte[] bytes) {
        super(new ByteArrayInputStream(bytes == null ? new byte[0] : bytes));
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public int length() {
        return bytes.length;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(bytes, bytes.length);
    }
}
