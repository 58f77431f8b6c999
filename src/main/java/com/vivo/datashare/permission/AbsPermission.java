package com.vivo.datashare.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A permission served by the vivo assistant: created lazily by the subclass, and the receiver that
 * hears the assistant's answer to a request and hands it to the request callback.
 */
public abstract class AbsPermission {

    public interface PermissionRequestCallBack {
        void onPermissionRequest(int sportType, int status, int errorCode);
    }

    protected final Context mContext;
    /** The context the answer receiver is registered on. */
    public final Context a;
    public PermissionRequestCallBack b;
    public final BroadcastReceiver c = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PermissionRequestCallBack callBack = b;
            if (callBack != null) {
                callBack.onPermissionRequest(intent.getIntExtra("sportType", 0), intent.getIntExtra("status", 0),
                        intent.getIntExtra("errorCode", 0));
            }
        }
    };
    private IPermission permission;

    public AbsPermission(Context context) {
        this.mContext = context;
        this.a = context;
    }

    public abstract IPermission createPermission();

    public final synchronized IPermission getPermission() {
        if (permission == null) {
            permission = createPermission();
        }
        return permission;
    }

    /** Stops hearing answers: drops the callback and unregisters the receiver if it was registered. */
    public final void c() {
        b = null;
        try {
            a.unregisterReceiver(c);
        } catch (IllegalArgumentException notRegistered) {
            // nothing was registered
        }
    }
}
