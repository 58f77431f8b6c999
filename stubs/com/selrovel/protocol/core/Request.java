// Stand-in for the long-link protocol's request: URL (topic), headers, attributes, payload, timeout and id.
package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.Attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request extends Attributes.Holder {

    private final String mUrl;
    private final Map<String, String> mHeaders;
    private final byte[] mPayload;
    private volatile long mTimeout;
    private volatile MessageID mMid;
    private volatile long mClientTime;

    Request(Builder b) {
        this.mUrl = b.url;
        this.mHeaders = new LinkedHashMap<>(b.headers);
        this.mPayload = b.payload;
        this.mTimeout = b.timeout;
        this.mMid = MessageID.newMid();
        for (Map.Entry<Attributes.Key<?>, Object> e : b.attrs.entrySet()) {
            set(e.getKey(), e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void set(Attributes.Key<T> key, Object value) {
        attr(key).set((T) value);
    }

    public static Builder request(String url) {
        return new Builder(url);
    }

    public String url() {
        return mUrl;
    }

    public String header(String name) {
        return mHeaders.get(name);
    }

    public Map<String, String> headers() {
        return mHeaders;
    }

    public byte[] payload() {
        return mPayload;
    }

    public long timeout() {
        return mTimeout;
    }

    public void setTimeout(long timeout) {
        this.mTimeout = timeout;
    }

    public String getId() {
        return mMid.id();
    }

    public MessageID mid() {
        return mMid;
    }

    public void updateMessageID(MessageID mid) {
        if (mid != null) {
            this.mMid = mid;
        }
    }

    public void setLaunchFlag(Boolean launch) {
        attr(Attributes.LAUNCH_FLAG).set(launch);
    }

    public void setClientTime(Long time) {
        this.mClientTime = time == null ? 0 : time;
    }

    public long getClientTime() {
        return mClientTime;
    }

    /** Builds a request. */
    public static class Builder {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<Attributes.Key<?>, Object> attrs = new LinkedHashMap<>();
        byte[] payload;
        long timeout;

        public Builder(String url) {
            this.url = url;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public <T> Builder attr(Attributes.Key<T> key, T value) {
            attrs.put(key, value);
            return this;
        }

        public Builder timeout(long millis) {
            this.timeout = millis;
            return this;
        }

        public Builder payload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public String url() {
            return url;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
