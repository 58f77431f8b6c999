/*
 * Runs one non-streaming file upload and keeps its persisted upload record in step with the
 * outcome. startFileUpload builds a listener that captures the start time and attempt count, turns
 * streaming off, creates the Uploader and publishes both listener and uploader into uploadOptions
 * when present. On success the record either stores the JSON result or is removed; on failure it
 * is removed or updated with resumable state; during progress that state is saved at most every
 * five seconds. Success and failure notices reach listeners only through the Runnable handed to
 * UploadCallback.onUploadFinished, which then clears the listener list, and each outcome is
 * reported through the base class.
 */
package com.alibaba.wukong.auth;

import android.os.SystemClock;

import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import org.json.JSONObject;

import unnamed.AuthLogger;
import unnamed.UploadResult2;

/**
 * 文件上传任务
 */
public class FileUploadTask extends UploadTaskBase {

    /**
     * Key of this upload in UploadRecordManager, and the id passed to the callback.
     */
    public final String uploadId;
    //上传完成回调
    public final UploadCallback callback;
    /**
     * Read only in onSuccess, where it turns a success with DLP status 3 into a failure.
     */
    public boolean cancelled;

    /**
     * Stays null until startFileUpload creates it.
     */
    public Uploader uploader = null;

    public FileUploadTask(String uploadId, UploaderExtra uploaderExtra, UploadCallback callback) {
        super(uploaderExtra);
        this.uploadId = uploadId;
        this.callback = callback;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void startFileUpload() {
        // Elapsed-realtime base for the cost figure in the reports. The attempt count is captured
        // now so a failure report carries both the start and the end value.
        final long startTs = SystemClock.elapsedRealtime();
        final int attempt = getAttemptCount();
        OnUploadListener uploaderListener = new OnUploadListener() {


            // Per-start listener state; a new listener is built, and these reset, on every
            // startFileUpload call.
            private volatile int lastProgress = 0;
            private volatile long lastProgressTs = SystemClock.uptimeMillis();
            // Set by onProgress and read by onFailed for resume; stays null if the upload fails
            // before any progress.
            private volatile UploaderExtra lastUploaderExtra = null;

            @Override
            public void onSuccess(final UploadResult uploadResult) {
                //DLP状态3表示禁止查看
                if (FileUploadTask.this.cancelled && uploadResult.getDlpStatus() == 3) {
                    AuthLogger.info("[TAG] UploadService", "file STATUS_FORBID", "base");
                    // Sent through onFailed so the record, the listeners and the report follow the
                    // failure path; the success report is skipped by the return.
                    onFailed(new UploadError(400030, UploadError.getForbidMessage()));
                    return;
                }

                final String mediaId = uploadResult.getMediaId();
                final String authMediaId = uploadResult.getAuthMediaId();

                // Stays empty for temporary auth or a null extra, and is then logged as "{}".
                final JSONObject ret = new JSONObject();
                //非临时授权
                if (uploaderExtra != null && uploaderExtra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                    try {
                        ret.put("mediaId", mediaId);
                        ret.put("authMediaId", authMediaId);
                        ret.put("md5", uploadResult.getFileMd5());
                        // Any JSON or storage exception is swallowed so the listeners are still
                        // notified.
                        UploadRecordManager.getInstance().saveResult(uploadId, ret.toString());
                    } catch (Exception e) {
                    }
                }

                AuthLogger.info("[TAG] UploadService", "[Upload] upload file succ " + ret.toString(), "base");

                // The record is removed on success unless the result was saved to it above.
                if (uploaderExtra == null || uploaderExtra.getAuthType() == UploadParams.AuthType.TEMP_AUTH.getValue()) {
                    UploadRecordManager.getInstance().remove(uploadId);
                }

                // Result handed to listeners; unlike the stream task it also carries the MD5.
                final UploadResult2 uploadMediaResult = new UploadResult2();
                uploadMediaResult.mediaId = mediaId;
                uploadMediaResult.authMediaId = authMediaId;
                uploadMediaResult.md5 = uploadResult.getFileMd5();
                uploadMediaResult.dlpStatus = uploadResult.getDlpStatus();

                if (callback != null) {
                    // The listeners run only when the callback runs this Runnable. Clearing the
                    // list afterwards means each listener hears one outcome, and with a null
                    // callback none is notified.
                    callback.onUploadFinished(uploadId, new Runnable() {
                        @Override
                        public void run() {
                            for (UploadListener<UploadResult2> listener : listeners) {

                                if (listener != null) {
                                    listener.onSuccess(uploadMediaResult);
                                }
                            }
                            listeners.clear();
                        }
                    });
                }

                long end = SystemClock.elapsedRealtime();
                //finally call base method
                FileUploadTask.this.report(1, true, end - startTs, 200, uploadResult.getFileMd5());
            }

            @Override
            public void onFailed(ErrorMsg.EStatus status) {
                // A null status is reported as UNKNOWN_ERROR's code and reason.
                final int code = status == null ? ErrorMsg.UNKNOWN_ERROR.code() : status.code();
                final String reason = status == null ? ErrorMsg.UNKNOWN_ERROR.reason() : status.reason();

                AuthLogger.error("[TAG] UploadService", "[Upload] upload file fail " + code + " " + reason, "base");

                //如果不是临时授权，则记录上传失败时的状态
                if (uploaderExtra != null && uploaderExtra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                    // Snapshot of the volatile field so the checks below see one value.
                    final UploaderExtra extra = lastUploaderExtra;
                    //这些错误都直接重新上传
                    if ((status == ErrorMsg.UPLOAD_RETRY || status == ErrorMsg.UPLOAD_SERVER_ERROR || status == ErrorMsg.UNKNOWN_ERROR)) {
                        //删除这条记录，重新上传
                        UploadRecordManager.getInstance().remove(uploadId);
                    } else {
                        // Retry, server and unknown errors drop the record so the next start
                        // uploads from scratch. For other errors the extra is saved only when
                        // canResume accepts it and upIdx is above 0; a failure before any part is
                        // done leaves the stored extra unchanged.
                        if (canResume(extra) && extra.getUpIdx() > 0) {
                            String uploadExtra = serializeExtra(extra);
                            UploadRecordManager.getInstance().updateExtra(uploadId, uploadExtra);
                        }
                    }
                }

                if (callback != null) {
                    callback.onUploadFinished(uploadId, new Runnable() {
                        @Override
                        public void run() {
                            for (UploadListener<UploadResult2> listener : listeners) {
                                if (listener != null) {
                                    listener.onException(code, reason);
                                }
                            }
                            listeners.clear();
                        }
                    });
                }

                long end = SystemClock.elapsedRealtime();
                //finally call base method
                FileUploadTask.this.reportWithRetry(1, false, end - startTs, code, null, attempt, FileUploadTask.this.getAttemptCount());
            }

            @Override
            public void onProgress(long totalSize, long uploaded, UploaderExtra extra) {
                //记录最后一次的UploaderExtra
                lastUploaderExtra = extra;
                // Computed in long before the cast; for example 3,000 of 8,000 bytes gives 300,000
                // / 8,000 = 37.
                int progress = (int) (100 * uploaded / totalSize);

                // Listeners and the record are touched only when the whole percent rises, so
                // repeated callbacks at the same percent do nothing.
                if (progress > lastProgress) {
                    lastProgress = progress;
                    long current = SystemClock.uptimeMillis();
                    //距上次记录超过5s时更新上传记录
                    if (current - lastProgressTs > 5000) {
                        // Record writes are throttled to one per more than 5000 ms of uptime. The
                        // first write can come once 5 s have passed since this listener was built.
                        lastProgressTs = current;
                        // Resume state is persisted only for non-temporary auth, the same rule
                        // onFailed applies.
                        if (canResume(extra) && uploaderExtra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                            String uploadExtra = serializeExtra(extra);
                            UploadRecordManager.getInstance().updateExtra(uploadId, uploadExtra);
                        }
                    }

                    for (UploadListener<UploadResult2> listener : listeners) {
                        if (listener != null) {
                            listener.onProgress(totalSize, uploaded, lastProgress);
                        }
                    }

                }
            }
        };

        if (this.uploadOptions != null) {
            // Publishing the listener lets code holding uploadOptions reach this upload's
            // callbacks.
            this.uploadOptions.listener = uploaderListener;
        }
        //文件上传一定不是流式
        if (this.uploaderExtra != null) {
            this.uploaderExtra.setStreaming(false);
        }
        // Public factory, so a subclass can replace how the Uploader is built.
        this.uploader = createUploader(uploaderExtra, uploaderListener);
        if (this.uploadOptions != null) {
            this.uploadOptions.uploader = this.uploader;
        }
    }

    public Uploader createUploader(UploaderExtra extra, OnUploadListener uploaderListener) {
        return Uploader.uploadFile(uploaderExtra, uploaderListener);
    }

    /**
     * The implementer must run the given Runnable, now or later, for the upload's listeners to
     * learn the outcome.
     */
    public interface UploadCallback {

        /**
         * 上传完成回调
         *
         * @param uploadId  上传唯一标识
         * @param callback  上传完成回调任务
         */
        public void onUploadFinished(String uploadId, Runnable callback);
    }
}
