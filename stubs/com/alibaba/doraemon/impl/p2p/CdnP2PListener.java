// Stand-in for the Doraemon CDN download listener.
package com.alibaba.doraemon.impl.p2p;

public interface CdnP2PListener {

    void onStart();

    void onProgress(int progress);

    void onDownloadSuccess();

    void onDownloadError(int errorCode);
}
