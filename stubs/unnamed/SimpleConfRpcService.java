// Stand-in for the conference server and its RPC client together: conferences are kept in memory
// (info, lock states, recording, members and their media states); each request is answered from
// them on the main thread, and changes other clients must see (info updates, end, members'
// commands, members' states, roles and permissions) are sent as pushes through ConfPushEventDispatcher; a
// mute, kick, pin, focus or role change of a user not (or no longer) in the conference is refused; a created
// conference keeps its creator, named as it sends its name, and its callees as invited (each invited callee is pushed the invitation; one invited later is told to the members as invited), and a callee removed or whose invite is cancelled is told as no longer invited (and, on its device, to stop ringing). Each conference gets a join link,
// and its dial-in numbers when dial-in is bought.
// It knows no purchases: seats left are counted against the unbought seat limit, and paid functions
// are named to the members as not enabled, answered as not bought (shown with an upgrade guide and
// alert) and refused (cloud recording, turning the watermark on, making a co-host) unless a test's own call sets them. The subtitle
// service a conference offers is kept once published. Client statistics it is sent are kept, as are the live stream
// a conference pushes and members' answers to the control requests it sends them as system messages.
// A terminate ends a conference for all only from its host (or creator): another member's only leaves it, and a
// conference ends once nobody is left in it. A one-to-one talk whose other side declined, was called off or left ends with 65602.
// It refuses a create or join, or ends a conference with another code, only when a test's own call asks it.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mozisdk.bean.AccountService;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleInfo;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.conf.service.confrpc.model.JoinConfResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziBizFunctionModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziCancelInviteModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfMemberStatusPushModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziJoinConfModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziPermissionInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziQueryAmountModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziQueryAmountResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRoomCommandModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziStartRecordModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziStopRecordModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserKeyInfo;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUpdateMemberAttributesModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziActionInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionAlertButtonModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionAlertInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionDetailModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListFunctionDetailsModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziPurchaseGuideModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListFunctionDetailsResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListLicenseDetailModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziQueryAlertInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziQueryAlertInfoResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.ops.MoziOpsUploadDataModel;
import com.alibaba.android.mozisdk.mozi.idl.models.p2p.MoziSendSignalingModel;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfFunctionService;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfMemberAppI;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfOpsService;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziSignalingAppService;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleConfRpcService implements IConfRpcService, MoziConfOpsService, MoziConfAppService,
        MoziConfFunctionService, MoziSignalingAppService, MoziConfMemberAppI {

    /** A conference as the server keeps it. */
    static final class Conference {
        final MoziConfInfoModel info = new MoziConfInfoModel();
        final Map<String, MoziConfUserModel> members = new LinkedHashMap<>();
        boolean recording;
        boolean ended;
        /** The live broadcast the conference's stream is pushed into. */
        String liveStreamId;
        /** Control requests sent to members, by request, with the members' answers once given. */
        final Map<String, Boolean> controlAnswers = new ConcurrentHashMap<>();
        long seq;
        /** How many people the conference may hold. */
        int seatLimit = ConfMemberLimit.getDefaultMaxMemberCount();
        /** The subtitle service the conference offers, once published. */
        SubtitleInfo subtitles;
        /** The conference's licence detail, once published. */
        com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListLicenseDetailResultModel licences;
    }

    static final int ROLE_CREATOR = 1;
    static final int ROLE_HOST = 2;
    static final int ROLE_COHOST = 8;
    static final int ATTEND_INVITING = 2;
    static final int ATTEND_ACTIVE = 3;
    static final int ATTEND_LEAVED = 6;

    private static final Map<String, Conference> CONFERENCES = new ConcurrentHashMap<>();
    private static final List<MoziOpsUploadDataModel> UPLOADS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String uid;

    public SimpleConfRpcService() {
        this(null);
    }

    public SimpleConfRpcService(String uid) {
        this.uid = uid;
    }

    /** Refusals a test's own call set, by user: code and reason. */
    private static final Map<String, String[]> REFUSALS = new ConcurrentHashMap<>();

    /** The user's next conference create or join is refused with the code and reason. */
    public static void refuseNext(String uid, String code, String reason) {
        REFUSALS.put(uid, new String[]{code, reason});
    }

    private static boolean refused(String uid, RequestCallback<?> callback) {
        String[] refusal = uid == null ? null : REFUSALS.remove(uid);
        if (refusal != null) {
            fail(callback, refusal[0], refusal[1]);
        }
        return refusal != null;
    }

    @Override
    public void createConf(MoziConfInfoModel model, RequestCallback<MoziConfInfoModel> callback) {
        if (refused(uid, callback)) {
            return;
        }
        if (model == null || model.conferenceId == null) {
            fail(callback, "400", "no conference id");
            return;
        }
        Conference conf = new Conference();
        conf.info.conferenceId = model.conferenceId;
        conf.info.title = model.title;
        conf.info.bizType = model.bizType;
        conf.info.extInfo = model.extInfo;
        conf.info.roomCode = model.roomCode;
        conf.info.confType = model.confType;
        conf.info.startTime = System.currentTimeMillis();
        conf.info.lockStatus = 0;
        conf.info.nickLockStatus = 0;
        conf.info.confProtocolVersion = ConfProtocol.PROTOCOL_VERSION;
        conf.info.pstnNum = JOIN_LINK + model.conferenceId;
        conf.info.bizFunctions = bizFunctions();
        if (BOUGHT.contains(ConfBizFunction.DialIn.getKey())) {
            conf.info.dialInNumbers = java.util.Arrays.asList(DIAL_IN + LINES.incrementAndGet(), DIAL_IN + LINES.incrementAndGet());
        }
        MoziConfUserModel creator = new MoziConfUserModel();
        creator.userId = uid;
        creator.nick = model.roomCode;
        creator.participantId = participantId(conf, uid);
        creator.role = ROLE_CREATOR | ROLE_HOST;
        creator.attendStatus = ATTEND_ACTIVE;
        conf.members.put(uid, creator);
        invite(conf, model.calleeList);
        CONFERENCES.put(model.conferenceId, conf);
        push(memberPush(conf));
        answer(callback, conf.info);
    }

    @Override
    public void joinConf(MoziJoinConfModel model, RequestCallback<JoinConfResultModel> callback) {
        if (refused(uid, callback)) {
            return;
        }
        Conference conf = model == null ? null : CONFERENCES.get(model.conferenceId);
        if (conf == null) {
            fail(callback, "404", "conference not found");
            return;
        }
        JoinConfResultModel result = new JoinConfResultModel();
        synchronized (conf) {
            if (conf.ended) {
                fail(callback, "410", "conference has ended");
                return;
            }
            if (conf.info.lockStatus != null && conf.info.lockStatus == 1 && !conf.members.containsKey(uid)) {
                fail(callback, "403", "conference is locked");
                return;
            }
            MoziConfUserModel user = model.user != null ? model.user : new MoziConfUserModel();
            user.userId = uid;
            // Its nick as sent, else as kept (a callee's), else as its account holds it.
            MoziConfUserModel kept = conf.members.get(uid);
            user.nick = user.nick != null ? user.nick : kept != null && kept.nick != null ? kept.nick : accountNick(uid);
            if (user.participantId == null) {
                user.participantId = participantId(conf, uid);
            }
            user.attendStatus = ATTEND_ACTIVE;
            user.micStatus = model.micStatus;
            user.cameraStatus = model.cameraStatus;
            if (user.role == null) {
                user.role = conf.members.isEmpty() ? ROLE_CREATOR | ROLE_HOST : 0;
            }
            conf.members.put(uid, user);
            conf.info.bizFunctions = bizFunctions();
            result.confInfoModel = conf.info;
            result.statusSeqNum = String.valueOf(++conf.seq);
        }
        result.heartBeatPeriodMillis = "30000";
        push(memberPush(conf));
        answer(callback, result);
    }

    @Override
    public void leaveConf(String conferenceId, boolean terminate, int code,
                          RequestCallback<MoziConfCommonResult> callback) {
        Conference conf = conferenceId == null ? null : CONFERENCES.get(conferenceId);
        if (conf == null) {
            fail(callback, "404", "conference not found");
            return;
        }
        boolean talkOver;
        synchronized (conf) {
            MoziConfUserModel leaving = conf.members.get(uid);
            // Only the host (or creator) ends the conference for all; another member's end only leaves it.
            terminate &= leaving != null && leaving.role != null && (leaving.role & (ROLE_CREATOR | ROLE_HOST)) != 0;
            if (leaving != null) {
                leaving.attendStatus = ATTEND_LEAVED;
                // A member who leaves shares nothing any more.
                leaving.screenSharingStatus = 0;
            }
            boolean anyoneLeft = false;
            for (MoziConfUserModel member : conf.members.values()) {
                anyoneLeft |= member.attendStatus != null && member.attendStatus == ATTEND_ACTIVE;
            }
            talkOver = talkOver(conf);
            if (terminate || !anyoneLeft) {
                conf.ended = true;
            }
        }
        push(memberPush(conf));
        if (talkOver) {
            endConf(conferenceId, TALK_ENDED);
        } else if (terminate) {
            endConf(conferenceId, ENDED_FOR_ALL);
        }
        answer(callback, ok());
    }

    /** The code a talk ends with once the other side declined, was called off or hung up. */
    static final int TALK_ENDED = 65602;

    /** The code a meeting its host (or creator) ended for all ends with for its members. */
    static final int ENDED_FOR_ALL = 65600;

    /** A one-to-one talk (video talk or voice call) not ended yet that holds one member at most, in it or still called. */
    private static boolean talkOver(Conference conf) {
        if (conf.ended || !ConfUtils2.isTalkType(com.alibaba.android.mozisdk.conf.ConfType.parse(conf.info.confType), conf.info.bizType)) {
            return false;
        }
        int held = 0;
        for (MoziConfUserModel member : conf.members.values()) {
            held += member.attendStatus != null && member.attendStatus != ATTEND_LEAVED ? 1 : 0;
        }
        return held < 2;
    }

    /** The server ends the conference with the end code (as it does on its own): its members are told. */
    public static void endConf(String conferenceId, int endCode) {
        Conference conf = CONFERENCES.get(conferenceId);
        if (conf == null) {
            return;
        }
        conf.ended = true;
        ConfPushEvent.ConfStatusPushEvent event = new ConfPushEvent.ConfStatusPushEvent();
        event.confId = conferenceId;
        event.status = 1;
        event.endCode = endCode;
        push(event);
    }

    /** The conference is renamed (as from another of the host's devices): its members are told. */
    public static void retitle(String conferenceId, String title) {
        Conference conf = CONFERENCES.get(conferenceId);
        if (conf != null) {
            conf.info.title = title;
            push(infoPush(conf));
        }
    }

    @Override
    public void startCloudRecord(MoziStartRecordModel model, RequestCallback callback) {
        Conference conf = running(model == null ? null : model.conferenceId, callback);
        if (conf != null && !unbought(ConfBizFunction.CloudRecord, callback)) {
            if (conf.recording) {
                fail(callback, "409", "already recording");
                return;
            }
            conf.recording = true;
            Map<String, String> extension = new LinkedHashMap<>();
            extension.put("cloudRecordStatus", "1");
            extension.put("recorder_id", uid);
            push(extensionPush(conf, extension));
            answer(callback, ok());
        }
    }

    @Override
    public void stopCloudRecord(MoziStopRecordModel model, RequestCallback callback) {
        Conference conf = running(model == null ? null : model.conferenceId, callback);
        if (conf != null) {
            if (!conf.recording) {
                fail(callback, "409", "not recording");
                return;
            }
            conf.recording = false;
            Map<String, String> extension = new LinkedHashMap<>();
            extension.put("cloudRecordStatus", "0");
            push(extensionPush(conf, extension));
            answer(callback, ok());
        }
    }

    @Override
    public void userStatusChange(MoziUserStatusChangeModel model,
                                 RequestCallback<MoziUserStatusChangeResultModel> callback) {
        Conference conf = running(model == null ? null : model.conferenceId, callback);
        if (conf == null) {
            return;
        }
        MoziUserStatusChangeResultModel result = new MoziUserStatusChangeResultModel();
        synchronized (conf) {
            MoziConfUserModel kept = conf.members.get(uid);
            if (kept == null) {
                fail(callback, "404", "not in conference");
                return;
            }
            if (model.user != null) {
                if (model.user.micStatus != null) {
                    kept.micStatus = model.user.micStatus;
                }
                if (model.user.cameraStatus != null) {
                    kept.cameraStatus = model.user.cameraStatus;
                }
                if (model.user.screenSharingStatus != null) {
                    kept.screenSharingStatus = model.user.screenSharingStatus;
                }
            }
        }
        result.code = 200;
        answer(callback, result);
        push(memberPush(conf));
    }

    @Override
    public void commandRoom(MoziRoomCommandModel model, RequestCallback<MoziConfCommonResult> callback) {
        Conference conf = running(model == null ? null : model.conferenceId, callback);
        if (conf == null) {
            return;
        }
        int type = model.commandType == null ? 0 : model.commandType;
        MoziConfUserModel target = model.users == null || model.users.isEmpty() ? null : conf.members.get(model.users.get(0).userId);
        if ((type == ControlServiceImpl.CMD_MUTE || type == ControlServiceImpl.CMD_KICKOUT || type == ControlServiceImpl.CMD_FOCUS
                || type == ControlServiceImpl.CMD_STICKY
                || (type >= ControlServiceImpl.CMD_TRANSFER_HOST && type <= ControlServiceImpl.CMD_REMOVE_COHOST))
                && (target == null || (target.attendStatus != null && target.attendStatus == ATTEND_LEAVED))) {
            fail(callback, "404", "not in conference");
            return;
        }
        if (type == ControlServiceImpl.CMD_SET_COHOST && unbought(ConfBizFunction.Cohost, callback)) {
            return;
        }
        ConfPushEvent event = commandPush(conf, model, type);
        boolean talkOver = false;
        synchronized (conf) {
            if (type == 1 || type == 2) {
                conf.info.lockStatus = type == 1 ? 1 : 0;
                event = infoPush(conf);
            } else if (type == 5 || type == 6) {
                conf.info.nickLockStatus = type == 5 ? 1 : 0;
                event = infoPush(conf);
            } else if (type >= PermissionServiceImpl.CMD_REQUEST && type <= PermissionServiceImpl.CMD_REJECT_REQUEST) {
                int[] status = PERMISSION_STATUS[type - PermissionServiceImpl.CMD_REQUEST];
                for (MoziUserKeyInfo key : model.users) {
                    MoziConfUserModel member = key == null ? null : conf.members.get(key.userId);
                    if (member != null && model.content != null) {
                        setPermission(member, model.content, status[0], status[1]);
                    }
                }
                event = memberPush(conf);
            } else if (type == ControlServiceImpl.CMD_EXTENSIONS) {
                if ("1".equals(JsonUtils3.parseJsonToMap(model.content).get(ConfWatermarkHelper.KEY))
                        && unbought(ConfBizFunction.Watermark, callback)) {
                    return;
                }
                Map<String, String> extensions = JsonUtils3.parseJsonToMap(conf.info.extInfo);
                extensions.putAll(JsonUtils3.parseJsonToMap(model.content));
                conf.info.extInfo = JsonUtils3.toJsonString(extensions);
                event = infoPush(conf);
                ((ConfPushEvent.ConfStatusPushEvent) event).status = 3;
            } else if (type >= ControlServiceImpl.CMD_TRANSFER_HOST && type <= ControlServiceImpl.CMD_REMOVE_COHOST) {
                // The host hands its host role to the target (a co-host made host is no longer co-host), or makes the target a co-host or no longer one.
                int role = target.role == null ? 0 : target.role;
                MoziConfUserModel sender = conf.members.get(uid);
                if (type == ControlServiceImpl.CMD_TRANSFER_HOST && sender != null) {
                    sender.role = (sender.role == null ? 0 : sender.role) & ~ROLE_HOST;
                }
                target.role = type == ControlServiceImpl.CMD_TRANSFER_HOST ? (role | ROLE_HOST) & ~ROLE_COHOST
                        : type == ControlServiceImpl.CMD_SET_COHOST ? role | ROLE_COHOST : role & ~ROLE_COHOST;
                event = memberPush(conf);
            } else if (type == ControlServiceImpl.CMD_KICKOUT && target.attendStatus != null && target.attendStatus == ATTEND_INVITING) {
                // A callee not yet in the conference is called off: the members see it no longer invited.
                target.attendStatus = ATTEND_LEAVED;
                stopRinging(conf, target.userId);
                event = memberPush(conf);
                talkOver = talkOver(conf);
            } else if (type == ControlServiceImpl.CMD_STICKY) {
                // The pin time becomes the member's sticky time for every session; Unpin clears it.
                Map<String, String> extensions = JsonUtils3.parseJsonToMap(target.extInfo);
                extensions.put(ConfMember.EXTENSION_STICKY_TIME, "1".equals(model.content) ? String.valueOf(System.currentTimeMillis()) : null);
                target.extInfo = JsonUtils3.toJsonString(extensions);
                event = memberPush(conf);
            }
        }
        answer(callback, ok());
        if (event != null) {
            push(event);
        }
        if (talkOver) {
            endConf(conf.info.conferenceId, TALK_ENDED);
        }
    }

    /** The signed-in user's member record in the conference. */
    @Override
    public void getConfUserInfo(String confId, RequestCallback<MoziConfUserModel> callback) {
        Conference conf = running(confId, callback);
        if (conf == null) {
            return;
        }
        MoziConfUserModel user;
        synchronized (conf) {
            user = conf.members.get(uid);
        }
        if (user == null) {
            fail(callback, "404", "not invited");
        } else {
            answer(callback, user);
        }
    }

    /**
     * The seats left in the conference: its seat limit less the members it holds (in the meeting or
     * invited). The organisation is not a business one, so the limit is the unbought one unless a
     * test's own call sets it.
     */
    @Override
    public void queryAmount(MoziQueryAmountModel request, RequestCallback<MoziQueryAmountResultModel> callback) {
        Conference conf = running(request == null ? null : request.conferenceId, callback);
        if (conf == null) {
            return;
        }
        MoziQueryAmountResultModel result = new MoziQueryAmountResultModel();
        result.isBusinessOrgMember = false;
        synchronized (conf) {
            int held = 0;
            for (MoziConfUserModel member : conf.members.values()) {
                held += member.attendStatus != null && member.attendStatus == ATTEND_LEAVED ? 0 : 1;
            }
            result.amount = conf.seatLimit - held;
            result.amountTips = "This meeting is full: at most " + conf.seatLimit + " people can join";
        }
        answer(callback, result);
    }

    /** Sets the number of people the conference may hold. */
    public static void setSeatLimit(String conferenceId, int seats) {
        Conference conf = CONFERENCES.get(conferenceId);
        if (conf != null) {
            conf.seatLimit = seats;
        }
    }

    @Override
    public void addMembers(MoziAddMembersModel request, RequestCallback<MoziAddMembersResultModel> callback) {
        Conference conf = running(request == null ? null : request.conferenceId, callback);
        if (conf == null) {
            return;
        }
        invite(conf, request.addedCalleeList);
        MoziAddMembersResultModel result = new MoziAddMembersResultModel();
        result.code = 200;
        answer(callback, result);
        push(memberPush(conf));
    }

    /**
     * The callees not yet in the conference are kept as invited by this user, and pushed the
     * invitation: the conference's info naming them as its callees.
     */
    private void invite(Conference conf, List<MoziConfUserModel> callees) {
        List<MoziConfUserModel> invited = new java.util.ArrayList<>();
        synchronized (conf) {
            if (callees != null) {
                for (MoziConfUserModel callee : callees) {
                    // One called off (or who left) may be called again.
                    MoziConfUserModel kept = callee == null ? null : conf.members.get(callee.userId);
                    if (callee != null && callee.userId != null && (kept == null || Integer.valueOf(ATTEND_LEAVED).equals(kept.attendStatus))) {
                        callee.attendStatus = ATTEND_INVITING;
                        callee.nick = callee.nick != null ? callee.nick : accountNick(callee.userId);
                        callee.callerUserId = uid;
                        conf.members.put(callee.userId, callee);
                        invited.add(callee);
                    }
                }
            }
            if (!invited.isEmpty()) {
                ConfPushEvent.ConfInvitePushEvent event = new ConfPushEvent.ConfInvitePushEvent();
                event.confInfo = JSON.parseObject(JSON.toJSONString(conf.info), MoziConfInfoModel.class);
                event.confInfo.calleeList = invited;
                push(event);
            }
        }
    }

    /** The nick the account server holds for the user, or null for one it doesn't know. */
    private static String accountNick(String userId) {
        try {
            LoginRpcClient.Account account = LoginRpcClient.getInstance().getAccount(Long.parseLong(userId));
            return account == null ? null : account.nick;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A callee called off before answering stops ringing on its device: this one, where it is signed in. */
    private static void stopRinging(Conference conf, String callee) {
        AccountService account = BeanContext.getBean2(AccountService.class);
        if (account != null && callee.equals(account.getUid())) {
            ConfPushEvent.ConfStopRingPushEvent event = new ConfPushEvent.ConfStopRingPushEvent();
            event.confId = conf.info.conferenceId;
            push(event);
        }
    }

    @Override
    public void cancelInvite(MoziCancelInviteModel request, RequestCallback callback) {
        Conference conf = running(request == null ? null : request.conferenceId, callback);
        if (conf == null) {
            return;
        }
        boolean talkOver;
        synchronized (conf) {
            if (request.userList != null) {
                for (MoziUserKeyInfo key : request.userList) {
                    MoziConfUserModel member = key == null ? null : conf.members.get(key.userId);
                    if (member != null && member.attendStatus != null && member.attendStatus == ATTEND_INVITING) {
                        member.attendStatus = ATTEND_LEAVED;
                        stopRinging(conf, key.userId);
                    }
                }
            }
            talkOver = talkOver(conf);
        }
        answer(callback, ok());
        push(memberPush(conf));
        if (talkOver) {
            endConf(conf.info.conferenceId, TALK_ENDED);
        }
    }

    @Override
    public void pushLiveStream(String conferenceId, String liveId, RequestCallback callback) {
        Conference conf = running(conferenceId, callback);
        if (conf == null) {
            return;
        }
        synchronized (conf) {
            conf.liveStreamId = liveId;
        }
        answer(callback, ok());
    }

    /** The live broadcast a conference's stream is pushed into, or null. */
    public static String getLiveStream(String conferenceId) {
        Conference conf = CONFERENCES.get(conferenceId);
        return conf == null ? null : conf.liveStreamId;
    }

    /** A control request (type 1000 system message) the server sends to one member of a conference. */
    public static void requestControl(String conferenceId, String targetUid, String request, String text) {
        if (CONFERENCES.get(conferenceId) == null) {
            return;
        }
        ConfPushEvent.ConfSystemMessagePushEvent event = new ConfPushEvent.ConfSystemMessagePushEvent();
        event.confId = conferenceId;
        event.targetUid = targetUid;
        event.message = new com.alibaba.android.mozisdk.conf.service.MessageService.MessageListener.SystemMessage();
        event.message.type = 1000;
        event.message.content = text;
        event.message.extra = request;
        push(event);
    }

    @Override
    public void replyControlRequest(String conferenceId, String request, boolean agree, RequestCallback callback) {
        Conference conf = running(conferenceId, callback);
        if (conf == null) {
            return;
        }
        if (request == null) {
            fail(callback, "400", "no request");
            return;
        }
        conf.controlAnswers.put(request, agree);
        answer(callback, ok());
    }

    /** A member's answer to a control request, or null while there is none. */
    public static Boolean getControlAnswer(String conferenceId, String request) {
        Conference conf = CONFERENCES.get(conferenceId);
        return conf == null || request == null ? null : conf.controlAnswers.get(request);
    }

    /** The paid functions bought; none unless a test's own call buys one. */
    private static final java.util.Set<String> BOUGHT = ConcurrentHashMap.newKeySet();

    public static void buyFunction(String functionId) {
        BOUGHT.add(functionId);
    }

    /** Refuses a paid function not bought, with the guide to upgrade; answers whether it refused. */
    private static boolean unbought(ConfBizFunction function, RequestCallback<?> callback) {
        if (!BOUGHT.contains(function.getKey())) {
            fail(callback, "403", UPGRADE_GUIDE);
        }
        return !BOUGHT.contains(function.getKey());
    }

    private static final String UPGRADE_GUIDE = "Upgrade your plan to use this function";
    private static final String UPGRADE = "Upgrade";
    /** The link a conference is joined by, before its id. */
    private static final String JOIN_LINK = "https://meeting.app.example/j/";
    /** The server's dial-in lines: a conference created with dial-in bought gets two of its own. */
    private static final String DIAL_IN = "+1 555 0";
    private static final java.util.concurrent.atomic.AtomicInteger LINES = new java.util.concurrent.atomic.AtomicInteger(1000);

    /** Each paid function, enabled only when bought. */
    private static List<MoziBizFunctionModel> bizFunctions() {
        List<MoziBizFunctionModel> functions = new java.util.ArrayList<>();
        for (com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction function
                : com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction.values()) {
            MoziBizFunctionModel model = new MoziBizFunctionModel();
            model.functionKey = function.getKey();
            model.enable = BOUGHT.contains(model.functionKey);
            functions.add(model);
        }
        return functions;
    }

    /**
     * Lists the paid functions: a bought one is enabled (status 1); the others are shown but not
     * enabled (status 0), with the guide to upgrade; while one is not, the list's action is the upgrade alert.
     */
    @Override
    public void listFunctionDetails(MoziListFunctionDetailsModel request,
                                    RequestCallback<MoziListFunctionDetailsResultModel> callback) {
        MoziListFunctionDetailsResultModel result = new MoziListFunctionDetailsResultModel();
        result.functionDetailList = new java.util.ArrayList<>();
        for (com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction function
                : com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction.values()) {
            MoziFunctionDetailModel detail = new MoziFunctionDetailModel();
            detail.functionId = function.getKey();
            detail.status = BOUGHT.contains(detail.functionId) ? 1 : 0;
            if (detail.status == 0) {
                detail.purchaseGuideModel = new MoziPurchaseGuideModel();
                detail.purchaseGuideModel.content = UPGRADE_GUIDE;
                detail.purchaseGuideModel.buttonName = UPGRADE;
                result.actionInfo = new MoziActionInfoModel();
                result.actionInfo.alertInfo = upgradeAlert();
            }
            result.functionDetailList.add(detail);
        }
        answer(callback, result);
    }

    /** Publishes the subtitle service the conference offers. */
    public static void publishSubtitleConfig(String conferenceId, SubtitleInfo info) {
        Conference conf = CONFERENCES.get(conferenceId);
        if (conf != null) {
            conf.subtitles = info;
        }
    }

    /** The subtitle service the conference offers; none until it is published. */
    @Override
    public void getSubtitleConfig(String conferenceId, RequestCallback<SubtitleInfo> callback) {
        Conference conf = running(conferenceId, callback);
        if (conf == null) {
            return;
        }
        if (conf.subtitles == null) {
            fail(callback, "404", "no subtitle config");
        } else {
            answer(callback, conf.subtitles);
        }
    }

    /** The alert to upgrade for a function that is not bought; a bought one has none. */
    @Override
    public void queryAlertInfo(MoziQueryAlertInfoModel request, RequestCallback callback) {
        if (request == null || request.functionId == null || BOUGHT.contains(request.functionId)) {
            fail(callback, "404", "no alert");
            return;
        }
        MoziQueryAlertInfoResultModel result = new MoziQueryAlertInfoResultModel();
        result.alertInfo = upgradeAlert();
        answer(callback, result);
    }

    private static MoziFunctionAlertInfoModel upgradeAlert() {
        MoziFunctionAlertButtonModel button = new MoziFunctionAlertButtonModel();
        button.name = UPGRADE;
        MoziFunctionAlertInfoModel alert = new MoziFunctionAlertInfoModel();
        alert.msg = UPGRADE_GUIDE;
        alert.buttons = java.util.Collections.singletonList(button);
        return alert;
    }

    /** Publishes the licence detail of the conference (its base and advanced functions, guide and action). */
    public static void publishLicenceDetail(String conferenceId,
                                            com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListLicenseDetailResultModel detail) {
        Conference conf = CONFERENCES.get(conferenceId);
        if (conf != null) {
            conf.licences = detail;
        }
    }

    /** The conference's licence detail; no licence until one is published. */
    @Override
    public void listLicenseDetail(MoziListLicenseDetailModel request, RequestCallback callback) {
        Conference conf = running(request == null ? null : request.conferenceId, callback);
        if (conf == null) {
            return;
        }
        if (conf.licences == null) {
            fail(callback, "404", "no licence");
        } else {
            answer(callback, conf.licences);
        }
    }

    /** Relays the signalling as an online signal push; only the session of its addressee (to) takes it. */
    @Override
    public void sendSignaling(MoziSendSignalingModel model, RequestCallback callback) {
        if (model == null || model.signaling == null || model.signaling.to == null) {
            fail(callback, "400", "no peer");
            return;
        }
        ConfPushEvent.P2pOnlineSignalPushEvent event = new ConfPushEvent.P2pOnlineSignalPushEvent();
        event.signalingMode = model.signaling;
        answer(callback, ok());
        push(event);
    }

    @Override
    public void uploadData(MoziOpsUploadDataModel model, RequestCallback callback) {
        if (model == null || model.data == null) {
            fail(callback, "400", "no data");
            return;
        }
        UPLOADS.add(model);
        answer(callback, ok());
    }

    /** Merges the attributes into the participant's and tells the members. */
    @Override
    public void updateMemberAttributes(MoziUpdateMemberAttributesModel model, RequestCallback<MoziConfCommonResult> callback) {
        Conference conf = running(model == null ? null : model.conferenceId, callback);
        if (conf == null) {
            return;
        }
        MoziConfUserModel member = null;
        synchronized (conf) {
            for (MoziConfUserModel m : conf.members.values()) {
                if (m.participantId != null && m.participantId.equals(model.participantId)) {
                    member = m;
                }
            }
            if (member != null && model.attributes != null) {
                Map<String, String> attributes = new LinkedHashMap<>();
                if (member.attributes != null) {
                    attributes.putAll(member.attributes);
                }
                attributes.putAll(model.attributes);
                member.attributes = attributes;
            }
        }
        if (member == null) {
            fail(callback, "404", "no such participant");
            return;
        }
        answer(callback, ok());
        push(memberPush(conf));
    }

    /**
     * Phase and state a member's permission gets from a request, its withdrawal, the member taking
     * up what the host granted, the host's grant and the host's refusal.
     */
    private static final int[][] PERMISSION_STATUS = {{1, 1}, {1, 0}, {2, 2}, {1, 2}, {3, 3}};

    private static void setPermission(MoziConfUserModel member, String permissions, int phase, int state) {
        if (member.userPermissionInfos == null) {
            member.userPermissionInfos = new LinkedHashMap<>();
        }
        for (String key : permissions.split(",")) {
            MoziPermissionInfoModel info = new MoziPermissionInfoModel();
            info.permissionKey = key;
            info.state = phase;
            info.subState = state;
            member.userPermissionInfos.put(key, info);
        }
    }

    /** The command a member control makes the members' clients carry out, or null. */
    private static ConfPushEvent commandPush(Conference conf, MoziRoomCommandModel model, int type) {
        ConfCommand command;
        String target = model.users == null || model.users.isEmpty() ? null : model.users.get(0).userId;
        switch (type) {
            case ControlServiceImpl.CMD_MUTE_ALL:
                command = new ConfCommand(ConfCommand.CommandType.muteAll).setData("{\"force\":\"" + model.content + "\"}");
                break;
            case ControlServiceImpl.CMD_UNMUTE_ALL:
                command = new ConfCommand(ConfCommand.CommandType.unMuteAll);
                break;
            case ControlServiceImpl.CMD_MUTE:
                command = new ConfCommand("1".equals(model.content) ? ConfCommand.CommandType.mute : ConfCommand.CommandType.unMute);
                break;
            case ControlServiceImpl.CMD_KICKOUT:
                command = new ConfCommand(ConfCommand.CommandType.SelfLeave);
                break;
            case ControlServiceImpl.CMD_COMMAND:
                // A member's command ("type:content") goes to every member.
                int split = model.content == null ? -1 : model.content.indexOf(':');
                if (split < 0) {
                    return null;
                }
                command = new ConfCommand(ConfCommand.CommandType.valueOf(model.content.substring(0, split)))
                        .setData(model.content.substring(split + 1));
                target = null;
                break;
            case ControlServiceImpl.CMD_FOCUS:
            case ControlServiceImpl.CMD_UNFOCUS:
                // Everyone is told whom to watch: the target's participant, or none to clear it.
                MoziConfUserModel focused = type == ControlServiceImpl.CMD_UNFOCUS || target == null ? null : conf.members.get(target);
                UserAgent focusTarget = null;
                if (focused != null) {
                    focusTarget = new UserAgent(focused.userId);
                    focusTarget.participantId = focused.participantId;
                }
                command = FocusCommands.buildFocusCommand(focusTarget);
                target = null;
                break;
            default:
                return null;
        }
        ConfPushEvent.ConfCommandPushEvent event = new ConfPushEvent.ConfCommandPushEvent();
        event.confId = model.conferenceId;
        event.targetUid = target;
        event.command = command;
        return event;
    }

    /** The participant id the server gives a member of the conference. */
    private static String participantId(Conference conf, String userId) {
        return conf.info.conferenceId + "/" + userId;
    }

    /** The conference's members as they are now. */
    private static ConfPushEvent memberPush(Conference conf) {
        ConfPushEvent.ConfMemberStatusPushEvent event = new ConfPushEvent.ConfMemberStatusPushEvent();
        event.confId = conf.info.conferenceId;
        event.status = new MoziConfMemberStatusPushModel();
        synchronized (conf) {
            event.status.userList = new java.util.ArrayList<>(conf.members.values());
        }
        return event;
    }

    private static ConfPushEvent.ConfStatusPushEvent infoPush(Conference conf) {
        ConfPushEvent.ConfStatusPushEvent event = new ConfPushEvent.ConfStatusPushEvent();
        event.confId = conf.info.conferenceId;
        event.status = 2;
        event.confInfoModel = conf.info;
        return event;
    }

    /** Merges the values into the conference's extension and tells the members. */
    private static ConfPushEvent.ConfStatusPushEvent extensionPush(Conference conf, Map<String, String> values) {
        synchronized (conf) {
            Map<String, String> extension = new LinkedHashMap<>(JsonUtils3.parseJsonToMap(conf.info.extInfo));
            extension.putAll(values);
            conf.info.extInfo = JsonUtils3.toJsonString(extension);
        }
        ConfPushEvent.ConfStatusPushEvent event = infoPush(conf);
        event.status = 3;
        return event;
    }

    private Conference running(String conferenceId, RequestCallback<?> callback) {
        Conference conf = conferenceId == null ? null : CONFERENCES.get(conferenceId);
        if (conf == null) {
            fail(callback, "404", "conference not found");
            return null;
        }
        if (conf.ended) {
            fail(callback, "410", "conference has ended");
            return null;
        }
        return conf;
    }

    private static MoziConfCommonResult ok() {
        MoziConfCommonResult result = new MoziConfCommonResult();
        result.code = 200;
        return result;
    }

    private static void push(final ConfPushEvent event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ConfPushEventDispatcher.getInstance().dispatch(event);
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void answer(final RequestCallback callback, final Object result) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(result);
                }
            });
        }
    }

    private static void fail(final RequestCallback<?> callback, final String code, final String reason) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(code, reason, null);
                }
            });
        }
    }
}
