// Stand-in for the native Exchange (EAS) mail engine's HTTP callback: the answer, a failure, or progress.
package com.alibaba.alimei.eas.jni;

public interface EasHttpCallback {
    void onSuccess(EasResponse response);

    void onException(EasException exception);

    /** Bytes done of total. */
    void onProgress(long total, long done);
}
