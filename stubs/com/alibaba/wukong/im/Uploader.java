// Stand-in for the IM engine's media upload contract: what to upload and how the result comes back.
package com.alibaba.wukong.im;

public final class Uploader {

    private Uploader() {
    }

    /** One media file to upload. */
    public static class UploadParams {
        public String filePath;
        public String mimeType;
        public String bizType;
        public boolean isAuth;
    }

    /** Progress and result of an upload. */
    public interface UploadListener<T> {
        void onSuccess(T result);

        void onException(String code, String reason);

        void onProgress(long totalSize, long uploadedSize);
    }
}
