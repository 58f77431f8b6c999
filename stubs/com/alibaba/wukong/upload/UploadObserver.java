// Stand-in for the IM engine's simple upload observer: told the media id of a finished upload (empty on failure).
package com.alibaba.wukong.upload;

public interface UploadObserver {

    void onUploadFinished(String filePath, String mediaId);

    /** Told a failed upload's code and reason. */
    default void onUploadFail(String filePath, int code, String reason) {
    }

    default void updateUploadProgress(String filePath, int progress, int sent, int total) {
    }
}
