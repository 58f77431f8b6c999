// Stand-in for the link-mic engine's client (the multi-member conference a live's viewers link
// into): it keeps the members, the layout, the camera, beauty and sharing states it is told and
// tells its listeners, and drops a member the live server's member-status push says was kicked; no
// media flows, the previews and renders show nothing.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersRspModel;
import com.alibaba.android.dingtalk.live.rpc.models.GetNewestConfInfoRspModel;
import com.alibaba.android.dingtalk.live.rpc.models.push.LinkMicMemberStatusPushModel;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.utils.IActionListener;
import com.alibaba.android.mcslive.ILiveSession;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mcslive.commands.CommandTypeV2;
import com.alibaba.android.mcslive.data.LiveInfo;
import com.alibaba.android.mcslive.error.ErrorListener;
import com.alibaba.android.mcslive.push.IPushEventListener;
import com.alibaba.android.mcslive.services.ScreencastService;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps conference members in a copy-on-write list whose order decides the big and small windows
 * (swapBigSmallWindow rotates the head to the end). Member, layout, screencast and audio-share
 * listeners run at once on the caller's thread. Callbacks given to onUniformLiveCreate, join,
 * endLinkMicWithPeer, the screencast and audio-share starts and resumePushStream are posted to the
 * main looper. setLiveInfo, which join and resumePushStream call, registers the kick listener on
 * the member-status push, and destroy unregisters it. getSession gives null,
 * isAnyoneElseScreencasting gives false and the link limit is a fixed 9.
 */
public class LinkMicClient implements ILinkMicClientInterface {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LiveMember> members = new CopyOnWriteArrayList<>();
    private final List<ApplyMember> applyMembers = new CopyOnWriteArrayList<>();
    private final List<ILiveSession.MemberCommandListener> commandListeners = new CopyOnWriteArrayList<>();
    private final List<ILiveSession.MemberListener> memberListeners = new CopyOnWriteArrayList<>();
    private final List<ILiveSession.LiveSdkStatsListener> statsListeners = new CopyOnWriteArrayList<>();
    private final List<ILiveSession.MemberSortListener> sortListeners = new CopyOnWriteArrayList<>();
    private final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<LiveInfo.LayoutChangeListener> layoutListeners = new CopyOnWriteArrayList<>();
    private final List<LiveInfo.ApplyListChangeListener> applyListeners = new CopyOnWriteArrayList<>();
    private final List<ScreencastService.AudioShareObserver> audioObservers = new CopyOnWriteArrayList<>();
    private final List<ScreencastService.ScreencastObserver> screencastObservers = new CopyOnWriteArrayList<>();
    private LiveInitConfig config;
    private String cid;
    private String uuid;
    private String confId;
    private LiveInfo.LayoutType layoutType = LiveInfo.LayoutType.LAYOUT_GRID;
    private LiveMember mainScreenMember;
    private ViewGroup previewParent;
    private boolean cameraOpen = true;
    private boolean cameraFront = true;
    private boolean beauty;
    private boolean micMuted;
    private boolean screencasting;
    private boolean audioSharing;
    private boolean pushing;

    @Override
    public String getUnSupportNotice(String str) {
        return str;
    }

    @Override
    public void init(LiveInitConfig liveInitConfig, IActionListener listener) {
        config = liveInitConfig;
        if (listener != null) {
            listener.onDone();
        }
    }

    @Override
    public void setLiveInfo(String cid, String uuid, String confId, boolean viewer) {
        this.cid = cid;
        this.uuid = uuid;
        this.confId = confId;
        PushService.memberStatusPush.register(kickListener);
    }

    /** A member of this live kicked out (status 4) leaves the conference. */
    private final IPushEventListener<LinkMicMemberStatusPushModel> kickListener = push -> {
        if (push != null && push.member != null && push.member.attendStatus == 4 && TextUtils.equals(push.uuid, uuid)) {
            kick(push.member.userId);
        }
    };

    @Override
    public void onUniformLiveCreate(LiveInfoObject liveInfoObject, DDCallback<Object> callback) {
        if (liveInfoObject != null) {
            uuid = liveInfoObject.liveUuid;
            cid = liveInfoObject.cid;
        }
        post(callback, null);
    }

    @Override
    public void join(String cid, String uuid, String confId, DDCallback<Object> callback) {
        if (TextUtils.isEmpty(confId)) {
            main.post(() -> callback.onFail((ErrorInfo2) ErrorInfo2.of("no conference to join")));
            return;
        }
        setLiveInfo(cid, uuid, confId, true);
        LiveMember self = getSelf();
        if (self == null) {
            UserAgent agent = new UserAgent(String.valueOf(UserEngine.getInstance().getCurrentUid()));
            agent.userNick = UserEngine.getInstance().getNick();
            self = new LiveMember(agent, true, LiveMember.AttendState.Linked);
            members.add(self);
            for (ILiveSession.MemberListener l : memberListeners) {
                l.onMemberAdd(self);
            }
        }
        post(callback, null);
    }

    /** A member of the conference joins (the anchor or another viewer). */
    public void addMember(LiveMember member) {
        members.add(member);
        for (ILiveSession.MemberListener l : memberListeners) {
            l.onMemberAdd(member);
        }
    }

    /** The conference sends a command to member uid. */
    public void receiveCommand(String uid, CommandTypeV2 type) {
        for (ILiveSession.MemberCommandListener l : commandListeners) {
            l.onMemberCommand(uid, type);
        }
    }

    @Override
    public void leave() {
        LiveMember self = getSelf();
        if (self != null) {
            self.setAttendState(LiveMember.AttendState.Left);
            members.remove(self);
        }
        pushing = false;
    }

    @Override
    public void destroy() {
        PushService.memberStatusPush.unregister(kickListener);
        members.clear();
        commandListeners.clear();
        memberListeners.clear();
        statsListeners.clear();
        layoutListeners.clear();
        previewParent = null;
    }

    @Override
    public void addMemberCommandListener(ILiveSession.MemberCommandListener l) {
        commandListeners.add(l);
    }

    @Override
    public void removeMemberCommandListener(ILiveSession.MemberCommandListener l) {
        commandListeners.remove(l);
    }

    @Override
    public void muteFans(CommandTypeV2 type, List<Long> uids) {
        for (Long uid : uids) {
            receiveCommand(String.valueOf(uid), type);
        }
    }

    @Override
    public void sendMemberCommand(CommandTypeV2 type, String uid) {
        receiveCommand(uid, type);
    }

    @Override
    public LiveMember getSelf() {
        for (LiveMember m : members) {
            if (m.isSelf()) {
                return m;
            }
        }
        return null;
    }

    @Override
    public LiveMember getMemberByUid(String uid) {
        for (LiveMember m : members) {
            if (TextUtils.equals(uid, m.getUid())) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void startPush() {
        pushing = true;
    }

    @Override
    public void stopPush() {
        pushing = false;
    }

    @Override
    public void addAudioShareObserver(ScreencastService.AudioShareObserver o) {
        audioObservers.add(o);
    }

    @Override
    public void removeAudioShareObserver(ScreencastService.AudioShareObserver o) {
        audioObservers.remove(o);
    }

    @Override
    public void setPreviewParent(ViewGroup viewGroup) {
        previewParent = viewGroup;
    }

    @Override
    public void addLiveSdkStatsListener(ILiveSession.LiveSdkStatsListener l) {
        if (l != null) {
            statsListeners.add(l);
        }
    }

    @Override
    public void removeLiveSdkStatsListener(ILiveSession.LiveSdkStatsListener l) {
        statsListeners.remove(l);
    }

    @Override
    public void addErrorListener(ErrorListener l) {
        errorListeners.add(l);
    }

    @Override
    public void removeErrorListener(ErrorListener l) {
        errorListeners.remove(l);
    }

    @Override
    public void addMemberListener(ILiveSession.MemberListener l) {
        memberListeners.add(l);
    }

    @Override
    public void removeMemberListener(ILiveSession.MemberListener l) {
        memberListeners.remove(l);
    }

    @Override
    public List<LiveMember> getMembers() {
        return new ArrayList<>(members);
    }

    @Override
    public List<LiveMember> getMembers(Filter<LiveMember> filter) {
        List<LiveMember> result = new ArrayList<>();
        for (LiveMember m : members) {
            if (filter == null || filter.filter(m)) {
                result.add(m);
            }
        }
        return result;
    }

    @Override
    public boolean hasUserInLinkOrInviting() {
        return getFirstInLinkMicUser() != null || getFirstInvitingUser() != null;
    }

    @Override
    public boolean hasLinkMicUser() {
        return !getLinkMicUserIdsExcludeSelf().isEmpty();
    }

    @Override
    public String getMcsConfig() {
        return config == null ? null : config.conversationId;
    }

    @Override
    public String getConfId() {
        return confId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void startLinkMicWithPeer(String uid) {
        LiveMember member = getMemberByUid(uid);
        if (member != null) {
            member.setAttendState(LiveMember.AttendState.Linked);
        }
    }

    @Override
    public void endLinkMicWithPeer(String uid, Callback<LinkMicKickMembersRspModel> callback) {
        removeMember(uid);
        if (callback != null) {
            main.post(() -> callback.onSuccess(new LinkMicKickMembersRspModel()));
        }
    }

    @Override
    public void changeLayoutType(LiveInfo.LayoutType type, String mainUid) {
        layoutType = type;
        mainScreenMember = getMemberByUid(mainUid);
        for (LiveInfo.LayoutChangeListener l : layoutListeners) {
            l.onLayoutTypeChanged(type);
        }
    }

    @Override
    public void swapBigSmallWindow() {
        if (members.size() > 1) {
            members.add(members.remove(0));
        }
        for (LiveInfo.LayoutChangeListener l : layoutListeners) {
            l.onSwapBigSmallWindow();
        }
    }

    @Override
    public LiveMember getBigWindowMember() {
        return members.isEmpty() ? null : members.get(0);
    }

    @Override
    public LiveMember getSmallWindowMember() {
        return members.size() < 2 ? getBigWindowMember() : members.get(1);
    }

    @Override
    public LiveMember getMainScreenMember() {
        return mainScreenMember != null ? mainScreenMember : getBigWindowMember();
    }

    @Override
    public void setCameraDefaultFacing(boolean front) {
        cameraFront = front;
    }

    @Override
    public void startScreencast(Activity activity, Intent intent, DDCallback<Object> callback) {
        setScreencasting(true);
        post(callback, null);
    }

    @Override
    public void stopScreencast() {
        setScreencasting(false);
    }

    private void setScreencasting(boolean on) {
        screencasting = on;
        for (ScreencastService.ScreencastObserver o : screencastObservers) {
            o.onScreencastChange(on);
        }
    }

    @Override
    public boolean isAnyoneElseScreencasting() {
        return false;
    }

    @Override
    public boolean isScreencasting() {
        return screencasting;
    }

    @Override
    public void startAudioShare(DDCallback<Object> callback) {
        setAudioSharing(true);
        post(callback, null);
    }

    @Override
    public void stopAudioShare() {
        setAudioSharing(false);
    }

    private void setAudioSharing(boolean on) {
        audioSharing = on;
        for (ScreencastService.AudioShareObserver o : audioObservers) {
            o.onAudioShareChange(on);
        }
    }

    @Override
    public boolean isAudioSharing() {
        return audioSharing;
    }

    @Override
    public void previewSelf() {
        previewSelf(cameraFront);
    }

    @Override
    public void previewSelf(boolean front) {
        cameraFront = front;
    }

    @Override
    public void stopPreviewSelf() {
        previewParent = null;
    }

    @Override
    public void toggleCamera(boolean open) {
        cameraOpen = open;
        LiveMember self = getSelf();
        if (self != null) {
            self.setCameraOpen(open);
        }
    }

    @Override
    public boolean isCameraOpen() {
        return cameraOpen;
    }

    @Override
    public void switchCamera() {
        cameraFront = !cameraFront;
    }

    @Override
    public boolean isCameraFront() {
        return cameraFront;
    }

    @Override
    public void setBeautyEnable(boolean enable) {
        beauty = enable;
    }

    @Override
    public boolean isBeautyEnable() {
        return beauty;
    }

    @Override
    public void previewMemberItemView(boolean front) {
        cameraFront = front;
    }

    @Override
    public void stopPreviewMemberItemView() {
    }

    @Override
    public ILiveSession getSession() {
        return null;
    }

    @Override
    public void addScreencastObserver(ScreencastService.ScreencastObserver o) {
        screencastObservers.add(o);
    }

    @Override
    public void removeScreencastObserver(ScreencastService.ScreencastObserver o) {
        screencastObservers.remove(o);
    }

    @Override
    public void muteSelf(ILiveSession.MuteType muteType, boolean mute) {
        if (muteType == ILiveSession.MuteType.AUDIO) {
            micMuted = mute;
        } else {
            toggleCamera(!mute);
        }
    }

    @Override
    public void addLayoutChangeListener(LiveInfo.LayoutChangeListener l) {
        layoutListeners.add(l);
    }

    @Override
    public void removeLayoutChangeListener(LiveInfo.LayoutChangeListener l) {
        layoutListeners.remove(l);
    }

    @Override
    public LiveInfo.LayoutType getLayoutType() {
        return layoutType;
    }

    @Override
    public void refuseLinkMic(int code, boolean byPermission) {
        LiveMember self = getSelf();
        if (self != null) {
            members.remove(self);
        }
    }

    @Override
    public List<ApplyMember> getApplyMembers() {
        return new ArrayList<>(applyMembers);
    }

    @Override
    public void removeApplyMember(String uid) {
        for (ApplyMember m : applyMembers) {
            if (TextUtils.equals(uid, m.uid)) {
                applyMembers.remove(m);
            }
        }
        for (LiveInfo.ApplyListChangeListener l : applyListeners) {
            l.onApplyListChanged();
        }
    }

    @Override
    public void addApplyMemberListener(LiveInfo.ApplyListChangeListener l) {
        applyListeners.add(l);
    }

    @Override
    public void removeApplyMemberListener(LiveInfo.ApplyListChangeListener l) {
        applyListeners.remove(l);
    }

    @Override
    public List<Long> getLinkMicUserIdsExcludeSelf() {
        List<Long> ids = new ArrayList<>();
        for (LiveMember m : members) {
            if (!m.isSelf() && m.getAttendState() == LiveMember.AttendState.Linked) {
                ids.add(NumberParser.parseLong(m.getUid(), 0L));
            }
        }
        return ids;
    }

    @Override
    public LiveMember getFirstInvitingUser() {
        return first(LiveMember.AttendState.Inviting);
    }

    @Override
    public LiveMember getFirstInLinkMicUser() {
        for (LiveMember m : members) {
            if (!m.isSelf() && m.getAttendState() == LiveMember.AttendState.Linked) {
                return m;
            }
        }
        return null;
    }

    private LiveMember first(LiveMember.AttendState state) {
        for (LiveMember m : members) {
            if (m.getAttendState() == state) {
                return m;
            }
        }
        return null;
    }

    @Override
    public int getLinkMicLimitSize() {
        return 9;
    }

    @Override
    public int getActiveMemberCount() {
        return members.size();
    }

    @Override
    public LiveMember.AttendState getLinkMicStatus(String uid) {
        LiveMember m = getMemberByUid(uid);
        return m == null ? null : m.getAttendState();
    }

    @Override
    public void removePreviewView() {
        previewParent = null;
    }

    @Override
    public void addMemberSortListener(ILiveSession.MemberSortListener l) {
        sortListeners.add(l);
    }

    @Override
    public void removeMemberSortListener(ILiveSession.MemberSortListener l) {
        sortListeners.remove(l);
    }

    @Override
    public void resumePushStream(String cid, String uuid, String confId, DDCallback<GetNewestConfInfoRspModel> callback) {
        setLiveInfo(cid, uuid, confId, false);
        GetNewestConfInfoRspModel rsp = new GetNewestConfInfoRspModel();
        rsp.conferenceId = confId;
        pushing = true;
        main.post(() -> callback.onSuccess(rsp));
    }

    @Override
    public void removeMember(String uid) {
        LiveMember m = getMemberByUid(uid);
        if (m == null) {
            return;
        }
        members.remove(m);
        for (ILiveSession.MemberListener l : memberListeners) {
            l.onMemberRemove(m);
        }
    }

    /** Kicks member uid out of the conference, as the anchor does. */
    public void kick(String uid) {
        LiveMember m = getMemberByUid(uid);
        if (m != null) {
            m.setAttendState(LiveMember.AttendState.Kicked);
            removeMember(uid);
        }
    }

    private <T> void post(DDCallback<T> callback, T result) {
        if (callback != null) {
            main.post(() -> callback.onSuccess(result));
        }
    }
}
