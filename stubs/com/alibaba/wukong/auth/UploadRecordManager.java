// Stand-in for the IM engine's record of unfinished and finished uploads by upload id (in memory).
package com.alibaba.wukong.auth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadRecordManager {

    private static final UploadRecordManager INSTANCE = new UploadRecordManager();
    private final Map<String, String> mResults = new ConcurrentHashMap<>();
    private final Map<String, String> mExtras = new ConcurrentHashMap<>();

    public static UploadRecordManager getInstance() {
        return INSTANCE;
    }

    public void saveResult(String uploadId, String result) {
        if (uploadId != null && result != null) {
            mResults.put(uploadId, result);
        }
    }

    public String getResult(String uploadId) {
        return uploadId == null ? null : mResults.get(uploadId);
    }

    /** Keeps the resume data of an unfinished upload. */
    public void updateExtra(String uploadId, String extra) {
        if (uploadId != null && extra != null) {
            mExtras.put(uploadId, extra);
        }
    }

    public String getExtra(String uploadId) {
        return uploadId == null ? null : mExtras.get(uploadId);
    }

    public void remove(String uploadId) {
        if (uploadId != null) {
            mResults.remove(uploadId);
            mExtras.remove(uploadId);
        }
    }
}
