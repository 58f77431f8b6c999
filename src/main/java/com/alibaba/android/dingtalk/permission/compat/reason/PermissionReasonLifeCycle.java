package com.alibaba.android.dingtalk.permission.compat.reason;

import android.content.Context;

/**
 * The prompt that tells why a permission is asked for: observers hear when it hides, so their own
 * tips wait until it is gone. This app's permission requests show no such prompt, so an observer
 * hears onHide at once.
 */
public final class PermissionReasonLifeCycle {

    public interface PermissionReasonStatusListener {
        void onShow();

        void onHide();
    }

    private static final PermissionReasonLifeCycle INSTANCE = new PermissionReasonLifeCycle();

    private PermissionReasonLifeCycle() {
    }

    public static PermissionReasonLifeCycle getInstance() {
        return INSTANCE;
    }

    public void observe(Context context, PermissionReasonStatusListener listener) {
        if (listener != null) {
            listener.onHide();
        }
    }
}
