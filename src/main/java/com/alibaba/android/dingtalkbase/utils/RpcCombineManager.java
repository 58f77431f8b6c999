/*
 * Pending keys and callbacks sit in two parallel lists, paired by index and guarded by the
 * instance lock. The request that starts a batch posts flush on the main looper after delayMillis.
 * Reaching maxCount cancels that post and flushes on the caller's thread instead. flush takes and
 * clears the batch, calls the CombineCallback once with its keys, and hands each callback the
 * map's value for its own key.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Merges requests made close together into one call: requests wait up to delayMillis, or go at once
 * when maxCount are waiting; each requester gets the answer under its own key.
 */
public final class RpcCombineManager<K, V> {

    /** Makes the merged call for the keys and answers a value per key. */
    public interface CombineCallback<K, V> {
        void request(List<K> keys, Callback<Map<K, V>> callback);
    }

    /**
     * A batch flushes as soon as it holds this many requests; a value of 1 or less makes every
     * request flush at once.
     */
    private final int maxCount;
    private final long delayMillis;
    /** Equal keys are asked for once. */
    private final boolean mergeSameKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<K> pendingKeys = new ArrayList<>();
    private final List<Callback<V>> pendingCallbacks = new ArrayList<>();
    private CombineCallback<K, V> combineCallback;
    /**
     * A single shared Runnable, so removeCallbacks cancels exactly the delayed flush that was
     * posted.
     */
    private final Runnable flushTask = this::flush;

    public RpcCombineManager(int maxCount, long delayMillis, boolean mergeSameKey) {
        this.maxCount = maxCount;
        this.delayMillis = delayMillis;
        this.mergeSameKey = mergeSameKey;
    }

    public void setCombineCallback(CombineCallback<K, V> combineCallback) {
        this.combineCallback = combineCallback;
    }

    public void request(K key, Callback<V> callback) {
        boolean flushNow;
        synchronized (this) {
            pendingKeys.add(key);
            pendingCallbacks.add(callback);
            flushNow = pendingKeys.size() >= maxCount;
            // Only the request that starts a batch posts the timer. E.g. with maxCount 3: a posts
            // it, b waits, and c reaches 3 and flushes [a, b, c] at once.
            if (!flushNow && pendingKeys.size() == 1) {
                handler.postDelayed(flushTask, delayMillis);
            }
        }
        if (flushNow) {
            handler.removeCallbacks(flushTask);
            flush();
        }
    }

    private void flush() {
        final List<K> keys;
        final List<Callback<V>> callbacks;
        synchronized (this) {
            if (pendingKeys.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock lets requests that arrive during the remote call
            // start a new batch.
            keys = new ArrayList<>(pendingKeys);
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingKeys.clear();
            pendingCallbacks.clear();
        }
        List<K> requestKeys = keys;
        // E.g. keys [a, b, a] are requested as [a, b]. The answer loop below still walks all three
        // original keys, so both callers of a get result.get(a).
        if (mergeSameKey) {
            requestKeys = new ArrayList<>();
            for (K key : keys) {
                if (!requestKeys.contains(key)) {
                    requestKeys.add(key);
                }
            }
        }
        if (combineCallback == null) {
            for (Callback<V> callback : callbacks) {
                CallbackUtils.onException(callback, "500", "no combine callback");
            }
            return;
        }
        combineCallback.request(requestKeys, new Callback<Map<K, V>>() {
            @Override
            public void onSuccess(Map<K, V> result) {
                for (int i = 0; i < keys.size(); i++) {
                    // A null map, or a key missing from it, hands that caller null.
                    CallbackUtils.onSuccess(callbacks.get(i), result == null ? null : result.get(keys.get(i)));
                }
            }

            @Override
            public void onException(String code, String reason) {
                for (Callback<V> callback : callbacks) {
                    CallbackUtils.onException(callback, code, reason);
                }
            }

            @Override
            public void onProgress(Map<K, V> data, int progress) {
            }
        });
    }
}
