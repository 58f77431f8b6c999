package com.alibaba.android.teleconf.sdk.idl.service;

import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.android.teleconf.sdk.idl.model.JoinRoomByServerCodeParam;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeParam;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeResult;

/** The meeting-room server's codes: the room a code belongs to, and bringing that room into a meeting. */
public interface ServerCodeIService {
    void queryRoomByServerCode(QueryRoomByServerCodeParam param, RequestCallback<QueryRoomByServerCodeResult> callback);

    void joinRoomByServerCode(JoinRoomByServerCodeParam param, RequestCallback<Void> callback);
}
