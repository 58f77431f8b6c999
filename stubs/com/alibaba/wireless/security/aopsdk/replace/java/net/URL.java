// Stand-in for the security toolkit's replacement of URL.openConnection: the real call, through the bridge.
package com.alibaba.wireless.security.aopsdk.replace.java.net;

import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;

import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.Callable;

public final class URL {

    private URL() {
    }

    public static URLConnection openConnection(final java.net.URL url) throws IOException {
        try {
            return AopBridgeDelegate.bridge(url, "java.net.URL.openConnection()", new Object[0], new Callable<URLConnection>() {
                @Override
                public URLConnection call() throws IOException {
                    return url.openConnection();
                }
            });
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }
}
