package com.alibaba.android.dingtalk.live.httpdns;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the host of a play address to its IP before the player connects, off the main thread,
 * and keeps what it resolved for later addresses of the same host.
 */
public class HttpDnsParse {

    /** Gets the IPs ("" when none) and whether resolving succeeded, on the main thread. */
    public interface IParseIpsCallback {
        void ipsResultCallBack(String ips, boolean success);
    }

    private static final Map<String, String> RESOLVED = new ConcurrentHashMap<>();

    private volatile boolean parseFinished;

    public boolean isParseFinished() {
        return parseFinished;
    }

    public void parse(final String url, final IParseIpsCallback callback) {
        final String host = hostOf(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ips = "";
                boolean success = false;
                if (!TextUtils.isEmpty(host)) {
                    try {
                        InetAddress[] addresses = InetAddress.getAllByName(host);
                        StringBuilder sb = new StringBuilder();
                        for (InetAddress address : addresses) {
                            if (sb.length() > 0) {
                                sb.append(',');
                            }
                            sb.append(address.getHostAddress());
                        }
                        ips = sb.toString();
                        success = !ips.isEmpty();
                        if (success) {
                            RESOLVED.put(host, addresses[0].getHostAddress());
                        }
                    } catch (Exception e) {
                        success = false;
                    }
                }
                final String result = ips;
                final boolean ok = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        parseFinished = true;
                        if (callback != null) {
                            callback.ipsResultCallBack(result, ok);
                        }
                    }
                });
            }
        }, "live-httpdns").start();
    }

    static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return host != null ? host : url;
    }

    /** The url with its host replaced by the IP resolved for it before, else the url as given. */
    public static String resolve(String url) {
        String host = hostOf(url);
        String ip = host == null ? null : RESOLVED.get(host);
        return ip == null ? url : url.replaceFirst(java.util.regex.Pattern.quote(host), ip);
    }

    /** The url over https. */
    public static String toHttpsUrl(String url) {
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}
