/*
 * Each load sets Loading, then asks DynamicSoManager for both libraries; success sets Loaded and
 * failure sets UnLoad. Every state change goes to callback, which sets up the engine on Loaded. On
 * success the engine's init therefore runs before the waiting listener hears true. The listener is
 * one-shot: it is cleared before it is answered.
 */
package com.alibaba.android.projection.manager;

import android.content.Context;

import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.Arrays;

/**
 * Loads the projection client's native libraries (pwp_client and yuvlibrary) and keeps their
 * state. The state goes to callback; a load started for a waiting start answers listener once.
 */
public final class SoLoadManager {

    public enum SoState {
        UnLoad,
        Loading,
        Loaded,
        LoadInvaliad
    }

    public final Context context;
    public SoLoadCallback callback;
    public ApiEventListener<Boolean> listener;
    public boolean initialized;
    public SoState soState = SoState.UnLoad;

    public SoLoadManager(Context context) {
        this.context = context;
    }

    /**
     * The state is stored before callback is notified, so callback reading soState sees the new
     * value; with no callback set, the state is only stored.
     */
    public void setState(SoState state) {
        soState = state;
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    public void load() {
        setState(SoState.Loading);
        DynamicSoManager.getInstance().loadSoList(Arrays.asList("pwp_client", "yuvlibrary"),
                new DynamicSoManager.OnDynamicSoLoadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(Object status, int progress) {
                    }

                    @Override
                    public void onSuccess(Object status) {
                        setState(SoState.Loaded);
                        // The listener is cleared before it is answered, so a listener that starts
                        // another load and sets a new listener does not have it wiped.
                        ApiEventListener<Boolean> l = listener;
                        listener = null;
                        if (l != null) {
                            l.onDataReceived(true);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A failed load returns to UnLoad rather than a failure state, and load
                        // has no guard, so calling load again retries both libraries.
                        setState(SoState.UnLoad);
                        ApiEventListener<Boolean> l = listener;
                        listener = null;
                        if (l != null) {
                            l.onException(code, reason);
                        }
                    }
                });
    }
}
