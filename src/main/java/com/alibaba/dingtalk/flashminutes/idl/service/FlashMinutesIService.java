package com.alibaba.dingtalk.flashminutes.idl.service;

import com.alibaba.dingtalk.flashminutes.idl.model.MinutesExportRequestModel;
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.EndRecordRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.GenerateTokenResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.HeartbeatRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.PreResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.QueryBizMinutesRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.QueryBizMinutesResponseV2;
import com.alibaba.dingtalk.flashminutes.idl.model.QueryUidMinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.RecordErrorRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.UploadRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.CheckUserAdminRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.CheckUserAdminResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesCommonResponseModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDetailRequestV2;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesEamPermissionModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResUserResponseModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesSearchParagraphRequestModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesSearchParagraphResponseModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTaskDetailModelV2;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTranslateRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTranslateResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.MoveOutTempStorageRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.LightInfoByRoomIdRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDocModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MoziMinutesDocReqModel;
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesListAllRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesListAllResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesShareListRequestModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesShareListResponseModel;
import com.alibaba.wukong.Callback;

import java.util.List;

import unnamed.LiveReplayInfo;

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

    /** The tasks of one business order. */
    void queryBizMinutesV3(QueryBizMinutesRequest request, Callback<QueryBizMinutesResponseV2> callback);

    void recordError(RecordErrorRequest request, Callback<Void> callback);

    /** One minutes; without access to it only its context (JSON) comes back. */
    void minutesDetailV2(MinutesDetailRequestV2 request, Callback<MinutesTaskDetailModelV2> callback);

    void applyPermission(MinutesEamPermissionModel request, Callback<MinutesCommonResponseModel> callback);

    /** The members who manage access to a minutes. */
    void resourceAdmin(MinutesEamPermissionModel request, Callback<MinutesResUserResponseModel> callback);

    void checkUserAdmin(CheckUserAdminRequest request, Callback<CheckUserAdminResponse> callback);

    void moveOutTempStorage(MoveOutTempStorageRequest request, Callback<MinutesCommonResponseModel> callback);

    void searchParagraph(MinutesSearchParagraphRequestModel request, Callback<MinutesSearchParagraphResponseModel> callback);

    void translate(MinutesTranslateRequest request, Callback<MinutesTranslateResponse> callback);

    /** The minutes of a live replay, asked for when none exists yet. */
    void createFromLiveReplay(unnamed.CreateFlashMinutesRequest request, Callback<LiveReplayInfo> callback);

    /** The readable minutes of a meeting room, in short. */
    void getLightInfoByRoomId(LightInfoByRoomIdRequest request, Callback<List<PortalTaskModel>> callback);

    void createMinutesDoc(MoziMinutesDocReqModel request, Callback<MinutesDocModel> callback);

    void getMinutesDoc(String minutesUuid, Callback<MinutesDocModel> callback);

    /** Makes a document of the minutes' text; 200 when started, 505 while one is still being made. */
    void exportToDoc(MinutesExportRequestModel request, Callback<MinutesCommonResponseModel> callback);

    /** The same, into the app's own documents. */
    void exportToDingDoc(MinutesExportRequestModel request, Callback<MinutesCommonResponseModel> callback);

    /** A page of the signed-in user's own minutes, newest first. */
    void minutesListAll(MinutesListAllRequest request, Callback<MinutesListAllResponse> callback);

    /** A page of the minutes others shared with the signed-in user, newest first. */
    void minutesShareList(MinutesShareListRequestModel request, Callback<MinutesShareListResponseModel> callback);

    /** Deletes one of the signed-in user's minutes. */
    void deleteMinutes(String uuid, Long taskId, Callback<Void> callback);
}
