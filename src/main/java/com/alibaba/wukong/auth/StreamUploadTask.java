/*
 * Runs a streaming upload and passes its outcome straight to the registered listeners, with no
 * persisted upload record or resume state. One listener object is created with the task and reused
 * by every start; startStreamUpload stores the start time and attempt count that the listener's
 * reports read, marks the extra as streaming and starts the Uploader. On success or failure every
 * listener is notified directly and the base class reports with upType 2. Progress is passed on
 * only when the whole percent rises.
 */
package com.alibaba.wukong.auth;

import android.os.SystemClock;

import com.alibaba.wukong.upload.UploadListener;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import unnamed.AuthLogger;
import unnamed.UploadResult2;

/**
 * 流式上传任务
 */
public class StreamUploadTask extends UploadTaskBase {

    /**
     * Both are set by startStreamUpload; until then a report would use 0 and -1.
     */
    public long startTs = 0;
    public int attempt = -1;
    public boolean cancelled;

    /**
     * Created once per task, so lastProgress is not reset if startStreamUpload is called again.
     */
    public final OnUploadListener uploadListener = new OnUploadListener() {

        private volatile int lastProgress = 0;

        @Override
        public void onSuccess(final UploadResult uploadResult) {
            if (StreamUploadTask.this.cancelled && uploadResult.getDlpStatus() == 3) {
                AuthLogger.info("[TAG] UploadService", "stream STATUS_FORBID", "base");
                // Same DLP rule as the file task: a cancelled upload with status 3 becomes a
                // failure with the forbid message.
                onFailed(new UploadError(400030, UploadError.getForbidMessage()));
                return;
            }

            final String mediaId = uploadResult.getMediaId();
            final String authMediaId = uploadResult.getAuthMediaId();

            AuthLogger.info("[TAG] UploadService", "[Upload] upload stream succ " + mediaId + " authMedia:" + authMediaId, "base");

            final UploadResult2 uploadMediaResult = new UploadResult2();
            uploadMediaResult.mediaId = mediaId;
            uploadMediaResult.authMediaId = authMediaId;
            uploadMediaResult.dlpStatus = uploadResult.getDlpStatus();

            // Listeners are called on the uploader's callback, and the list is not cleared
            // afterwards.
            for (UploadListener<UploadResult2> listener : listeners) {
                if (listener != null) {
                    listener.onSuccess(uploadMediaResult);
                }
            }

            long end = SystemClock.elapsedRealtime();
            report(2, true, end - startTs, 200, uploadResult.getFileMd5());
        }

        @Override
        public void onFailed(ErrorMsg.EStatus status) {
            int code = status == null ? ErrorMsg.UNKNOWN_ERROR.code() : status.code();
            String reason = status == null ? ErrorMsg.UNKNOWN_ERROR.reason() : status.reason();

            AuthLogger.error("[TAG] UploadService", "[Upload] upload stream fail " + code + " " + reason, "base");
            for (UploadListener<UploadResult2> listener : listeners) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }

            long end = SystemClock.elapsedRealtime();
            reportWithRetry(2, false, end - startTs, code, null, attempt, StreamUploadTask.this.getAttemptCount());
        }

        @Override
        public void onProgress(long totalSize, long uploaded, UploaderExtra uploaderExtra) {
            // Skips an unknown or zero total so the division below cannot divide by zero.
            if (totalSize <= 0) return;

            // For example 500 of 2,000 bytes gives 25, and callbacks below 26 are then ignored.
            int progress = (int) (100 * uploaded / totalSize);

            if (progress > lastProgress) {
                lastProgress = progress;

                for (UploadListener<UploadResult2> listener : listeners) {
                    if (listener != null) {
                        listener.onProgress(totalSize, uploaded, lastProgress);
                    }
                }

            }
        }
    };

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public StreamUploadTask(UploaderExtra uploaderExtra) {
        super(uploaderExtra);
    }

    public void startStreamUpload() {
        startTs = SystemClock.elapsedRealtime();
        attempt = getAttemptCount();
        if (this.uploadOptions != null) {
            this.uploadOptions.listener = this.uploadListener;
        }

        //需要设置流式上传字段
        uploaderExtra.setStreaming(true);
        // uploaderExtra must be non-null, since setStreaming is called on it without a check just
        // before.
        Uploader uploader = Uploader.uploadFile(uploaderExtra, uploadListener);
        if (this.uploadOptions != null) {
            this.uploadOptions.uploader = uploader;
        }
    }

}
