// Stand-in for the update SDK's downloader interface: the app hands it an implementation that fetches
// the update package and reports progress, the finished file or an error to the SDK's listener.
package com.selrovel.update.base;

public interface Downloader {

    void setListener(OnDownloaderListener listener);

    void download(String url, String savePath, long fileSize);

    void cancelDownload();

    interface OnDownloaderListener {
        void onDownloadProgress(int progress);

        void onDownloadFinish(String path);

        void onDownloadError(int errorCode, String message);
    }
}
