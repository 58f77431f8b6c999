package com.alibaba.android.dingtalkim.chatlist;

import com.alibaba.wukong.Callback;

import java.util.List;

import unnamed.PendingRequest;

/**
 * One load of the chat list. It stays in the list's pending requests until it ends: a result goes
 * to {@link #onRealSuccessImpl} unless the host intercepts it, a failure to
 * {@link #onRealException}, and {@link #cancel} (or an intercepted result) to {@link #onRealCancel}.
 * A result that comes after a cancel is dropped.
 */
public abstract class LoadCallback<T> implements Callback<T>, PendingRequest<T> {
    private final List<PendingRequest<?>> requests;
    private final OnLoadInterceptor interceptor;
    private boolean done;

    protected LoadCallback(List<PendingRequest<?>> requests, OnLoadInterceptor interceptor) {
        this.requests = requests;
        this.interceptor = interceptor;
        if (requests != null) {
            requests.add(this);
        }
    }

    public abstract void onRealSuccessImpl(T result);

    public abstract void onRealCancel();

    public abstract void onRealException(String errorCode, String reason);

    /** Ends this request once; false when it had already ended. */
    private boolean finish() {
        if (done) {
            return false;
        }
        done = true;
        if (requests != null) {
            requests.remove(this);
        }
        return true;
    }

    @Override
    public void onSuccess(T result) {
        if (!finish()) {
            return;
        }
        if (interceptor != null && interceptor.interceptLoad()) {
            onRealCancel();
        } else {
            onRealSuccessImpl(result);
        }
    }

    @Override
    public void onException(String code, String reason) {
        if (finish()) {
            onRealException(code, reason);
        }
    }

    @Override
    public void onProgress(T data, int progress) {
    }

    @Override
    public void cancel() {
        if (finish()) {
            onRealCancel();
        }
    }
}
