package com.alibaba.dingtalk.flashminutes.idl.service;

import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.EndRecordRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.GenerateTokenResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.HeartbeatRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.PreResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.QueryUidMinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.RecordErrorRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.UploadRequest;
import com.alibaba.wukong.Callback;

/** Server calls of the minutes service. */
public interface FlashMinutesIService {

    /** A new recording task of the signed-in user, with the token of its session. */
    void createFlashMinutes(CreateFlashMinutesRequest request, Callback<CreateFlashMinutesResponse> callback);

    void generateToken(Long taskId, Callback<GenerateTokenResponse> callback);

    /** Opens a record segment of the token's task. */
    void preStart(String token, Callback<PreResponse> callback);

    void uploadRecord(UploadRequest request, Callback<MinutesResponse> callback);

    void endRecord(EndRecordRequest request, Callback<Void> callback);

    void heartbeat(HeartbeatRequest request, Callback<Void> callback);

    void reConnect(ReConnectRequest request, Callback<ReConnectResponse> callback);

    /** Ends the token's task. */
    void endMinutes(String token, Callback<Void> callback);

    void endMinutesList(FlashMinutesEndRequest request, Callback<Void> callback);

    /** The user's tasks being recorded now. */
    void queryRecordingMinutes(Callback<QueryUidMinutesResponse> callback);

    void recordError(RecordErrorRequest request, Callback<Void> callback);
}
