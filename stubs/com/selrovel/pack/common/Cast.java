// Stand-in for the outside SDK class com.selrovel.pack.common.Cast: turns a request or reply body
// to bytes and back; this stand-in writes and reads JSON.
package com.selrovel.pack.common;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

public class Cast {

    /** The bytes of obj (null for null). */
    public byte[] cast(Object obj, boolean compress) {
        return obj == null ? null : JSON.toJSONString(obj).getBytes(StandardCharsets.UTF_8);
    }

    /** The object of type read from the bytes (null for none). */
    public <T> T cast(byte[] bytes, Class<T> type) {
        return bytes == null || bytes.length == 0 ? null : JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), type);
    }
}
