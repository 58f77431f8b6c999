package com.alibaba.lightapp.runtime.miniapp.network;

import com.alibaba.fastjson.JSONObject;

/**
 * A network job of the mini-app runtime, run on its own thread: the listener hears its start,
 * progress, and its result or error. A cancelled task reports nothing more.
 */
public abstract class NetworkTask {

    /** Hears a task. */
    public interface Listener {
        void onStart();

        void onProgress(int progress);

        void onSuccess(Object result);

        void onError(int code, String message, Throwable throwable);
    }

    protected String url;
    protected JSONObject params;
    protected Listener listener;
    protected volatile boolean cancelled;

    public NetworkTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public NetworkTask setParams(JSONObject params) {
        this.params = params;
        return this;
    }

    public NetworkTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Does the work on the task's thread; returns the result or throws. */
    protected abstract Object execute() throws Exception;

    protected void progress(int progress) {
        if (!cancelled && listener != null) {
            listener.onProgress(progress);
        }
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                try {
                    Object result = execute();
                    if (!cancelled && listener != null) {
                        listener.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (!cancelled && listener != null) {
                        listener.onError(-1, e.getMessage(), e);
                    }
                }
            }
        }, "NetworkTask").start();
    }
}
