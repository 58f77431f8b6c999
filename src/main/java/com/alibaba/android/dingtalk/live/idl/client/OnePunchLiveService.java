/*
 * Declares the uniform-live server calls. Every method is void and delivers its typed response
 * model through a Callback. The two detail reads take a bare live uuid, and every other method
 * takes one request model. Across the models, the liveUuid in the createLive answer is the id that
 * the publishLive and stopLive requests carry.
 */
package com.alibaba.android.dingtalk.live.idl.client;

import com.alibaba.android.dingtalk.live.idl.models.CheckAndUpdateFloatingWindReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CheckAndUpdateFloatingWindRspModel;
import com.alibaba.android.dingtalk.live.idl.models.CheckLivePermissionReq;
import com.alibaba.android.dingtalk.live.idl.models.CheckLivePermissionRsp;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveConfigReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveConfigRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveDetailRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GroupLivePraiseStatusReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GroupLivePraiseStatusRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsReqModel;
import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveDetailModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SetLiveInteractionSettingReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SetLiveInteractionSettingRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ShareGroupLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.ShareGroupLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.StopLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.StopLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.UpdateViewPermissionReqModel;
import com.alibaba.android.dingtalk.live.idl.models.UpdateViewPermissionRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicAddMembersReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicAddMembersRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.calendar.GetStartLiveInfoReqModel;
import com.alibaba.android.dingtalk.live.rpc.model.calendar.GetStartLiveInfoRspModel;
import com.alibaba.wukong.Callback;

/** The live server's calls of the uniform live: start, publish, share, link mic and settings. */
public interface OnePunchLiveService {

    /**
     * The answer's permissionInfos mark each requirement as met when satisfied is 1. It also
     * carries encoder and quality switches, fallback push settings in degradeLiveParameter, and
     * the org's CommerceAbility.
     */
    void checkLivePermissionV2(CheckLivePermissionReq req, Callback<CheckLivePermissionRsp> callback);

    /**
     * The answer's liveUuid names the new live for later calls. Its degradeMcsModel, when present,
     * carries the message to show if the anchor must go on without link mic.
     */
    void createLive(CreateLiveReqModel req, Callback<CreateLiveRspModel> callback);

    /**
     * The request carries the liveUuid from createLive and repeats most create-time options. The
     * answer wraps the published live as a single LiveInfoModel.
     */
    void publishLive(PublishLiveReqModel req, Callback<PublishLiveRspModel> callback);

    /**
     * The answer returns the stopped liveUuid and its duration.
     */
    void stopLive(StopLiveReqModel req, Callback<StopLiveRspModel> callback);

    /**
     * The answer keeps conversations still shared apart from those whose sharing was stopped.
     */
    void listSharedCids(ListSharedCidsReqModel req, Callback<ListSharedCidsRspModel> callback);

    /**
     * Only the conversations listed in the answer's successCids were shared. Compare them with the
     * request's cidList to find the rest.
     */
    void shareGroupLive(ShareGroupLiveReqModel req, Callback<ShareGroupLiveRspModel> callback);

    /**
     * The request replaces publicType and orgIdList for the live named by uuid.
     */
    void updateViewPermission(UpdateViewPermissionReqModel req, Callback<UpdateViewPermissionRspModel> callback);

    /**
     * The answer's success flag reports whether the new interaction setting was applied.
     */
    void setLiveInteractionSetting(SetLiveInteractionSettingReqModel req, Callback<SetLiveInteractionSettingRspModel> callback);

    /**
     * Uses the same request and response models as the method of the same name in
     * LiveStreamService.
     */
    void setGroupLivePraiseStatus(GroupLivePraiseStatusReqModel req, Callback<GroupLivePraiseStatusRspModel> callback);

    /**
     * The request describes the device through PlayerDeviceInfo. The answer gives play, like and
     * link-mic settings as string maps, plus requestFrequency, isOnlyPush and the device's
     * decoding flags.
     */
    void getLiveConfig(GetLiveConfigReqModel req, Callback<GetLiveConfigRspModel> callback);

    /**
     * Takes only a live uuid. The answer pairs LiveInfoModel with LiveStatistics.
     */
    void getOpenLiveDetail(String liveUuid, Callback<GetLiveDetailRspModel> callback);

    /**
     * Also takes only a uuid, but answers with LiveDetailModel, which adds replay, notice and
     * classSource fields to that same pair.
     */
    void getLiveDetailForRevert(String liveUuid, Callback<LiveDetailModel> callback);

    /**
     * The answer pairs the forecast's set-up with the CommerceAbility of its org.
     */
    void getForecastDetail(GetForecastDetailReqModel req, Callback<GetForecastDetailRspModel> callback);

    void getStartLiveInfo(GetStartLiveInfoReqModel req, Callback<GetStartLiveInfoRspModel> callback);

    /**
     * This call and the three that follow take models from the linkmics package rather than
     * idl.models.
     */
    void addMembers(LinkMicAddMembersReqModel req, Callback<LinkMicAddMembersRspModel> callback);

    void kickMembers(LinkMicKickMembersReqModel req, Callback<LinkMicKickMembersRspModel> callback);

    void applyForLinkMic(ApplyForLinkMicReqModel req, Callback<ApplyForLinkMicRspModel> callback);

    void cancelApplyForLinkMic(CancelApplyForLinkMicReqModel req, Callback<CancelApplyForLinkMicRspModel> callback);

    /**
     * The request lists live uuids in items. The answer's endedItems names those whose live has
     * ended.
     */
    void checkAndUpdateFloatingWind(CheckAndUpdateFloatingWindReqModel req, Callback<CheckAndUpdateFloatingWindRspModel> callback);
}
