/*
 * Declares two live-room server calls. Each takes one request model, returns nothing and hands its
 * response model to a Callback typed to that model.
 */
package com.alibaba.android.dingtalk.live.idl.client;

import com.alibaba.android.dingtalk.live.idl.models.room.CreateLiveAndRoomReqModel;
import com.alibaba.android.dingtalk.live.idl.models.room.CreateLiveAndRoomRspModel;
import com.alibaba.android.dingtalk.live.idl.models.room.GetLiveRoomInfoReqModel;
import com.alibaba.android.dingtalk.live.idl.models.room.GetLiveRoomInfoRspModel;
import com.alibaba.wukong.Callback;

/** The live server's calls of live rooms. */
public interface LiveRoomService {

    void createLiveAndRoom(CreateLiveAndRoomReqModel req, Callback<CreateLiveAndRoomRspModel> callback);

    /**
     * Reads an existing room with its own request model, not a bare live uuid as the
     * LiveStreamService reads do.
     */
    void getLiveRoomInfo(GetLiveRoomInfoReqModel req, Callback<GetLiveRoomInfoRspModel> callback);
}
