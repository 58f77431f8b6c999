// Stand-in for the Doraemon request: fetches a URL off the main thread (HttpURLConnection), keeps the
// body in the Doraemon cache when cacheable, and reports the steps to its receiver on the main thread.
package com.alibaba.doraemon.request;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.wukong.CallbackUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Request {

    public static final String REQUEST_ARTIFACT = "REQUEST";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    private String mUrl;
    private String mCacheKey;
    private boolean mCacheable = true;
    private Priority mPriority = Priority.NORMAL;
    private ResponseReceiver mReceiver;

    public Request setRequestUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public String getRequestUrl() {
        return mUrl;
    }

    public Request setCacheKey(String key) {
        this.mCacheKey = key;
        return this;
    }

    public Request setCacheable(boolean cacheable) {
        this.mCacheable = cacheable;
        return this;
    }

    public Request setPriority(Priority priority) {
        this.mPriority = priority;
        return this;
    }

    public Request setResponseReceiver(ResponseReceiver receiver) {
        this.mReceiver = receiver;
        return this;
    }

    /** Sends the request; a kept body (cacheable, same key) answers without fetching. */
    public void start() {
        final ResponseReceiver receiver = mReceiver;
        final String url = mUrl;
        final String key = mCacheKey != null ? mCacheKey : url;
        final boolean cacheable = mCacheable;
        final Request self = this;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (receiver != null) {
                            receiver.onRequestStarted(self);
                        }
                    }
                });
                Response response;
                Cache cache = cacheable ? CacheClient.getCache() : null;
                CacheEntity kept = cache != null && key != null && cache.has(key) ? cache.read(key) : null;
                if (kept != null) {
                    response = new Response(200, kept.getBytes(), null);
                } else {
                    response = fetch(url, receiver, self);
                    if (cache != null && key != null && response.isSuccess()) {
                        cache.write(key, response.asBytes());
                    }
                }
                final Response result = response;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (receiver != null) {
                            receiver.onRequestFinsh(self, result);
                            receiver.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    private static Response fetch(String url, final ResponseReceiver receiver, final Request self) {
        if (url == null) {
            return new Response(0, null, "no url");
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            final long total = conn.getContentLengthLong();
            InputStream in = code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return new Response(code, null, "no body");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            long done = 0;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    final long transferred = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (receiver != null) {
                                receiver.onProgressChange(self, total, transferred);
                            }
                        }
                    });
                }
            } finally {
                in.close();
            }
            return new Response(code, out.toByteArray(), null);
        } catch (IOException e) {
            return new Response(0, null, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void post(Runnable r) {
        CallbackUtils.runOnUiThread(r);
    }
}
