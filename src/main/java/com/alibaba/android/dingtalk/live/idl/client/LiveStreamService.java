package com.alibaba.android.dingtalk.live.idl.client;

import com.alibaba.android.dingtalk.live.idl.models.GetLiveInfoReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SendLiveTextMsgRspModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveInfoRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GroupLivePraiseStatusReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GroupLivePraiseStatusRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListLiveViewersRspModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveDynamicMsgModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveStatistics;
import com.alibaba.android.dingtalk.live.rpc.model.JoinGroupReqModel;
import com.alibaba.wukong.Callback;

import java.util.List;

/** The live server's calls of group lives: their state, viewers, counts and switches. */
public interface LiveStreamService {

    void getLiveInfos(List<GetLiveInfoReqModel> reqs, Callback<List<GetLiveInfoRspModel>> callback);

    void getLiveStatistics(String cid, String liveUuid, Callback<LiveStatistics> callback);

    void listLiveViewers(String cid, String liveUuid, Integer index, Integer count, Callback<ListLiveViewersRspModel> callback);

    void getDynamicMsgUnreadCount(Callback<LiveDynamicMsgModel> callback);

    /** Group live of conversation cid on ("1") or off ("0"). */
    void setGroupLiveSwitch(String cid, String value, Callback<Void> callback);

    void joinGroup(JoinGroupReqModel req, Callback<Void> callback);

    void setGroupLivePraiseStatus(GroupLivePraiseStatusReqModel req, Callback<GroupLivePraiseStatusRspModel> callback);

    /** The live uuid of conversation cid, with its play address. */
    void getLiveInfo(String cid, String liveUuid, Callback<LiveInfoModel> callback);

    /** A viewer's comment sent into the live uuid of conversation cid. */
    void sendLiveTextMsg(String cid, String liveUuid, String text, Callback<SendLiveTextMsgRspModel> callback);
}
