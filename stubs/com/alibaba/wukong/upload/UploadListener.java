// Stand-in for the IM engine's upload listener.
package com.alibaba.wukong.upload;

public interface UploadListener<T> {

    void onSuccess(T result);

    void onException(int code, String reason);

    void onProgress(long totalSize, long uploadedSize, int progress);
}
