// Stand-in for the outside SDK class com.selrovel.protocol.file.download.Downloader: the types a
// long-link download is driven and heard through.
package com.selrovel.protocol.file.download;

import com.selrovel.protocol.connection.LWPConnection;

import java.util.Map;

public class Downloader {

    /** Cancels a download; told the connection it runs on. */
    public interface Controller {
        void setTag(String tag);

        boolean isCanceled();

        void setConnection(LWPConnection connection);

        void cancel();
    }

    /** Hears a download's progress (percent of the file), its end and its failure. */
    public interface DownloadListener {
        void onProgress(FileSegment segment, int percent);

        void onFinish(FileSegment segment);

        void onException(String code, String reason);
    }

    /** A listener that also hears the server's extra information (its "domain") when the download ends. */
    public static class DownloadListenerAdapter implements DownloadListener {
        @Override
        public void onProgress(FileSegment segment, int percent) {
        }

        @Override
        public void onFinish(FileSegment segment) {
        }

        @Override
        public void onException(String code, String reason) {
        }

        public void onExtraInfo(boolean success, Map extra) {
        }
    }
}
