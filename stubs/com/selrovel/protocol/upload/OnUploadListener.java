// Stand-in for the long-link upload listener.
package com.selrovel.protocol.upload;

public interface OnUploadListener {

    void onSuccess(UploadResult result);

    void onFailed(ErrorMsg.EStatus status);

    void onProgress(long totalSize, long uploaded, UploaderExtra extra);
}
