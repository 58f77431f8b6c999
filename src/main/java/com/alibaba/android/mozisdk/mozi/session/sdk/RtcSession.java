package com.alibaba.android.mozisdk.mozi.session.sdk;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcParticipant;

/**
 * How a kind of conference session gets its media client and server requests, and what it does
 * when participants come and go.
 */
public interface RtcSession {
    RtcClient createClient(Context context, IConfSession session);

    IConfRpcService createService(IConfSession session);

    void onParticipantJoin(IConfSession session, RtcParticipant participant);

    void onParticipantLeave(IConfSession session, RtcParticipant participant);
}
