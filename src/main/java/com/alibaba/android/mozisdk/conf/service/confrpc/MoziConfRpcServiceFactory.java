package com.alibaba.android.mozisdk.conf.service.confrpc;

import com.alibaba.android.mozisdk.conf.IConfSession;

import unnamed.SimpleConfRpcService;

/**
 * Makes the conference server client of a session, for its own member.
 */
public final class MoziConfRpcServiceFactory {
    private MoziConfRpcServiceFactory() {
    }

    public static IConfRpcService create(IConfSession session) {
        return new SimpleConfRpcService(session.getSelf() == null ? null : session.getSelf().getUid());
    }
}
