/*
 * Holds the remote party of a one-to-one call, which may be null, and forwards update
 * notifications to one listener.
 */
package com.alibaba.android.moziapp.extra;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

import unnamed.BaseComponent;

public class OneToOneManager extends BaseComponent {
    public RemoteMemberUpdateListener remoteUpdateListener;
    // 可能为空
    public ConfMember remoteMember;

    public static OneToOneManager getInstance(IConfSession session) {
        return getComponent(session, OneToOneManager.class);
    }

    /**
     * With no listener set this does nothing; only one listener is held, and assigning a new one
     * replaces the old one.
     */
    public final void notifyRemoteMemberUpdate() {
        if (remoteUpdateListener != null) {
            remoteUpdateListener.onRemoteMemberUpdate();
        }
    }

    public interface RemoteMemberUpdateListener {
        void onRemoteMemberUpdate();
    }
}
