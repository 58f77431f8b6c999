// Stand-in for the live server and its RPC client: keeps in memory the lives created, published,
// shared and stopped, their records, counts, viewers, link-mic requests, interaction rooms and
// comments, and the group switches, and answers every call from what it keeps, on the main looper
// after the call returns, as a network answer comes. No media flows.
package com.alibaba.android.dingtalk.live.idl.client;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.avbase.idl.model.EnterInteractionRoomReqModel;
import com.alibaba.android.avbase.idl.model.LivePunchVO;
import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.GetUserRegisterInfoReqModel;
import com.alibaba.android.avbase.idl.model.GetUserRegisterInfoRspModel;
import com.alibaba.android.avbase.idl.model.InteractCommentModel;
import com.alibaba.android.avbase.idl.model.InteractionRoomConfigModel;
import com.alibaba.android.avbase.idl.model.LeaveInteractionRoomReqModel;
import com.alibaba.android.avbase.idl.model.LeaveInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.ListCommentReqModel;
import com.alibaba.android.avbase.idl.model.ListCommentRspModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsReqModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsRspModel;
import com.alibaba.android.avbase.idl.service.InteractionRoomService;
import com.alibaba.android.dingtalk.live.idl.models.CheckAndUpdateFloatingWindReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CheckAndUpdateFloatingWindRspModel;
import com.alibaba.android.dingtalk.live.idl.models.CheckLivePermissionReq;
import com.alibaba.android.dingtalk.live.idl.models.CheckLivePermissionRsp;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.DegradeMcsModel;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveConfigReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveConfigRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveDetailReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveDetailRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveInfoReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveInfoRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GroupLivePraiseStatusReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GroupLivePraiseStatusRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListLiveRecordsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListLiveViewersRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsReqModel;
import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveDetailModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveDynamicMsgModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.live.idl.models.SendLiveTextMsgRspModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveInteractionSettingModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveStatistics;
import com.alibaba.android.dingtalk.live.idl.models.OpenLiveDetailModel;
import com.alibaba.android.dingtalk.live.idl.models.PermissionInfo;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsSuggestReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsSuggestRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SetLiveInteractionSettingReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SetLiveInteractionSettingRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ShareGroupLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.ShareGroupLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.StopLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.StopLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.UpdateViewPermissionReqModel;
import com.alibaba.android.dingtalk.live.idl.models.UpdateViewPermissionRspModel;
import com.alibaba.android.dingtalk.live.idl.models.room.CreateLiveAndRoomReqModel;
import com.alibaba.android.dingtalk.live.idl.models.room.CreateLiveAndRoomRspModel;
import com.alibaba.android.dingtalk.live.idl.models.room.GetLiveRoomInfoReqModel;
import com.alibaba.android.dingtalk.live.idl.models.room.GetLiveRoomInfoRspModel;
import com.alibaba.android.dingtalk.live.idl.models.room.LiveRoomInfoModel;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicAddMembersReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicAddMembersRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersRspModel;
import com.alibaba.android.dingtalk.live.rpc.models.LinkMicConfInfoModel;
import com.alibaba.android.dingtalk.live.rpc.models.LinkMicConfUserModel;
import com.alibaba.android.dingtalk.live.rpc.models.push.LinkMicInvitePushModel;
import com.alibaba.android.dingtalk.live.rpc.models.push.LinkMicMemberStatusPushModel;
import com.alibaba.android.dingtalk.live.open.OpenLiveStreamService;
import com.alibaba.android.dingtalk.live.rpc.model.JoinGroupReqModel;
import com.alibaba.android.dingtalk.live.rpc.model.calendar.GetStartLiveInfoReqModel;
import com.alibaba.android.dingtalk.live.rpc.model.calendar.GetStartLiveInfoRspModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class InMemoryLiveServer implements OnePunchLiveService, LiveRoomService, LiveRecordService,
        LiveStreamService, OpenLiveStreamService, InteractionRoomService {

    /** Status of a live: created, going on, ended. */
    public static final int CREATED = 0;
    public static final int LIVING = 1;
    public static final int ENDED = 2;

    private static final InMemoryLiveServer INSTANCE = new InMemoryLiveServer();

    /** Lives by uuid, in creation order. */
    private final Map<String, LiveInfoModel> lives = new LinkedHashMap<>();
    private final Map<String, Set<String>> sharedCids = new HashMap<>();
    private final Map<String, Set<String>> stoppedCids = new HashMap<>();
    private final Map<String, Set<Long>> viewers = new HashMap<>();
    private final Map<String, Set<String>> linkMicApplicants = new HashMap<>();
    private final Map<String, Set<Long>> linkMicMembers = new HashMap<>();
    private final Map<String, String> groupLiveSwitches = new HashMap<>();
    private final Map<String, EnterInteractionRoomRspModel> rooms = new HashMap<>();
    private final Map<String, List<InteractCommentModel>> comments = new HashMap<>();
    /** The comments viewers sent into each live, by uuid. */
    private final Map<String, List<String>> liveTexts = new HashMap<>();
    private final Set<Long> groupMembersJoined = new LinkedHashSet<>();
    private final List<PermissionInfo> unmetRequirements = new ArrayList<>();
    private final Map<String, String> playSettings = new HashMap<>();
    private final Map<String, LivePunchVO> punchTasks = new HashMap<>();
    private final Set<String> punchedUsers = new HashSet<>();
    private int unreadNotices;
    private int requests;
    /** While set, lives are created with the request to go on without link mic. */
    private String mcsDegradeMessage;

    private InMemoryLiveServer() {
    }

    public static InMemoryLiveServer getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- server state

    private static long me() {
        return AuthService.getInstance().getOpenId();
    }

    /** How many calls the server has answered. */
    public synchronized int requestCount() {
        return requests;
    }

    /** A requirement the user does not meet yet (1 team, 2 org certification, 3 real name). */
    public synchronized void addUnmetRequirement(int type, long orgId) {
        PermissionInfo info = new PermissionInfo();
        info.type = type;
        info.satisfied = 0;
        info.orgId = orgId;
        unmetRequirements.add(info);
    }

    /** A setting of the play settings every live answers with ("allowPlay", "playTip", ...). */
    public synchronized void putPlaySetting(String key, String value) {
        playSettings.put(key, value);
    }

    public synchronized LiveInfoModel getLive(String uuid) {
        return lives.get(uuid);
    }

    /** Keeps a live that was made elsewhere (another device or user). */
    public synchronized void putLive(LiveInfoModel live) {
        lives.put(live.liveUuid, live);
    }

    public synchronized void addComment(String roomId, InteractCommentModel comment) {
        list(comments, roomId).add(comment);
    }

    public synchronized void addNotices(int count) {
        unreadNotices += count;
    }

    public synchronized String getGroupLiveSwitch(String cid) {
        return groupLiveSwitches.get(cid);
    }

    public synchronized void reset() {
        lives.clear();
        sharedCids.clear();
        stoppedCids.clear();
        viewers.clear();
        linkMicApplicants.clear();
        linkMicMembers.clear();
        groupLiveSwitches.clear();
        rooms.clear();
        comments.clear();
        groupMembersJoined.clear();
        unmetRequirements.clear();
        playSettings.clear();
        punchTasks.clear();
        punchedUsers.clear();
        unreadNotices = 0;
        requests = 0;
        mcsDegradeMessage = null;
    }

    /** The link-mic service is overloaded: new lives are asked to go on without it. */
    public synchronized void degradeMcs(String message) {
        mcsDegradeMessage = message;
    }

    private static <V> List<V> list(Map<String, List<V>> map, String key) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private static <V> Set<V> set(Map<String, Set<V>> map, String key) {
        Set<V> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    /** Answers as the network does: later, not inside the call (on the main looper). */
    private <T> void ok(final Callback<T> callback, final T result) {
        synchronized (this) {
            requests++;
        }
        if (callback != null) {
            ANSWERS.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private static final Handler ANSWERS = new Handler(Looper.getMainLooper());

    private void fail(Callback<?> callback, String code, String reason) {
        synchronized (this) {
            requests++;
        }
        if (callback != null) {
            ANSWERS.post(() -> callback.onException(code, reason));
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int v(Integer i) {
        return i == null ? 0 : i;
    }

    private LiveInfoModel find(String uuid, Callback<?> callback) {
        LiveInfoModel live;
        synchronized (this) {
            live = empty(uuid) ? null : lives.get(uuid);
        }
        if (live == null) {
            fail(callback, "404", "no such live: " + uuid);
        }
        return live;
    }

    /** The page [index, index + count) of list, and 1 when it reaches the end. */
    private static <T> List<T> page(List<T> list, Integer index, Integer count) {
        int from = Math.max(0, v(index));
        int to = count == null || count <= 0 ? list.size() : Math.min(list.size(), from + count);
        return from >= to ? new ArrayList<T>() : new ArrayList<>(list.subList(from, to));
    }

    private static int isEnd(int size, Integer index, Integer count) {
        return count == null || count <= 0 || v(index) + count >= size ? 1 : 0;
    }

    private synchronized List<LiveInfoModel> ended(String cid, Long anchor) {
        List<LiveInfoModel> out = new ArrayList<>();
        for (LiveInfoModel live : lives.values()) {
            if (v(live.status) != ENDED) {
                continue;
            }
            boolean inCid = cid == null || cid.equals(live.cid)
                    || (live.shareToCids != null && live.shareToCids.contains(cid));
            boolean byAnchor = anchor == null || anchor <= 0 || anchor.equals(live.anchorId);
            if (inCid && byAnchor) {
                out.add(live);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- OnePunchLiveService

    @Override
    public void checkLivePermissionV2(CheckLivePermissionReq req, Callback<CheckLivePermissionRsp> callback) {
        CheckLivePermissionRsp rsp = new CheckLivePermissionRsp();
        synchronized (this) {
            rsp.permissionInfos = new ArrayList<>(unmetRequirements);
            for (LiveInfoModel live : lives.values()) {
                // The user's own live that is going on and not ended: it can be resumed.
                if (v(live.status) == LIVING && live.anchorId != null && live.anchorId == me()) {
                    rsp.liveInfo = live;
                }
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void createLive(CreateLiveReqModel req, Callback<CreateLiveRspModel> callback) {
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = UUID.randomUUID().toString();
        live.cid = req.cid;
        live.title = req.title;
        live.nick = req.nickname;
        live.coverUrl = req.coverUrl;
        live.anchorId = me();
        live.status = CREATED;
        live.unifyLiveType = req.unifyLiveType;
        live.liveFromType = req.liveFromType;
        live.isLandscape = req.isLandscape;
        live.codeLevel = req.codeLevel;
        live.enableLinkMic = req.enableLinkMic;
        live.enableMultiLinkMic = req.enableMultiLinkMic;
        live.linkMicType = req.linkMicType;
        live.publicType = req.publicType;
        live.orgIdList = req.shareOrgIdList;
        live.inputStreamUrl = "rtmp://push.live.example/live/" + live.liveUuid;
        live.playUrl = "https://play.live.example/live/" + live.liveUuid + ".flv";
        live.publicLandingUrl = "https://live.example/share/" + live.liveUuid;
        if (Boolean.TRUE.equals(req.enableLinkMic)) {
            live.conferenceId = "conf-" + live.liveUuid;
            live.mcsToken = UUID.randomUUID().toString();
        }
        live.bizSceneExtension = new HashMap<>();
        live.shareToCids = new ArrayList<>();
        putLive(live);
        CreateLiveRspModel rsp = new CreateLiveRspModel();
        rsp.liveUuid = live.liveUuid;
        rsp.liveUrl = live.inputStreamUrl;
        rsp.status = live.status;
        rsp.liveShareUrl = live.publicLandingUrl;
        rsp.conferenceId = live.conferenceId;
        rsp.token = live.mcsToken;
        rsp.enableMultiLinkMic = live.enableMultiLinkMic;
        synchronized (this) {
            if (mcsDegradeMessage != null) {
                rsp.degradeMcsModel = new DegradeMcsModel();
                rsp.degradeMcsModel.degrade = "true";
                rsp.degradeMcsModel.message = mcsDegradeMessage;
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void publishLive(PublishLiveReqModel req, Callback<PublishLiveRspModel> callback) {
        LiveInfoModel live = find(req.liveUuid, callback);
        if (live == null) {
            return;
        }
        synchronized (this) {
            live.status = LIVING;
            live.datetime = System.currentTimeMillis();
            if (req.title != null) {
                live.title = req.title;
            }
            if (req.cid != null) {
                live.cid = req.cid;
            }
            live.nick = req.nickName != null ? req.nickName : live.nick;
            live.liveInteractionSetting = req.liveInteractionSetting;
            live.recordSeenLevel = req.recordSeenLevel;
            live.enableH265 = req.enableH265;
        }
        PublishLiveRspModel rsp = new PublishLiveRspModel();
        rsp.liveInfo = live;
        ok(callback, rsp);
    }

    @Override
    public void stopLive(StopLiveReqModel req, Callback<StopLiveRspModel> callback) {
        LiveInfoModel live = find(req == null ? null : req.liveUuid, callback);
        if (live == null) {
            return;
        }
        StopLiveRspModel rsp = new StopLiveRspModel();
        synchronized (this) {
            live.status = ENDED;
            live.duration = live.datetime == null ? 0L : System.currentTimeMillis() - live.datetime;
            linkMicMembers.remove(live.liveUuid);
            linkMicApplicants.remove(live.liveUuid);
        }
        rsp.liveUuid = live.liveUuid;
        rsp.duration = live.duration;
        ok(callback, rsp);
    }

    @Override
    public void listSharedCids(ListSharedCidsReqModel req, Callback<ListSharedCidsRspModel> callback) {
        ListSharedCidsRspModel rsp = new ListSharedCidsRspModel();
        synchronized (this) {
            rsp.cids = new ArrayList<>(set(sharedCids, req.uuid));
            rsp.stoppedCids = new ArrayList<>(set(stoppedCids, req.uuid));
        }
        ok(callback, rsp);
    }

    @Override
    public void shareGroupLive(ShareGroupLiveReqModel req, Callback<ShareGroupLiveRspModel> callback) {
        LiveInfoModel live = find(req.uuid, callback);
        if (live == null) {
            return;
        }
        ShareGroupLiveRspModel rsp = new ShareGroupLiveRspModel();
        rsp.successCids = new ArrayList<>();
        synchronized (this) {
            if (req.cidList != null) {
                for (String cid : req.cidList) {
                    // A group whose live switch is off does not take the share.
                    if (!empty(cid) && !"0".equals(groupLiveSwitches.get(cid))) {
                        set(sharedCids, req.uuid).add(cid);
                        if (!live.shareToCids.contains(cid)) {
                            live.shareToCids.add(cid);
                        }
                        rsp.successCids.add(cid);
                    }
                }
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void updateViewPermission(UpdateViewPermissionReqModel req, Callback<UpdateViewPermissionRspModel> callback) {
        LiveInfoModel live = find(req.uuid, callback);
        if (live == null) {
            return;
        }
        synchronized (this) {
            live.publicType = req.publicType;
            live.orgIdList = req.orgIdList;
        }
        UpdateViewPermissionRspModel rsp = new UpdateViewPermissionRspModel();
        rsp.success = true;
        ok(callback, rsp);
    }

    @Override
    public void setLiveInteractionSetting(SetLiveInteractionSettingReqModel req, Callback<SetLiveInteractionSettingRspModel> callback) {
        LiveInfoModel live = find(req.uuid, callback);
        if (live == null) {
            return;
        }
        synchronized (this) {
            live.liveInteractionSetting = req.liveInteractionSetting;
        }
        SetLiveInteractionSettingRspModel rsp = new SetLiveInteractionSettingRspModel();
        rsp.success = true;
        ok(callback, rsp);
    }

    @Override
    public void setGroupLivePraiseStatus(GroupLivePraiseStatusReqModel req, Callback<GroupLivePraiseStatusRspModel> callback) {
        LiveInfoModel live = find(req.uuid, callback);
        if (live == null) {
            return;
        }
        synchronized (this) {
            if (live.liveInteractionSetting == null) {
                live.liveInteractionSetting = new LiveInteractionSettingModel();
            }
            live.liveInteractionSetting.disableThumbup = req.disableThumbup;
        }
        GroupLivePraiseStatusRspModel rsp = new GroupLivePraiseStatusRspModel();
        rsp.disableThumbup = req.disableThumbup;
        ok(callback, rsp);
    }

    @Override
    public void getLiveConfig(GetLiveConfigReqModel req, Callback<GetLiveConfigRspModel> callback) {
        LiveInfoModel live = find(req.uuid, callback);
        if (live == null) {
            return;
        }
        GetLiveConfigRspModel rsp = new GetLiveConfigRspModel();
        synchronized (this) {
            rsp.play = new HashMap<>(playSettings);
            rsp.like = new HashMap<>();
            rsp.like.put("praiseCount", String.valueOf(v(live.praiseCount)));
            rsp.linkMic = new HashMap<>();
            rsp.linkMic.put("enable", String.valueOf(Boolean.TRUE.equals(live.enableLinkMic)));
        }
        ok(callback, rsp);
    }

    @Override
    public void getOpenLiveDetail(String liveUuid, Callback<GetLiveDetailRspModel> callback) {
        LiveInfoModel live = find(liveUuid, callback);
        if (live != null) {
            ok(callback, detail(live));
        }
    }

    private GetLiveDetailRspModel detail(LiveInfoModel live) {
        GetLiveDetailRspModel rsp = new GetLiveDetailRspModel();
        rsp.liveInfo = live;
        rsp.statistics = statistics(live);
        return rsp;
    }

    private synchronized LiveStatistics statistics(LiveInfoModel live) {
        LiveStatistics statistics = new LiveStatistics();
        Set<Long> watched = set(viewers, live.liveUuid);
        statistics.uv = watched.size();
        statistics.pv = watched.size();
        statistics.praiseCount = v(live.praiseCount);
        statistics.onlineCount = v(live.status) == LIVING ? watched.size() : 0;
        return statistics;
    }

    @Override
    public void getLiveDetailForRevert(String liveUuid, Callback<LiveDetailModel> callback) {
        LiveInfoModel live = find(liveUuid, callback);
        if (live == null) {
            return;
        }
        LiveDetailModel detail = new LiveDetailModel();
        detail.liveInfo = live;
        detail.statistics = statistics(live);
        detail.isReplayLive = v(live.status) == ENDED;
        detail.isNotice = v(live.status) == CREATED;
        ok(callback, detail);
    }

    @Override
    public void getForecastDetail(GetForecastDetailReqModel req, Callback<GetForecastDetailRspModel> callback) {
        LiveInfoModel live = find(req.liveUuid, callback);
        if (live == null) {
            return;
        }
        OpenLiveDetailModel open = new OpenLiveDetailModel();
        open.title = live.title;
        open.coverUrl = live.coverUrl;
        open.publicType = live.publicType;
        open.orgidList = live.orgIdList;
        open.shareCidList = live.shareToCids;
        open.liveInteractionSetting = live.liveInteractionSetting;
        GetForecastDetailRspModel rsp = new GetForecastDetailRspModel();
        rsp.openLiveDetailModel = open;
        ok(callback, rsp);
    }

    @Override
    public void getStartLiveInfo(GetStartLiveInfoReqModel req, Callback<GetStartLiveInfoRspModel> callback) {
        LiveInfoModel live = find(req.uuid, callback);
        if (live == null) {
            return;
        }
        GetStartLiveInfoRspModel rsp = new GetStartLiveInfoRspModel();
        rsp.cid = live.cid;
        rsp.unifyLiveType = live.unifyLiveType;
        rsp.title = live.title;
        ok(callback, rsp);
    }

    @Override
    public void addMembers(LinkMicAddMembersReqModel req, Callback<LinkMicAddMembersRspModel> callback) {
        if (find(req.uuid, callback) == null) {
            return;
        }
        synchronized (this) {
            set(linkMicMembers, req.uuid).addAll(req.memberUids);
        }
        ok(callback, new LinkMicAddMembersRspModel());
        for (Long uid : req.memberUids) {
            pushInvite(req.uuid, uid);
        }
    }

    /** The invitation to link reaches the invited user through the link-mic invite push. */
    private void pushInvite(String uuid, Long uid) {
        final LinkMicInvitePushModel push = new LinkMicInvitePushModel();
        push.uuid = uuid;
        push.confInfo = new LinkMicConfInfoModel();
        push.confInfo.conferenceId = "mcs-" + uuid;
        push.confInvitee = new LinkMicConfUserModel();
        push.confInvitee.userId = String.valueOf(uid);
        push.confInvitee.attendStatus = 1;
        ANSWERS.post(() -> unnamed.PushService.invitePush.dispatch(push));
    }

    @Override
    public void kickMembers(LinkMicKickMembersReqModel req, Callback<LinkMicKickMembersRspModel> callback) {
        if (find(req.uuid, callback) == null) {
            return;
        }
        synchronized (this) {
            set(linkMicMembers, req.uuid).remove(req.memberUid);
        }
        ok(callback, new LinkMicKickMembersRspModel());
        // the conference learns the member was kicked (status 4) through the member-status push
        final LinkMicMemberStatusPushModel push = new LinkMicMemberStatusPushModel();
        push.uuid = req.uuid;
        push.member = new LinkMicConfUserModel();
        push.member.userId = String.valueOf(req.memberUid);
        push.member.attendStatus = 4;
        ANSWERS.post(() -> unnamed.PushService.memberStatusPush.dispatch(push));
    }

    @Override
    public void applyForLinkMic(ApplyForLinkMicReqModel req, Callback<ApplyForLinkMicRspModel> callback) {
        LiveInfoModel live = find(req.uuid, callback);
        if (live == null) {
            return;
        }
        if (!Boolean.TRUE.equals(live.enableLinkMic)) {
            fail(callback, "403", "link mic is off");
            return;
        }
        synchronized (this) {
            set(linkMicApplicants, req.uuid).add(String.valueOf(me()));
        }
        ok(callback, new ApplyForLinkMicRspModel());
    }

    @Override
    public void cancelApplyForLinkMic(CancelApplyForLinkMicReqModel req, Callback<CancelApplyForLinkMicRspModel> callback) {
        if (find(req.uuid, callback) == null) {
            return;
        }
        synchronized (this) {
            set(linkMicApplicants, req.uuid).remove(String.valueOf(me()));
        }
        ok(callback, new CancelApplyForLinkMicRspModel());
    }

    public synchronized Set<String> getLinkMicApplicants(String uuid) {
        return new LinkedHashSet<>(set(linkMicApplicants, uuid));
    }

    @Override
    public void checkAndUpdateFloatingWind(CheckAndUpdateFloatingWindReqModel req, Callback<CheckAndUpdateFloatingWindRspModel> callback) {
        CheckAndUpdateFloatingWindRspModel rsp = new CheckAndUpdateFloatingWindRspModel();
        rsp.endedItems = new ArrayList<>();
        synchronized (this) {
            for (String uuid : req.items) {
                LiveInfoModel live = lives.get(uuid);
                if (live == null || v(live.status) == ENDED) {
                    rsp.endedItems.add(uuid);
                }
            }
        }
        ok(callback, rsp);
    }

    // ---------------------------------------------------------------- LiveRoomService

    @Override
    public void createLiveAndRoom(CreateLiveAndRoomReqModel req, final Callback<CreateLiveAndRoomRspModel> callback) {
        createLive(req.createLiveReqModel, new Callback<CreateLiveRspModel>() {
            @Override
            public void onSuccess(CreateLiveRspModel created) {
                CreateLiveAndRoomRspModel rsp = new CreateLiveAndRoomRspModel();
                rsp.createLiveRspModel = created;
                rsp.liveRoomInfoModel = room(created.liveUuid);
                if (callback != null) {
                    callback.onSuccess(rsp);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }

            @Override
            public void onProgress(CreateLiveRspModel data, int progress) {
            }
        });
    }

    private synchronized LiveRoomInfoModel room(String uuid) {
        LiveInfoModel live = lives.get(uuid);
        LiveRoomInfoModel room = new LiveRoomInfoModel();
        room.roomId = "room-" + uuid;
        room.liveUuid = uuid;
        room.title = live == null ? null : live.title;
        return room;
    }

    @Override
    public void getLiveRoomInfo(GetLiveRoomInfoReqModel req, Callback<GetLiveRoomInfoRspModel> callback) {
        if (find(req.liveUuid, callback) == null) {
            return;
        }
        GetLiveRoomInfoRspModel rsp = new GetLiveRoomInfoRspModel();
        rsp.liveRoomInfoModel = room(req.liveUuid);
        ok(callback, rsp);
    }

    // ---------------------------------------------------------------- LiveRecordService

    @Override
    public void listLiveRecords(String cid, Long openId, Integer index, Integer count, Callback<ListLiveRecordsRspModel> callback) {
        List<LiveInfoModel> all = ended(cid, openId);
        ListLiveRecordsRspModel rsp = new ListLiveRecordsRspModel();
        rsp.records = page(all, index, count);
        rsp.isEnd = isEnd(all.size(), index, count);
        ok(callback, rsp);
    }

    @Override
    public void listLiveRecordsAroundMe(Integer type, Integer start, Integer count, Callback<ListLiveRecordsRspModel> callback) {
        List<LiveInfoModel> all = ended(null, null);
        ListLiveRecordsRspModel rsp = new ListLiveRecordsRspModel();
        rsp.records = page(all, start, count);
        rsp.isEnd = isEnd(all.size(), start, count);
        ok(callback, rsp);
    }

    @Override
    public void listLiveRecordsStartByMe(Integer start, Integer count, Callback<ListLiveRecordsRspModel> callback) {
        List<LiveInfoModel> all = ended(null, me());
        ListLiveRecordsRspModel rsp = new ListLiveRecordsRspModel();
        rsp.records = page(all, start, count);
        rsp.isEnd = isEnd(all.size(), start, count);
        ok(callback, rsp);
    }

    @Override
    public void deleteLiveRecord(String uuid, Callback<Void> callback) {
        LiveInfoModel live = find(uuid, callback);
        if (live == null) {
            return;
        }
        if (live.anchorId == null || live.anchorId != me()) {
            fail(callback, "403", "not the anchor of " + uuid);
            return;
        }
        synchronized (this) {
            lives.remove(uuid);
        }
        ok(callback, null);
    }

    @Override
    public void searchLiveRecords(SearchLiveRecordsReqModel req, Callback<SearchLiveRecordsRspModel> callback) {
        List<LiveInfoModel> found = new ArrayList<>();
        for (LiveInfoModel live : ended(req.cid, null)) {
            if (req.keyword == null || (live.title != null && live.title.contains(req.keyword))) {
                found.add(live);
            }
        }
        SearchLiveRecordsRspModel rsp = new SearchLiveRecordsRspModel();
        rsp.records = page(found, req.index, req.count);
        rsp.isEnd = isEnd(found.size(), req.index, req.count);
        ok(callback, rsp);
    }

    @Override
    public void searchLiveRecordsSuggest(SearchLiveRecordsSuggestReqModel req, Callback<SearchLiveRecordsSuggestRspModel> callback) {
        SearchLiveRecordsSuggestRspModel rsp = new SearchLiveRecordsSuggestRspModel();
        rsp.suggestList = new ArrayList<>();
        for (LiveInfoModel live : ended(req.cid, null)) {
            if (live.title != null && req.keyword != null && live.title.startsWith(req.keyword)
                    && !rsp.suggestList.contains(live.title)) {
                rsp.suggestList.add(live.title);
            }
        }
        ok(callback, rsp);
    }

    // ---------------------------------------------------------------- LiveStreamService

    @Override
    public void getLiveInfos(List<GetLiveInfoReqModel> reqs, Callback<List<GetLiveInfoRspModel>> callback) {
        List<GetLiveInfoRspModel> out = new ArrayList<>();
        synchronized (this) {
            for (GetLiveInfoReqModel req : reqs) {
                LiveInfoModel live = lives.get(req.liveUuid);
                GetLiveInfoRspModel rsp = new GetLiveInfoRspModel();
                rsp.cid = req.cid;
                rsp.liveUuid = req.liveUuid;
                rsp.status = live == null ? ENDED : v(live.status);
                out.add(rsp);
            }
        }
        ok(callback, out);
    }

    @Override
    public void getLiveInfo(String cid, String liveUuid, Callback<LiveInfoModel> callback) {
        LiveInfoModel live;
        synchronized (this) {
            live = lives.get(liveUuid);
        }
        if (live == null) {
            fail(callback, "404", "live not found");
            return;
        }
        ok(callback, live);
    }

    @Override
    public void sendLiveTextMsg(String cid, String liveUuid, String text, Callback<SendLiveTextMsgRspModel> callback) {
        SendLiveTextMsgRspModel rsp = new SendLiveTextMsgRspModel();
        synchronized (this) {
            if (!lives.containsKey(liveUuid)) {
                rsp = null;
            } else {
                List<String> texts = liveTexts.get(liveUuid);
                if (texts == null) {
                    texts = new ArrayList<>();
                    liveTexts.put(liveUuid, texts);
                }
                texts.add(text);
                rsp.msgId = (long) texts.size();
            }
        }
        if (rsp == null) {
            fail(callback, "404", "live not found");
            return;
        }
        ok(callback, rsp);
    }

    /** The comments sent into live uuid, in order. */
    public synchronized List<String> getLiveTexts(String liveUuid) {
        List<String> texts = liveTexts.get(liveUuid);
        return texts == null ? new ArrayList<String>() : new ArrayList<>(texts);
    }

    @Override
    public void getLiveStatistics(String cid, String liveUuid, Callback<LiveStatistics> callback) {
        LiveInfoModel live = find(liveUuid, callback);
        if (live != null) {
            ok(callback, statistics(live));
        }
    }

    /** A viewer comes into a live. */
    public synchronized void watch(String liveUuid, long uid) {
        set(viewers, liveUuid).add(uid);
    }

    @Override
    public void listLiveViewers(String cid, String liveUuid, Integer index, Integer count, Callback<ListLiveViewersRspModel> callback) {
        if (find(liveUuid, callback) == null) {
            return;
        }
        List<Long> all;
        synchronized (this) {
            all = new ArrayList<>(set(viewers, liveUuid));
        }
        ListLiveViewersRspModel rsp = new ListLiveViewersRspModel();
        rsp.viewers = page(all, index, count);
        rsp.isEnd = isEnd(all.size(), index, count);
        ok(callback, rsp);
    }

    @Override
    public void getDynamicMsgUnreadCount(Callback<LiveDynamicMsgModel> callback) {
        LiveDynamicMsgModel rsp = new LiveDynamicMsgModel();
        synchronized (this) {
            rsp.unreadCount = unreadNotices;
        }
        ok(callback, rsp);
    }

    @Override
    public void setGroupLiveSwitch(String cid, String value, Callback<Void> callback) {
        synchronized (this) {
            groupLiveSwitches.put(cid, value);
        }
        ok(callback, null);
    }

    @Override
    public void joinGroup(JoinGroupReqModel req, Callback<Void> callback) {
        if (empty(req.cid)) {
            fail(callback, "400", "no group");
            return;
        }
        synchronized (this) {
            groupMembersJoined.add(me());
        }
        ok(callback, null);
    }

    // ---------------------------------------------------------------- OpenLiveStreamService

    @Override
    public void queryLiveDetail(GetLiveDetailReqModel req, Callback<GetLiveDetailRspModel> callback) {
        LiveInfoModel live = find(req.liveUuid, callback);
        if (live == null) {
            return;
        }
        if (live.unifyLiveType != null && !live.unifyLiveType.equals(req.unifyLiveType)) {
            fail(callback, "404", "no live of type " + req.unifyLiveType);
            return;
        }
        ok(callback, detail(live));
    }

    // ---------------------------------------------------------------- InteractionRoomService

    @Override
    public void enterInteractionRoom(EnterInteractionRoomReqModel req, Callback<EnterInteractionRoomRspModel> callback) {
        EnterInteractionRoomRspModel rsp;
        synchronized (this) {
            rsp = rooms.get(req.roomId);
            if (rsp == null) {
                rsp = new EnterInteractionRoomRspModel();
                rsp.roomId = req.roomId;
                rsp.configModel = new InteractionRoomConfigModel();
                rsp.configModel.enableBarrage = true;
                rooms.put(req.roomId, rsp);
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void leaveInteractionRoom(LeaveInteractionRoomReqModel req, Callback<LeaveInteractionRoomRspModel> callback) {
        LeaveInteractionRoomRspModel rsp = new LeaveInteractionRoomRspModel();
        rsp.roomId = req.roomId;
        ok(callback, rsp);
    }

    @Override
    public void listRoomActivePlugins(ListRoomActivePluginsReqModel req, Callback<ListRoomActivePluginsRspModel> callback) {
        ListRoomActivePluginsRspModel rsp = new ListRoomActivePluginsRspModel();
        rsp.pluginNames = new ArrayList<>();
        synchronized (this) {
            if (rooms.containsKey(req.roomId)) {
                rsp.pluginNames.add("comment");
            }
            LivePunchVO task = punchTasks.get(req.roomId);
            if (task != null && task.endTime > System.currentTimeMillis()) {
                rsp.pluginNames.add("punch");
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void getPunchTask(String roomId, Callback<LivePunchVO> callback) {
        LivePunchVO task;
        synchronized (this) {
            task = copy(punchTasks.get(roomId));
        }
        ok(callback, task != null && task.endTime > System.currentTimeMillis() ? task : null);
    }

    @Override
    public void punch(String roomId, String taskId, Callback<LivePunchVO> callback) {
        LivePunchVO task;
        synchronized (this) {
            LivePunchVO kept = punchTasks.get(roomId);
            if (kept == null || !kept.taskId.equals(taskId) || kept.endTime <= System.currentTimeMillis()) {
                task = null;
            } else {
                punchedUsers.add(taskId + ":" + me());
                task = copy(kept);
            }
        }
        if (task == null) {
            fail(callback, "404", "no open check-in " + taskId);
            return;
        }
        ok(callback, task);
    }

    /** The task with the calling user's own state. */
    private synchronized LivePunchVO copy(LivePunchVO kept) {
        if (kept == null) {
            return null;
        }
        LivePunchVO task = new LivePunchVO();
        task.taskId = kept.taskId;
        task.endTime = kept.endTime;
        task.status = kept.status;
        task.inviterId = kept.inviterId;
        task.punched = punchedUsers.contains(kept.taskId + ":" + me());
        return task;
    }

    /** The anchor inviter asks room roomId to check in within durationMs. */
    public synchronized String startPunchTask(String roomId, long inviterId, long durationMs) {
        LivePunchVO task = new LivePunchVO();
        task.taskId = UUID.randomUUID().toString();
        task.endTime = System.currentTimeMillis() + durationMs;
        task.status = 1;
        task.inviterId = inviterId;
        punchTasks.put(roomId, task);
        return task.taskId;
    }

    /** Whether user uid checked in to task taskId. */
    public synchronized boolean hasPunched(String taskId, long uid) {
        return punchedUsers.contains(taskId + ":" + uid);
    }

    @Override
    public void getUserRegisterInfo(GetUserRegisterInfoReqModel req, Callback<GetUserRegisterInfoRspModel> callback) {
        GetUserRegisterInfoRspModel rsp = new GetUserRegisterInfoRspModel();
        rsp.nick = AuthService.getInstance().getNickname();
        ok(callback, rsp);
    }

    @Override
    public void listComment(ListCommentReqModel req, Callback<ListCommentRspModel> callback) {
        List<InteractCommentModel> all;
        synchronized (this) {
            all = new ArrayList<>(list(comments, req.roomId));
        }
        int from = 0;
        long after = req.loadMoreId == null ? 0L : Long.parseLong(req.loadMoreId);
        if (after > 0) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).commentId != null && all.get(i).commentId == after) {
                    from = i + 1;
                }
            }
        }
        ListCommentRspModel rsp = new ListCommentRspModel();
        rsp.commentList = page(all, from, req.count);
        rsp.hasMore = isEnd(all.size(), from, req.count) == 0;
        ok(callback, rsp);
    }
}
