// Stand-in for the IM engine's serializable wrapper that carries a string map through a Bundle.
package com.alibaba.wukong.auth;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SerializableHeaders implements Serializable {

    private final HashMap<String, String> headers;

    public SerializableHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }

    public Map<String, String> getMap() {
        return headers;
    }
}
