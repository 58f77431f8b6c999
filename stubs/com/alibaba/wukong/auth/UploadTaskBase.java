// Stand-in for the IM engine's upload task base: the upload description, the listeners waiting for the
// result, attempt counting, resume data and statistics.
package com.alibaba.wukong.auth;

import com.alibaba.wukong.upload.UploadListener;
import com.google.gson.Gson;
import com.selrovel.protocol.upload.UploaderExtra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.UploadOptions;
import unnamed.UploadResult2;

public abstract class UploadTaskBase {

    public final UploaderExtra uploaderExtra;
    public final List<UploadListener<UploadResult2>> listeners = new CopyOnWriteArrayList<>();
    public UploadOptions uploadOptions;
    private final AtomicInteger mAttempts = new AtomicInteger();

    protected UploadTaskBase(UploaderExtra uploaderExtra) {
        this.uploaderExtra = uploaderExtra;
    }

    public void addListener(UploadListener<UploadResult2> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setUploadOptions(UploadOptions options) {
        this.uploadOptions = options;
    }

    /** Counts one more attempt and answers the count. */
    public int nextAttempt() {
        return mAttempts.incrementAndGet();
    }

    public int getAttemptCount() {
        return mAttempts.get();
    }

    /** An upload can resume when at least one fragment went through. */
    public boolean canResume(UploaderExtra extra) {
        return extra != null && !extra.isStreaming() && extra.getUpIdx() >= 0;
    }

    public String serializeExtra(UploaderExtra extra) {
        return extra == null ? null : new Gson().toJson(extra);
    }

    public void report(int upType, boolean success, long cost, int code, String md5) {
        reportWithRetry(upType, success, cost, code, md5, getAttemptCount(), getAttemptCount());
    }

    public void reportWithRetry(int upType, boolean success, long cost, int code, String md5, int index, int count) {
        UploadStats.reportUpload(uploaderExtra, upType, success, cost, code,
                uploaderExtra == null ? null : String.valueOf(uploaderExtra.getMediaIdVer()), index, count);
    }
}
