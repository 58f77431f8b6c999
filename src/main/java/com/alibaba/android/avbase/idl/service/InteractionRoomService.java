package com.alibaba.android.avbase.idl.service;

import com.alibaba.android.avbase.idl.model.EnterInteractionRoomReqModel;
import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.GetUserRegisterInfoReqModel;
import com.alibaba.android.avbase.idl.model.GetUserRegisterInfoRspModel;
import com.alibaba.android.avbase.idl.model.LeaveInteractionRoomReqModel;
import com.alibaba.android.avbase.idl.model.LeaveInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.ListCommentReqModel;
import com.alibaba.android.avbase.idl.model.ListCommentRspModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsReqModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsRspModel;
import com.alibaba.android.avbase.idl.model.LivePunchVO;
import com.alibaba.wukong.Callback;

/** The interaction server's calls of live rooms: entering, leaving, plugins, names, comments. */
public interface InteractionRoomService {

    void enterInteractionRoom(EnterInteractionRoomReqModel req, Callback<EnterInteractionRoomRspModel> callback);

    void leaveInteractionRoom(LeaveInteractionRoomReqModel req, Callback<LeaveInteractionRoomRspModel> callback);

    void listRoomActivePlugins(ListRoomActivePluginsReqModel req, Callback<ListRoomActivePluginsRspModel> callback);

    void getUserRegisterInfo(GetUserRegisterInfoReqModel req, Callback<GetUserRegisterInfoRspModel> callback);

    void listComment(ListCommentReqModel req, Callback<ListCommentRspModel> callback);

    /** The check-in task open in room roomId now; null when there is none. */
    void getPunchTask(String roomId, Callback<LivePunchVO> callback);

    /** The user checks in to task taskId of room roomId; answers the task as it is then. */
    void punch(String roomId, String taskId, Callback<LivePunchVO> callback);
}
