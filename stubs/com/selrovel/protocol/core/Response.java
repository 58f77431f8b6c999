// Stand-in for the long-link protocol's reply: status, headers, attributes and payload of one request.
package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.Attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class Response extends Attributes.Holder {

    private final Constants.Status mStatus;
    private final Map<String, String> mHeaders;
    private final byte[] mPayload;
    private final MessageID mMid;

    Response(Constants.Status status, Map<String, String> headers, byte[] payload, MessageID mid) {
        this.mStatus = status;
        this.mHeaders = headers;
        this.mPayload = payload;
        this.mMid = mid;
    }

    /** A reply builder for the request. */
    public static Builder response(Request request, Constants.Status status) {
        return new Builder(status, request == null ? MessageID.newMid() : request.mid());
    }

    /** The same reply under another message id. */
    public static Response response(Response response, MessageID mid) {
        Response r = new Response(response.mStatus, new LinkedHashMap<>(response.mHeaders), response.mPayload, mid);
        r.setClientSendTime(response.hasAttr(Attributes.CLIENT_SEND_TIME) ? response.attr(Attributes.CLIENT_SEND_TIME).get() : 0);
        r.setClientRecvTime(response.hasAttr(Attributes.CLIENT_RECV_TIME) ? response.attr(Attributes.CLIENT_RECV_TIME).get() : 0);
        return r;
    }

    public Constants.Status status() {
        return mStatus;
    }

    public String header(String name) {
        return mHeaders.get(name);
    }

    public byte[] payload() {
        return mPayload;
    }

    public MessageID mid() {
        return mMid;
    }

    public void setClientSendTime(long time) {
        attr(Attributes.CLIENT_SEND_TIME).set(time);
    }

    public void setClientRecvTime(long time) {
        attr(Attributes.CLIENT_RECV_TIME).set(time);
    }

    /** Builds a reply. */
    public static class Builder {
        private final Constants.Status status;
        private final MessageID mid;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] payload;

        Builder(Constants.Status status, MessageID mid) {
            this.status = status;
            this.mid = mid;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder payload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Response build() {
            return new Response(status, headers, payload, mid);
        }
    }
}
