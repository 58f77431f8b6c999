// Stand-in for the Doraemon response body: the fetched bytes as a resettable stream.
package com.alibaba.doraemon.request;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class RequestInputStream extends ByteArrayInputStream {

    public RequestInputStream(byte[] bytes) {
        super(bytes == null ? new byte[0] : bytes);
    }

    public int length() {
        return count;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(buf, count);
    }
}
