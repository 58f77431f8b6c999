// Stand-in for the Doraemon CDN/P2P file downloader: downloads over plain HTTP (HttpURLConnection) off the
// main thread into the given file, with progress and cancel.
package com.alibaba.doraemon.impl.p2p;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class CdnP2PDownloader {

    public static final String XCDN_ARTIFACT = "XCDNFILEDOWNLOADER";
    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_HTTP = 1002;
    public static final int ERROR_CANCELED = 1003;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private final AtomicLong mIds = new AtomicLong(1);
    private final Map<Long, AtomicBoolean> mCanceled = new ConcurrentHashMap<>();

    public long download(final String url, final String path, CdnP2PDownloadParam param, final CdnP2PListener listener)
            throws java.net.MalformedURLException {
        final URL u = new URL(url);
        final long id = mIds.getAndIncrement();
        final AtomicBoolean canceled = new AtomicBoolean();
        mCanceled.put(id, canceled);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    run0();
                } finally {
                    mCanceled.remove(id);
                }
            }

            private void run0() {
                if (listener != null) {
                    listener.onStart();
                }
                HttpURLConnection conn = null;
                File target = new File(path);
                try {
                    conn = (HttpURLConnection) u.openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() / 100 != 2) {
                        error(ERROR_HTTP);
                        return;
                    }
                    long total = conn.getContentLengthLong();
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[16384];
                        long done = 0;
                        int n;
                        int last = -1;
                        while ((n = in.read(buf)) > 0) {
                            if (canceled.get()) {
                                break;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last && listener != null) {
                                last = progress;
                                listener.onProgress(progress);
                            }
                        }
                    }
                    if (canceled.get()) {
                        target.delete();
                        error(ERROR_CANCELED);
                        return;
                    }
                    if (listener != null) {
                        listener.onDownloadSuccess();
                    }
                } catch (IOException e) {
                    target.delete();
                    error(ERROR_NETWORK);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            private void error(int code) {
                if (listener != null) {
                    listener.onDownloadError(code);
                }
            }
        });
        return id;
    }

    public void cancel(long taskId) {
        AtomicBoolean c = mCanceled.get(taskId);
        if (c != null) {
            c.set(true);
        }
    }
}
