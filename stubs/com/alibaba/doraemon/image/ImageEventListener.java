// Stand-in for the Doraemon image loader's event listener.
package com.alibaba.doraemon.image;

import android.view.View;

public interface ImageEventListener {

    void onDownloadProgressListener(View view, int progress, String url);

    void onError(int code, String message, String url, View view);

    void onImageProcessListener(int code, View view, String url, long cost);

    void onMemoryOverflow(long required, long available, String[] processes);
}
