package com.alibaba.android.mozisdk.conf.service.confrpc;

import com.alibaba.android.mozisdk.conf.service.confrpc.model.JoinConfResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziJoinConfModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRoomCommandModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziStartRecordModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziStopRecordModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeResultModel;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Conference server requests of a session.
 */
public interface IConfRpcService {
    void startCloudRecord(MoziStartRecordModel model, RequestCallback callback);

    void stopCloudRecord(MoziStopRecordModel model, RequestCallback callback);

    void userStatusChange(MoziUserStatusChangeModel model, RequestCallback<MoziUserStatusChangeResultModel> callback);

    /** Makes the conference known to the server; the answer is its info as kept there. */
    void createConf(MoziConfInfoModel model, RequestCallback<MoziConfInfoModel> callback);

    void joinConf(MoziJoinConfModel model, RequestCallback<JoinConfResultModel> callback);

    /** Leaves the conference, or ends it for everyone with the end code. */
    void leaveConf(String conferenceId, boolean terminate, int code, RequestCallback<MoziConfCommonResult> callback);

    /** Sends a room or member command (lock, mute, focus ...); the answer carries the server code. */
    void commandRoom(MoziRoomCommandModel model, RequestCallback<MoziConfCommonResult> callback);

    /** Pushes the conference's stream into its live broadcast. */
    void pushLiveStream(String conferenceId, String liveId, RequestCallback callback);

    /** Answers a control request the server sent as a system message (its extra names the request). */
    void replyControlRequest(String conferenceId, String request, boolean agree, RequestCallback callback);
}
