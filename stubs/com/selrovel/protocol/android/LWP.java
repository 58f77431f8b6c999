// Stand-in for the long-link client, client and server together in memory: handlers subscribe to topics,
// requests asked of the link are answered by the handler whose topic is the longest prefix of the request
// URL (404 when none), and the link's state (connected, paused, session, tokens) is kept here.
package com.selrovel.protocol.android;

import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LWP {

    private static final Map<String, Receive> HANDLERS = new ConcurrentHashMap<>();
    private static volatile boolean sConnected = true;
    private static volatile boolean sPaused;
    private static volatile String sSessionId = UUID.randomUUID().toString();
    private static volatile String sToken;
    private static volatile String sDeviceToken;
    private static volatile String sAladdinConfig;
    private static volatile int sInFlight;

    private LWP() {
    }

    /** Server time; the in-memory server shares the device clock. */
    public static long currentServerTime() {
        return System.currentTimeMillis();
    }

    public static void subscribe(String topic, Receive handler) {
        if (topic != null && handler != null) {
            HANDLERS.put(topic, handler);
        }
    }

    public static void unsubscribe(String topic) {
        HANDLERS.remove(topic);
    }

    /** Sends a request; the reply (possibly null) goes to {@code reply}. */
    public static void ask(final Request request, final Reply reply) {
        if (request == null) {
            return;
        }
        if (!request.hasAttr(Attributes.CLIENT_SEND_TIME)) {
            request.attr(Attributes.CLIENT_SEND_TIME).set(System.currentTimeMillis());
        }
        if (!sConnected || sPaused) {
            deliver(reply, Response.response(request, Constants.Status.NETWORK_BROKEN).build());
            return;
        }
        Receive handler = find(request.url());
        if (handler == null) {
            deliver(reply, Response.response(request, Constants.Status.NOT_FOUND).build());
            return;
        }
        sInFlight++;
        try {
            handler.apply(request, new Callback() {
                @Override
                public void apply(Object value) {
                    deliver(reply, value instanceof Response ? (Response) value
                            : Response.response(request, Constants.Status.INTERNAL_SERVER_ERROR).build());
                }
            });
        } finally {
            sInFlight--;
        }
    }

    public static void tokenChanged(String token, Callback<Response> callback) {
        sToken = token;
        if (callback != null) {
            callback.apply(Response.response(null, Constants.Status.OK).build());
        }
    }

    public static void deviceTokenChanged(String token, Callback<Response> callback) {
        sDeviceToken = token;
        if (callback != null) {
            callback.apply(Response.response(null, Constants.Status.OK).build());
        }
    }

    public static NetworkListener.NetworkState getNetworkState(Object unused) {
        NetworkListener.NetworkState state = new NetworkListener.NetworkState();
        state.lwpConnectState = sConnected && !sPaused ? 1 : 0;
        state.networkAvailable = sConnected;
        return state;
    }

    /** The in-memory link answers at once: round trip 0. */
    public static void detechRTT(long concurrence, NetworkListener.OnDetechRTTListener listener) {
        if (listener == null) {
            return;
        }
        if (sConnected && !sPaused) {
            listener.onRTT(0);
        } else {
            listener.onFail();
        }
    }

    public static List<URI> getConnectionInfo(boolean all) {
        List<URI> list = new ArrayList<>();
        if (sConnected) {
            list.add(URI.create("lwp://localhost"));
        }
        return list;
    }

    public static String getSessionId() {
        return sSessionId;
    }

    public static boolean isIdle() {
        return sInFlight == 0;
    }

    public static String getToken() {
        return sToken;
    }

    public static String getDeviceToken() {
        return sDeviceToken;
    }

    public static void refreshAladdin(String config) {
        sAladdinConfig = config;
    }

    public static void refreshAladdinCaches(boolean allKernel) {
    }

    public static void refreshCacheHeader() {
    }

    public static void disconnect() {
        sConnected = false;
    }

    public static void connect() {
        sConnected = true;
        sSessionId = UUID.randomUUID().toString();
    }

    public static void logout() {
        sToken = null;
        sConnected = false;
    }

    public static void pause() {
        sPaused = true;
    }

    public static void resume() {
        sPaused = false;
    }

    private static Receive find(String url) {
        if (url == null) {
            return null;
        }
        Receive best = null;
        int bestLen = -1;
        for (Map.Entry<String, Receive> e : HANDLERS.entrySet()) {
            String topic = e.getKey();
            if (url.startsWith(topic) && topic.length() > bestLen) {
                best = e.getValue();
                bestLen = topic.length();
            }
        }
        return best;
    }

    private static void deliver(Reply reply, Response response) {
        response.setClientRecvTime(System.currentTimeMillis());
        if (reply != null) {
            reply.on(response);
        }
    }
}
