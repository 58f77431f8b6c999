/*
 * Passes the user's answer to the download prompt on to the waiting listener.
 */
package com.alibaba.android.projection.manager;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.projection.common.Callback;

/** The user's answer to the library download: yes loads them for the waiting start, no ends it. */
final class SoDownloadCallback implements Callback<Boolean> {
    final ProjectionEngine engine;
    final ApiEventListener<Boolean> listener;

    SoDownloadCallback(ProjectionEngine engine, ApiEventListener<Boolean> listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void success(Boolean download) {
        // Null counts as no: the listener gets false and nothing is loaded.
        if (download == null || !download) {
            listener.onDataReceived(false);
            return;
        }
        // The listener is handed to the manager before load, so the load's success or failure
        // answers it once.
        engine.soLoadManager.listener = listener;
        engine.soLoadManager.load();
    }

    @Override
    public void failed(int code, String reason, Object extra) {
        // A failed prompt reaches the listener as an exception, with the code turned into text.
        listener.onException(String.valueOf(code), reason);
    }
}
