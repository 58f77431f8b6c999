/*
 * download picks one of two paths: a file: url is copied on a thread of the shared client's
 * executor, any other url becomes an OkHttp call. Both paths end in save, which streams into
 * dir/fileName and reports to the listener. Failures end as onDownloadError with "invalid_url",
 * "network_error", "http_error" or "io_error". start only forwards to download.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url into a file (a file: url is copied), on a background thread, reporting start,
 * size, progress, the end or the error to its listener (from the download thread).
 */
public class FileDownloaderTask {
    /**
     * One client for every task; its dispatcher's executor also runs the local file copies.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * On success the calls come in order: onTaskStart, onDownloadBegin, one onDownloading per
     * chunk, then onDownloadFinished.
     */
    public interface DownloadTaskListener {
        void onTaskStart();

        void onDownloadBegin(long totalLength, String fileType);

        void onDownloading(int progress, long length);

        void onDownloadFinished(String fileDir, String fileName);

        default void onDownloadCancel() {
        }

        void onDownloadError(DownloaderError error);
    }

    /** Why a download failed: a code, and the HTTP status or 0. */
    public static class DownloaderError {
        public final String errorCode;
        /**
         * Holds the HTTP status only for "http_error"; every other code carries 0.
         */
        public final int assistantErrorCode;

        public DownloaderError(String errorCode, int assistantErrorCode) {
            this.errorCode = errorCode;
            this.assistantErrorCode = assistantErrorCode;
        }
    }

    private final DownloadTaskListener listener;

    public FileDownloaderTask(DownloadTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Downloads url to dir/fileName. headers are added to the request when given; checksum is not
     * checked.
     */
    public void download(String url, final String dir, final String fileName, Map<String, String> headers, String checksum) {
        // Runs on the caller's thread before the url is checked at all.
        listener.onTaskStart();
        if (url != null && url.startsWith("file:")) {
            final File source = new File(Uri.parse(url).getPath());
            CLIENT.dispatcher().executorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A missing file throws before save starts, so io_error arrives without an
                        // onDownloadBegin.
                        save(new FileInputStream(source), source.length(), "", dir, fileName);
                    } catch (IOException e) {
                        listener.onDownloadError(new DownloaderError("io_error", 0));
                    }
                }
            });
            return;
        }
        Request.Builder request;
        try {
            // OkHttp throws IllegalArgumentException for a url it cannot parse as http or https,
            // and a null url lands in the NullPointerException branch; both report on the caller's
            // thread.
            request = new Request.Builder().url(url);
        } catch (IllegalArgumentException | NullPointerException e) {
            listener.onDownloadError(new DownloaderError("invalid_url", 0));
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader keeps repeated names instead of replacing them.
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        // The call and both callbacks run on the client's dispatcher threads.
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers failed connections, timeouts and cancelled calls.
                listener.onDownloadError(new DownloaderError("network_error", 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A status outside 200–299, or no body, is reported with its status, e.g. 404
                // gives http_error with 404.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadError(new DownloaderError("http_error", response.code()));
                    return;
                }
                try {
                    // contentLength is -1 when the server gives no length; save then reports 0
                    // percent throughout.
                    save(body.byteStream(), body.contentLength(), body.contentType() == null ? "" : body.contentType().toString(), dir, fileName);
                } catch (IOException e) {
                    listener.onDownloadError(new DownloaderError("io_error", 0));
                } finally {
                    // The response is closed whether save finished or threw.
                    response.close();
                }
            }
        });
    }

    /** Writes source to dir/fileName, reporting the begin, the progress and the end; a failed write leaves no file. */
    private void save(InputStream source, long total, String fileType, String dir, String fileName) throws IOException {
        // Reported before the directory or file is touched, so a later failure still follows a
        // begin.
        listener.onDownloadBegin(total, fileType);
        File target = new File(dir, fileName);
        File parent = target.getParentFile();
        // The result of mkdirs is not checked; a missing directory shows up when the output stream
        // fails to open.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Try-with-resources closes both streams, including the one handed in.
        try (InputStream in = source; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Multiplying as long before dividing keeps large sizes from overflowing: 4096 of
                // 16384 bytes gives 25.
                listener.onDownloading(total > 0 ? (int) (done * 100 / total) : 0, done);
            }
        } catch (IOException e) {
            // Removes the partial file, then rethrows so the caller reports io_error.
            target.delete();
            throw e;
        }
        // Runs only after both streams are closed, so the file is complete.
        listener.onDownloadFinished(dir, fileName);
    }

    public void start(String url, String dir, String fileName, Map<String, String> headers, String checksum) {
        download(url, dir, fileName, headers, checksum);
    }
}
