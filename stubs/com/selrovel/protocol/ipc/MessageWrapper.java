// Stand-in for the long-link protocol's request/reply transport form: a Bundle with the URL or status,
// headers and payload.
package com.selrovel.protocol.ipc;

import android.os.Bundle;

import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.util.Map;

public final class MessageWrapper {

    static final String KEY_WRAPPER = "lwp_wrapper";
    private static final String KEY_IS_REQUEST = "is_request";
    private static final String KEY_URL = "url";
    private static final String KEY_STATUS = "status";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_HEADERS = "headers";

    private MessageWrapper() {
    }

    public static Bundle request2Bundle(Request request) {
        Bundle b = new Bundle();
        b.putBoolean(KEY_WRAPPER, true);
        b.putBoolean(KEY_IS_REQUEST, true);
        b.putString(KEY_URL, request.url());
        b.putByteArray(KEY_PAYLOAD, request.payload());
        Bundle h = new Bundle();
        for (Map.Entry<String, String> e : request.headers().entrySet()) {
            h.putString(e.getKey(), e.getValue());
        }
        b.putBundle(KEY_HEADERS, h);
        return b;
    }

    public static Bundle response2Bundle(Response response) {
        Bundle b = new Bundle();
        b.putBoolean(KEY_WRAPPER, true);
        b.putBoolean(KEY_IS_REQUEST, false);
        if (response != null) {
            b.putString(KEY_STATUS, response.status() == null ? null : response.status().name());
            b.putByteArray(KEY_PAYLOAD, response.payload());
        }
        return b;
    }

    public static Boolean isRequest(Bundle data) {
        return data == null || !data.containsKey(KEY_IS_REQUEST) ? null : data.getBoolean(KEY_IS_REQUEST);
    }

    public static Request bundle2Request(Bundle data) {
        if (data == null || data.getString(KEY_URL) == null) {
            return null;
        }
        Request.Builder builder = Request.request(data.getString(KEY_URL)).payload(data.getByteArray(KEY_PAYLOAD));
        Bundle h = data.getBundle(KEY_HEADERS);
        if (h != null) {
            for (String k : h.keySet()) {
                builder.header(k, h.getString(k));
            }
        }
        return builder.build();
    }

    public static Response bundle2Response(Bundle data) {
        if (data == null) {
            return null;
        }
        String status = data.getString(KEY_STATUS);
        Constants.Status s = Constants.Status.OK;
        if (status != null) {
            try {
                s = Constants.Status.valueOf(status);
            } catch (IllegalArgumentException ignored) {
                s = Constants.Status.INTERNAL_SERVER_ERROR;
            }
        }
        return Response.response((Request) null, s).payload(data.getByteArray(KEY_PAYLOAD)).build();
    }
}
