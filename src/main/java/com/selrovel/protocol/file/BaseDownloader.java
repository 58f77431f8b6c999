/*
 * Base of a file download that holds the context, the segment listener that takes the data, an
 * optional controller for cancelling, and the download listeners. Its static helpers map a file
 * item to a request and a response back to a segment, copying the range fields across unchanged.
 */
package com.selrovel.protocol.file;

import android.content.Context;

import com.selrovel.protocol.file.download.Downloader;
import com.selrovel.protocol.file.download.FileItem;
import com.selrovel.protocol.file.download.FileSegment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A file download: where its data goes (segmentListener), who hears of it (listeners), what cancels it. */
public abstract class BaseDownloader {
    protected final Context context;
    protected final DownloaderSegmentListener segmentListener;
    /**
     * Null when the two-argument constructor was used, so subclasses must check it before asking
     * whether the download is cancelled.
     */
    protected final Downloader.Controller controller;
    /**
     * A copy-on-write list lets listeners be added while others are being notified; each pass sees
     * the list as it was when it began.
     */
    protected final List<Downloader.DownloadListener> listeners = new CopyOnWriteArrayList<>();

    protected BaseDownloader(Context context, DownloaderSegmentListener segmentListener) {
        this(context, segmentListener, null);
    }

    protected BaseDownloader(Context context, DownloaderSegmentListener segmentListener, Downloader.Controller controller) {
        this.context = context;
        this.segmentListener = segmentListener;
        this.controller = controller;
    }

    public void addListener(Downloader.DownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Copies uri, start, end and bizType; item must not be null.
     */
    public static FileRequest toFileRequest(FileItem item) {
        FileRequest request = new FileRequest();
        request.uri = item.getUri();
        request.start = item.getStart();
        request.end = item.getEnd();
        request.bizType = item.getBizType();
        return request;
    }

    public static FileSegment toSegment(FileResponse response) {
        // The range and total length pass through unchanged: start 0, end 1023, total 4096 gives a
        // segment of the same range.
        return new FileSegment(response.start, response.end, response.totalLength, response.data, null);
    }
}
