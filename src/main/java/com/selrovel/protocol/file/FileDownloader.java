/*
 * Downloads a file, or a byte range of one, over an LWP connection and fans the results out to
 * listeners. startDownload builds a streaming "/r/FileDown/get" request and opens a large- or
 * small-file connection. It attaches that connection to the optional controller unless the
 * download was already cancelled, then sends the request. Each reply is dropped if its
 * DownloadTask was cancelled; otherwise handleResponse decodes it by its "dt" header and passes
 * partial segments, completion or errors to the segment listener and then to the registered
 * DownloadListeners. notifyException is the shared error path.
 */
package com.selrovel.protocol.file;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.idl.service.ResultError;
import com.selrovel.pack.common.Cast;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.connection.ConnectionFactory;
import com.selrovel.protocol.connection.LWPConnection;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.file.download.Constants;
import com.selrovel.protocol.file.download.DownloadController;
import com.selrovel.protocol.file.download.Downloader;
import com.selrovel.protocol.file.download.FileItem;
import com.selrovel.protocol.file.download.FileSegment;

import java.util.HashMap;
import java.util.Map;

import unnamed.CastFactory;

public class FileDownloader extends BaseDownloader {

    /**
     * Request timeout in milliseconds, 120000 (two minutes) by default; the four-argument
     * constructor may replace it.
     */
    public int timeoutMillis = 120000;
    public FileDownloader(Context context, DownloaderSegmentListener downloaderSegmentListener) {
        super(context, downloaderSegmentListener);
    }

    public FileDownloader(Context context, DownloaderSegmentListener downloaderSegmentListener, Downloader.Controller c, Map<String, String> prop) {
        super(context, downloaderSegmentListener, c);
        // Only a positive integer "timeOut" value replaces the default. "30000" sets 30000, while
        // "0", "-5", "abc" or an empty value leave 120000.
        if (prop != null) {
            String timeOut = prop.get("timeOut");
            if (!TextUtils.isEmpty(timeOut)) {
                try {
                    int i = Integer.parseInt(timeOut);
                    if (i > 0) {
                        timeoutMillis = i;
                    }
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
        }
    }

    // Entry point used by the reply callback of startDownload
    public static void dispatchResponse(FileDownloader downloader, Response response, DownloadController cl, long startTime, int index) {
        downloader.handleResponse(response, cl, startTime, index);
    }

    public void startDownload(FileItem fileItem) {
        // elapsedRealtime is monotonic, so the elapse values logged later are not skewed by
        // wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        String uri = fileItem.getUri();
        // The hash of the original uri, taken before toHttpUrl rewrites it, serves as the
        // controller tag, the task tag and the log index for this download.
        final int uriHash = uri.hashCode();
        TraceLogger.i("[down] down start %s bizType %s [%d %d]", uriHash, fileItem.getBizType(), fileItem.getStart(), fileItem.getEnd());
        if (controller != null) {
            controller.setTag(String.valueOf(uriHash));
        }
        FileRequest fr = BaseDownloader.toFileRequest(fileItem);

        Request.Builder builder;
        // Only the request copy is rewritten; fileItem keeps its original uri.
        fr.uri = toHttpUrl(fr.uri);
        try {
            // The payload is encoded with the "p" Cast, and the "dt" header names that codec.
            // handleResponse instead picks its decoder from the response's own "dt" header.
            builder = Request.request("/r/FileDown/get").header("dt", "p").header("stream", "new")
                    .attr(Attributes.SLAVER, true).timeout(timeoutMillis).payload(CastFactory.get("p").cast(fr, false));
            if (!TextUtils.isEmpty(fileItem.getBizName())) {
                builder.attr(Attributes.REQUEST_BIZ_NAME, fileItem.getBizName());
            }

            LWPConnection.ConnectionType connType = fileItem.isLarge() ? LWPConnection.ConnectionType.DOWN_LARGE
                    : LWPConnection.ConnectionType.DOWN_SMALL;
            final LWPConnection connection = ConnectionFactory.getInstance().create(connType);
            connection.setAutoRelease(true);
            connection.connect();

            TraceLogger.i("[down] down connect %s, elapse %d", uriHash, SystemClock.elapsedRealtime()-startTime);
            // Checking cancellation and attaching the connection inside one block synchronized on
            // the controller stops a cancellation holding the same lock from slipping between the
            // two steps. If the cancellation came first, the new connection is cancelled and
            // released and nothing is sent.
            if (controller != null) {
                synchronized (controller) {
                    if (controller.isCanceled()) {
                        TraceLogger.w("[down] down is canceled before connection %s %s", uriHash, connection);
                        connection.cancel();
                        connection.release();
                        return;
                    }
                    controller.setConnection(connection);
                }
            }

            final DownloadTask fileTask = new DownloadTask(connection, controller);
            fileTask.setUri(uri);
            fileTask.setTag(String.valueOf(uriHash));

            // The callback runs for each response delivered on this connection; responses arriving
            // after the task is cancelled are logged and dropped.
            connection.send(builder.build(), new Reply() {
                @Override
                public void on(Object response) {
                    Response res = (Response) response;
                    if (fileTask.isCanceled()) {
                        TraceLogger.i("[down] down is already canceled %s %s", uriHash, connection);
                        return;
                    }
                    FileDownloader.dispatchResponse(FileDownloader.this, res, fileTask, startTime, uriHash);
                }
            });
        } catch (Exception e) {
            // Any failure while building the request, connecting or sending is reported as
            // UNKNOWN_ERROR with a null response, so adapters receive no onExtraInfo call.
            notifyException(null, String.valueOf(Constants.ErrorCode.UNKNOWN_ERROR.code()), Constants.ErrorCode.UNKNOWN_ERROR.reason());
        }
    }

    public final void handleResponse(Response response, DownloadController cl, long startTime, int index) {
        com.selrovel.protocol.core.Constants.Status status = response.status();
        try {
            // The decoder comes from the response's "dt" header, so a reply may use a different
            // codec from the request.
            Cast cast = CastFactory.get(response.header("dt"));
            if (status == com.selrovel.protocol.core.Constants.Status.PARTIAL) {
                //部分数据，处理
                FileResponse ar = (FileResponse) cast.cast(response.payload(), FileResponse.class);
                FileSegment segment = BaseDownloader.toSegment(ar);
                TraceLogger.i("[down] down segment [%d %d] %s len %d", segment.getStart(), segment.getEnd(), index, segment.getData() != null?segment.getData().length:0);
                segment.setController(cl);
                // A false return from onSegment is treated as a file-handling failure and reported
                // as FILE_HANDLE_ERROR instead of progress.
                boolean percentChanged = segmentListener.onSegment(segment);
                if (percentChanged) {
                    // Progress is the segment end as a percentage of the total length, computed in
                    // long arithmetic through 100L and capped at 100. An end of 750 with a total
                    // of 1000 gives 75, and an end past the total clamps to 100.
                    int percent = (int) (segment.getEnd() * 100L / segment.getTotalLength());
                    if (percent > 100) {
                        percent = 100;
                    }
                    for(Downloader.DownloadListener downloadListener: listeners) {
                        if (downloadListener != null) {
                            downloadListener.onProgress(segment, percent);
                        }
                    }
                } else {
                    String code = String.valueOf(Constants.ErrorCode.FILE_HANDLE_ERROR.code());
                    String reason = Constants.ErrorCode.FILE_HANDLE_ERROR.reason();
                    notifyException(response, code, reason);
                }
            } else if (status == com.selrovel.protocol.core.Constants.Status.OK) {
                //数据传送完毕
                long cost = SystemClock.elapsedRealtime() - startTime;
                FileResponse obj = (FileResponse) cast.cast(response.payload(), FileResponse.class);
                // An OK reply with no decodable payload still yields a segment from an empty
                // FileResponse, so onFinish still runs.
                if (obj == null) {
                    obj = new FileResponse();
                }
                FileSegment segment = BaseDownloader.toSegment(obj);
                TraceLogger.i("[down] down finish %s len %d, elapse %d", index, segment.getTotalLength(), cost);
                FileSegment.DownloadStatisticObject downloadStatisticObject = segment.getDownloadStatisticsObject();
                if(downloadStatisticObject != null){
                    TraceLogger.i("[down] down finish recvRpcRequestTime = %d, startRequestOssTime = %d, recvOssFirstPacketRt = %d, recvOssCompleteRt = %d, missLocalAndBackToOrigin = %s",
                            downloadStatisticObject.recvRpcRequestTime(),
                            downloadStatisticObject.startRequestOssTime(),
                            downloadStatisticObject.recvOssFirstPacketRt(),
                            downloadStatisticObject.recvOssCompleteRt(),
                            String.valueOf(downloadStatisticObject.missLocalAndBackToOrigin()));
                }
                boolean complete = segmentListener.onFinish(segment);
                if (complete) {
                    // Adapters first get onExtraInfo(true, ...) carrying the "domain" response
                    // header, or null when that header is empty. Then every non-null listener gets
                    // onFinish.
                    for(Downloader.DownloadListener downloadListener: listeners) {
                        if (downloadListener != null) {
                            if (downloadListener instanceof Downloader.DownloadListenerAdapter) {
                                String domain = response.header("domain");
                                Map extra = null;
                                if (!TextUtils.isEmpty(domain)) {
                                    extra = new HashMap(1);
                                    extra.put("domain", domain);
                                }
                                ((Downloader.DownloadListenerAdapter) downloadListener).onExtraInfo(true, extra);
                            }
                            downloadListener.onFinish(segment);
                        }
                    }
                } else {
                    String code = String.valueOf(Constants.ErrorCode.FILE_HANDLE_ERROR.code());
                    String reason = Constants.ErrorCode.FILE_HANDLE_ERROR.reason();
                    notifyException(response, code, reason);
                }
            } else if (status == com.selrovel.protocol.core.Constants.Status.BAD_REQUEST
                    || status == com.selrovel.protocol.core.Constants.Status.INTERNAL_SERVER_ERROR) {
                // For 400 and 500 the payload is read as a ResultError, and UNKNOWN_ERROR's code
                // and reason are used when it decodes to null. The segment listener hears the
                // error before the download listeners.
                long cost = SystemClock.elapsedRealtime() - startTime;
                ResultError result = (ResultError) cast.cast(response.payload(), ResultError.class);

                String code = result == null ? "" + Constants.ErrorCode.UNKNOWN_ERROR.code() : result.code;
                String reason = result == null ? Constants.ErrorCode.UNKNOWN_ERROR.reason() : result.reason;
                TraceLogger.e("[down] down err " + index + " " + code + " " + reason + ", elapse " + cost);
                segmentListener.onError(code, reason);

                notifyException(response, code, reason);
            } else {
                // Any other status reports its numeric code as the error code. The reason is the
                // payload decoded as UTF-8 text, or an empty string when there is no payload.
                long cost = SystemClock.elapsedRealtime() - startTime;
                String reason = String.valueOf(status.code);
                String err = response.payload() != null ? new String(response.payload(), "utf-8") : "";
                TraceLogger.e("[down] down err " + index + " " + reason + " " + err + ", elapse " + cost);
                segmentListener.onError(reason, err);

                notifyException(response, reason, err);
            }
        } catch (Exception e) {
            // Decoding or listener failures are reported as UNKNOWN_ERROR to the download
            // listeners only; segmentListener.onError is not called on this path.
            String code = String.valueOf(Constants.ErrorCode.UNKNOWN_ERROR.code());
            String reason = Constants.ErrorCode.UNKNOWN_ERROR.reason();
            notifyException(response, code, reason);
        }
    }

    /**
     * Null listeners are skipped. Adapters get onExtraInfo(false, ...) with the "domain" header
     * only when a response exists, so errors raised before any reply carry no extra info. Every
     * listener then gets onException.
     */
    public final void notifyException(Response response, String code, String reason) {
        for(Downloader.DownloadListener downloadListener: listeners) {
            if (downloadListener != null) {
                if (response != null && downloadListener instanceof Downloader.DownloadListenerAdapter) {
                    String domain = response.header("domain");
                    Map extra = null;
                    if (!TextUtils.isEmpty(domain)) {
                        extra = new HashMap(1);
                        extra.put("domain", domain);
                    }
                    ((Downloader.DownloadListenerAdapter) downloadListener).onExtraInfo(false, extra);
                }
                downloadListener.onException(code, reason);
            }
        }
    }

    // Turns an lwp address into the last path segment of its http form; other values pass through
    public String toHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            if (url.length() > 4 && "lwp".equals(url.substring(0,3).toLowerCase())) {
                return Uri.parse("http" + url.substring(3)).getLastPathSegment();
            }
        }
        return url;
    }
}
