/*
 * Holds the live state of one conference participant: attendance, publish and subscribe state,
 * camera, mic and video flags, role bits, permissions, network quality and identity data kept in a
 * UserAgent. Most setters compare the new value with the stored one and, only on a real change,
 * wrap it in a StateChangeEvent that goes to the registered StateChangeListeners and to the owning
 * ConfSessionMembers. Permission updates use their own listener list. For a remote member in a
 * large conference, the first state listener registers the member with the LargeConfHeartBeat
 * subscription lists, and removing the last one unregisters it. Instances come from
 * ConfMemberBuilder, and setConfSessionMembers must be called before session-level notification or
 * subscription can happen.
 */
package com.alibaba.android.mozisdk.conf;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.framework.extension.ValueExtension;
import com.alibaba.android.mozisdk.mozi.session.IHeartBeat;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ConfAssert;
import unnamed.ConfSessionMembers;
import unnamed.ConfTypeUtils;
import unnamed.LargeConfApi;
import unnamed.LargeConfHeartBeat;
import unnamed.LocalExtension;
import unnamed.SessionGrayFlags;
import unnamed.StatusInfo;
import unnamed.StringUtils;

/**
 * 会议成员
 */
public class ConfMember implements Serializable {
    private static final long serialVersionUID = -292550034100214391L;
    /**
     * Bit 1 of mVideoOpenFlag marks camera video as open; bit 2 below marks screen-cast video.
     */
    private static final int VIDEO_CAMERA_FLAG = 1;
    private static final int VIDEO_SCREEN_CAST_FLAG = 1 << 1;
    public static final String EXTENSION_MIC_GRANTED = "mic_granted";
    public static final String EXTENSION_CHANGE_SCENE = "change_scene";
    public static final String EXTENSION_STICKY_TIME = "sticky_time";
    /**
     * Replaced only by setRangPlatformList when the contents differ; may be null.
     */
    private List<String> mRangPlatformList;
    private UserAgent mAgent;
    /**
     * Fixed at construction; it selects the self-only branches in the sharing, video-stream and
     * subscription logic.
     */
    private boolean mSelf;
    private boolean mSpeaking;
    private boolean mRecording;
    /**
     * Camera and mic both start open, so the first close call emits an event.
     */
    private boolean mCameraOpen = true;
    private boolean mMicOpen = true;
    /**
     * When true, ConfSessionMembers hears each event before the member listeners; when false,
     * after them.
     */
    private boolean mFixStateNotifyOrder;
    private int mGroupType = 0;
    /**
     * The server mic and camera status codes are stored as given and never trigger notifications.
     */
    private int mServerMicStatus;
    private int mServerCameraStatus;
    private AttendState mAttendState = AttendState.Default;
    private SubscribeState mSubscribeState = SubscribeState.NotSubscribe;
    private PublishState mPublishState = PublishState.NotPublish;
    private Orientation mOrientationState = Orientation.Unknown;
    private NetworkQuality mNetworkQuality = NetworkQuality.Unknown;
    /**
     * Starts at 3, with both the camera and screen-cast bits set, so every video kind counts as
     * open until setVideoOpen clears a bit.
     */
    private int mVideoOpenFlag = VIDEO_CAMERA_FLAG | VIDEO_SCREEN_CAST_FLAG;

    private boolean mAllWatch;
    public static final String TAG = "ConfMember";

    public enum SubscribeState {
        NotSubscribe,
        Subscribed,
        SubscribeFailed,
    }

    public enum PublishState {
        NotPublish,
        CameraPublish,
        ScreenPublished;
    }

    public enum AttendState {
        Default(1),
        Inviting(2),
        Active(3),
        InviteFailed(4),
        Kicked(5),
        Leaved(6);

        /**
         * Numeric state used by the server for this attend state.
         */
        private int mServerState;

        AttendState(int serverState) {
            mServerState = serverState;
        }

        /**
         * Maps a server code to a constant by declaration position, so the declared order must
         * stay matched to the codes 1..6. For example, 3 gives values()[2], which is Active. 0,
         * negative codes and 7 or above all fall back to Default.
         */
        public static AttendState fromServerState(int serverState) {
            if (serverState > 0 && serverState <= values().length) {
                return values()[serverState - 1];
            } else {
                return Default;
            }
        }

        public final int serverState() {
            return mServerState;
        }
    }

    /**
     * Tells listeners which part of the member changed in a StateChangeEvent.
     */
    public enum StateType {
        Attend,
        AttendSubStatus,
        Subscribe,
        Publish,
        Speaking,
        Camera,
        Mic,
        Video,
        Orientation,
        SessionId,
        Role,
        Recording,
        Sticky,
        NetworkQuality,
        RangPlatformList,
        Nickname,
        AllWatch,
    }

    public enum StateCause {
        Unknown,
        Self,
        Other,
        Rule,
        PstnMode,
        LocalOnly,
        Mic_MuteAll,
        Mic_BizConfig,
        Mic_Host,
        Mic_JoinAuto,
        Mic_OpenLimit,
        Mic_Apply,
        Mic_Permission
    }

    public interface StateChangeListener {
        void onStateChange(StateChangeEvent event);
    }

    /**
     * Inner, non-static event object. Every place that builds one here also sets member to the
     * emitting ConfMember.
     */
    public final class StateChangeEvent {
        /**
         * 成员对象
         */
        public ConfMember member;
        /**
         * 变化原因
         */
        public StateCause cause;
        /**
         * 变化类型
         */
        public StateType type;

        /**
         * 扩展参数
         */
        public Map<String, String> attributes;

        /**
         * @return 成员对象
         */
        public final ConfMember getMember() {
            return member;
        }

        /**
         * @return 变化原因
         */
        public final StateCause getCause() {
            return cause;
        }

        /**
         * @return 变化的类型
         */
        public final StateType getType() {
            return type;
        }

        /**
         * @return 扩展参数
         */
        public final Map<String, String> getAttributes2() {
            // Null unless the emitter supplied extra parameters, as setRole with a scene and the
            // four-argument setAttendState do.
            return attributes;
        }
    }

    /**
     * Copy-on-write, so notifyState iterates a snapshot and listeners may add or remove themselves
     * during dispatch.
     */
    private final List<StateChangeListener> mStateChangeListeners = new CopyOnWriteArrayList<ConfMember.StateChangeListener>();

    public int getServerMicStatus() {
        return mServerMicStatus;
    }

    public void setServerMicStatus(int serverMicStatus) {
        this.mServerMicStatus = serverMicStatus;
    }

    public int getServerCameraStatus() {
        return mServerCameraStatus;
    }

    public void setFixStateNotifyOrder(boolean fixStateNotifyOrder) {
        this.mFixStateNotifyOrder = fixStateNotifyOrder;
    }

    public void setServerCameraStatus(int serverCameraStatus) {
        this.mServerCameraStatus = serverCameraStatus;
    }

    /**
     * The session id lives in the agent's participantId. TextUtils.equals is null-safe, so setting
     * null over null emits nothing.
     */
    public void setSessionId(String sessionId) {
        if (!TextUtils.equals(sessionId, mAgent.participantId)) {
            mAgent.participantId = sessionId;
            notifyState(StateType.SessionId);
        }
    }

    public String getSessionId() {
        return mAgent.participantId;
    }

    /**
     * Device fields are written straight into the agent without any state event.
     */
    public void setDeviceId(String deviceId) {
        mAgent.deviceId = deviceId;
    }

    public String getDeviceId() {
        return mAgent.deviceId;
    }

    public void setDeviceType(String deviceType) {
        mAgent.deviceType = deviceType;
    }

    public String getDeviceType() {
        return mAgent.deviceType;
    }

    public void setProtocol(String protocol) {
        mAgent.protocol = protocol;
    }

    public String getProtocol() {
        return mAgent.protocol;
    }

    public List<String> getRangPlatformList() {
        return mRangPlatformList;
    }

    /**
     * Compares the lists ignoring order by sorting both in place, which also reorders the caller's
     * list. Example: stored [b, a] and new [a, b] both become [a, b], compare equal, and nothing
     * is emitted. Two nulls, or the same reference, count as equal. Null against non-null counts
     * as different, so the new list is stored and RangPlatformList fires.
     */
    public void setRangPlatformList(List<String> rangPlatformList) {
        boolean equals;
        if (mRangPlatformList == rangPlatformList) {
            equals = true;
        } else if (mRangPlatformList != null && rangPlatformList != null) {
            // order-insensitive comparison, both lists are sorted in place
            Collections.sort(mRangPlatformList);
            Collections.sort(rangPlatformList);
            equals = mRangPlatformList.equals(rangPlatformList);
        } else {
            equals = false;
        }
        if (!equals) {
            this.mRangPlatformList = rangPlatformList;
            notifyState(StateType.RangPlatformList);
        }
    }

    /**
     * True while this member is registered with the heartbeat subscription. It prevents a repeated
     * add and allows only one remove.
     */
    private boolean mHasStateSubscribe;
    /**
     * Owner notified by notifyState and used to reach the session for large-conference
     * subscription; stays null until setConfSessionMembers.
     */
    private ConfSessionMembers mConfSessionMembers;
    /**
     * Read once in the constructor from the session's gray config; false when there is no session.
     */
    private boolean mOptReadShareState;

    /**
     * With the flag on, self reports its local flag and a remote member reports whether its
     * publish state is ScreenPublished. With the flag off, the local flag is returned for every
     * member.
     */
    public boolean isScreenSharing() {
        if (mOptReadShareState) {
            return isSelf() ? mSelfScreenSharing : (getPublishState() == PublishState.ScreenPublished);
        } else {
            return mSelfScreenSharing;
        }
    }

    private boolean mSelfScreenSharing;

    /**
     * With the flag on, ConfAssert checks that this is the self member; the value is stored either
     * way.
     */
    public void setScreenSharing(boolean screenSharing) {
        if (mOptReadShareState) {
            ConfAssert.check(isSelf(), "setScreenSharing only for self");
        }
        mSelfScreenSharing = screenSharing;
    }

    /**
     * Audio sharing is tracked only as a local flag, checked against self in the same way as
     * screen sharing.
     */
    public boolean isSelfAudioSharing() {
        if (mOptReadShareState) {
            ConfAssert.check(isSelf(), "isAudioSharing only for self");
        }
        return mSelfAudioSharing;
    }

    private boolean mSelfAudioSharing;

    public void setSelfAudioSharing(boolean audioSharing) {
        if (mOptReadShareState) {
            ConfAssert.check(isSelf(), "isAudioSharing only for self");
        }
        mSelfAudioSharing = audioSharing;
    }

    /**
     * Defaults to App until setSource changes it.
     */
    private Source mSource = Source.App;

    public Source getSource() {
        return mSource;
    }

    public void setSource(Source mSource) {
        this.mSource = mSource;
    }

    /**
     * Returns the stored map itself, so callers see later updates.
     */
    public Map<String, StatusInfo> getUserPermissionInfos() {
        return mUserPermissionInfos;
    }

    public StatusInfo getPermissionInfo(String key) {
        return mUserPermissionInfos == null ? null : mUserPermissionInfos.get(key);
    }

    /**
     * Merges server permissions into the local map by key; keys missing from the argument are left
     * alone, and a null map is ignored. Two entries match when both are null, or when label,
     * message, phase and state are all equal. On a mismatch the server value, possibly null,
     * replaces the local one, and every permission listener gets the key, the old value and the
     * new one. Example: local null and server non-null means a put plus a callback with orgInfo
     * null.
     */
    public void setPermissionInfos(Map<String, StatusInfo> permissions) {
        if (permissions == null) {
            return;
        }
        for (Map.Entry<String, StatusInfo> k : permissions.entrySet()) {
            StatusInfo local = mUserPermissionInfos.get(k.getKey());
            StatusInfo server = k.getValue();
            boolean sameStatus = (local == null && server == null) ||
                    (local != null &&
                            server != null &&
                            StringUtils.isEqual(local.label, server.label) &&
                            local.phase == server.phase &&
                            local.state == server.state &&
                            StringUtils.isEqual(local.message, server.message));
            if (!sameStatus) {
                mUserPermissionInfos.put(k.getKey(), server);
                for (PermissionChangeListener t : mPermissionChangeListeners) {
                    if (t != null) {
                        t.onPermissionChange(k.getKey(), local, server);
                    }
                }
            }
        }
    }

    public interface PermissionChangeListener {
        void onPermissionChange(String action, StatusInfo orgInfo, StatusInfo newInfo);
    }

    /**
     * HashMap accepts null values, so a null server entry can replace a non-null local one.
     */
    private Map<String, StatusInfo> mUserPermissionInfos = new HashMap<String, StatusInfo>();
    /**
     * Duplicates and null are rejected when adding, so each listener is called once per change.
     */
    private final List<PermissionChangeListener> mPermissionChangeListeners = new LinkedList<PermissionChangeListener>();

    public UserAgent getAgent() {
        return mAgent;
    }

    /**
     * False when there is no agent; the PSTN and SIP checks below use the same guard.
     */
    public boolean isExternalUser() {
        return mAgent != null && mAgent.isExternalUser();
    }

    /**
     * The join, modify and caller fields are stored without events.
     */
    private long mJoinTime;

    public void setJoinTime(long joinTime) {
        mJoinTime = joinTime;
    }

    /**
     * @return 参会时间
     */
    public long getJoinTime() {
        return mJoinTime;
    }

    private long mLastModifyTime;

    public long getLastModifyTime() {
        return mLastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.mLastModifyTime = lastModifyTime;
    }

    private String mCallerUserId;

    public String getCallerUserId() {
        return mCallerUserId;
    }

    public void setCallerUserId(String mCallerUserId) {
        this.mCallerUserId = mCallerUserId;
    }

    /**
     * mRole is a bitmask: 1 is creator, 2 is host and 8 is co-host. Example: role 10 is both host
     * and co-host, while role 8 gives isHost() false but isHost(true) true.
     */
    public boolean isHost() {
        return (mRole & 2) != 0;
    }

    public boolean isHost(boolean coHost) {
        return coHost ? isHost() || isCohost() : isHost();
    }

    public boolean isCohost() {
        return (mRole & 8) != 0;
    }

    public boolean isCreator() {
        return (mRole & 1) != 0;
    }

    public boolean isConfPstnUser() {
        return mAgent != null && mAgent.isConfPstnUser();
    }

    public boolean isSipUser() {
        return mAgent != null && mAgent.isSipUser();
    }

    public void setRole(int role) {
        setRole(role, null);
    }

    /**
     * A non-empty changeScene is sent under EXTENSION_CHANGE_SCENE; null or empty sends null
     * attributes. Nothing is emitted when the role is unchanged, even if the scene is new.
     */
    public void setRole(int role, final String changeScene) {
        if (mRole != role) {
            mRole = role;
            Map<String, String> attributes = null;
            if (!TextUtils.isEmpty(changeScene)) {
                attributes = new HashMap<String, String>();
                attributes.put(EXTENSION_CHANGE_SCENE, changeScene);
            }
            notifyState(StateType.Role, StateCause.Unknown, attributes);
        }
    }

    public int getRole() {
        return mRole;
    }

    public boolean isSelf() {
        return mSelf;
    }

    /**
     * Self needs only an open camera. A remote member needs Active attendance, either a camera
     * publish with the camera open or a screen publish, and a subscribe state other than
     * SubscribeFailed. Example: a remote member that is Active, ScreenPublished, camera closed and
     * NotSubscribe gives true.
     */
    public boolean hasVideoStream() {
        if (isSelf()) {
            return isCameraOpen();
        } else {
            boolean publish = (getPublishState() == PublishState.CameraPublish
                    && isCameraOpen()) || getPublishState() == PublishState.ScreenPublished;
            return getAttendState() == AttendState.Active
                    && publish && getSubscribeState() != SubscribeState.SubscribeFailed;
        }
    }

    public String getUid() {
        return mAgent.userId;
    }

    /**
     * Sub code, description and PDP code change only through the four-argument setAttendState.
     */
    private int mSubCode;
    private int mPdpCode;
    private String mSubDesc;

    public int getSubCode() {
        return mSubCode;
    }

    public String getSubDesc() {
        return mSubDesc;
    }

    public int getPdpCode() {
        return mPdpCode;
    }

    public void setSubscribeState(SubscribeState subscribeState) {
        if (mSubscribeState != subscribeState) {
            mSubscribeState = subscribeState;
            notifyState(StateType.Subscribe);
        }
    }

    public void setOrientationState(Orientation orientation) {
        if (mOrientationState != orientation) {
            mOrientationState = orientation;
            notifyState(StateType.Orientation);
        }
    }

    public Orientation getOrientationState() {
        return mOrientationState;
    }

    public SubscribeState getSubscribeState() {
        return mSubscribeState;
    }

    public PublishState getPublishState() {
        return mPublishState;
    }

    public void setPublishState(final PublishState publishState) {
        if (mPublishState != publishState) {
            mPublishState = publishState;
            notifyState(StateType.Publish);
        }
    }

    /**
     * Emits NetworkQuality only when the level differs.
     */
    public void updateNetworkQuality(NetworkQuality quality) {
        if (mNetworkQuality != quality) {
            mNetworkQuality = quality;
            notifyState(StateType.NetworkQuality);
        }
    }

    public NetworkQuality getNetworkQuality() {
        return mNetworkQuality;
    }

    public void setCameraOpen(boolean open) {
        setCameraOpen(open, StateCause.Unknown);
    }

    /**
     * PSTN conference users never change camera state or emit Camera; isCameraOpen also reports
     * false for them whatever is stored.
     */
    public void setCameraOpen(boolean open, StateCause cause) {
        if (isConfPstnUser()) {
            DDLog.d(TAG, "setCameraOpen, isConfPstnUser, return");
            return;
        }
        if (mCameraOpen != open) {
            mCameraOpen = open;
            notifyState(StateType.Camera, cause);
        }
    }

    public boolean isCameraOpen() {
        return mCameraOpen && !isConfPstnUser();
    }

    /**
     * An empty deviceType sets or clears both bits, and a named type touches only its own bit.
     * Example: flag 3 with "camera" and open false gives 3 & ~1 = 2, so Video fires. Any other
     * deviceType leaves the flag unchanged and emits nothing.
     */
    public void setVideoOpen(boolean open, String deviceType, StateCause cause) {
        int flag = mVideoOpenFlag;
        if (TextUtils.isEmpty(deviceType)) {
            flag = open ? (VIDEO_CAMERA_FLAG | VIDEO_SCREEN_CAST_FLAG) : 0;
        } else if ("camera".equals(
                deviceType)) {
            flag = open ? flag | VIDEO_CAMERA_FLAG : flag & ~(VIDEO_CAMERA_FLAG);
        } else if ("screen-cast".equals(deviceType)) {
            flag = open ? flag | VIDEO_SCREEN_CAST_FLAG : flag & ~(VIDEO_SCREEN_CAST_FLAG);
        }
        if (mVideoOpenFlag != flag) {
            mVideoOpenFlag = flag;
            notifyState(StateType.Video, cause);
        }
    }

    /**
     * Unknown or null device types report true regardless of the flag.
     */
    public boolean isVideoOpen(String deviceType) {
        if ("camera".equals(deviceType)) {
            return (mVideoOpenFlag & VIDEO_CAMERA_FLAG) == VIDEO_CAMERA_FLAG;
        } else if ("screen-cast".equals(deviceType)) {
            return (mVideoOpenFlag & VIDEO_SCREEN_CAST_FLAG) == VIDEO_SCREEN_CAST_FLAG;
        }
        return true;
    }

    public void setMicOpen(boolean open) {
        setMicOpen(open, StateCause.Unknown);
    }

    /**
     * Closing also clears speaking, which can emit Speaking right after Mic. This runs even when
     * the mic was already closed, in which case it is the only possible event.
     */
    public void setMicOpen(boolean open, StateCause cause) {
        if (mMicOpen != open) {
            mMicOpen = open;
            notifyState(StateType.Mic, cause);
        }

        if (!open) {
            setSpeaking(false);
        }
    }

    public boolean isMicOpen() {
        return mMicOpen;
    }

    /**
     * Read from SessionGrayFlags at construction; it decides whether AllWatch changes are
     * announced.
     */
    private boolean isCancelAllSeeHimEnable;

    /**
     * Updates the nick in the agent and emits Nickname with the given cause only when the text
     * differs.
     */
    public void setNickname(final String newNick, final StateCause cause) {
        final UserAgent agent = getAgent();
        if (!TextUtils.equals(agent.userNick, newNick)) {
            agent.userNick = newNick;
            notifyState(StateType.Nickname, cause);
        }
    }

    public int getGroupType() {
        return mGroupType;
    }

    public void setGroupType(int groupType) {
        this.mGroupType = groupType;
    }

    /**
     * Changes only the attend state and leaves the sub code, description and PDP code untouched.
     */
    public void setAttendState(AttendState attendState) {
        if (this.mAttendState != attendState) {
            this.mAttendState = attendState;
            notifyState(StateType.Attend);
        }
    }

    public boolean setAttendState(AttendState attendState, int subCode, String subDesc) {
        return setAttendState(attendState, subCode, subDesc, 0);
    }

    /**
     * Fires when either the state or the sub code differs; a change in only the description or PDP
     * code is silent. The event type is Attend if the state changed and AttendSubStatus otherwise.
     * Example: Active/0 to Active/5 sends AttendSubStatus with k_pre_sub_code "0". Returns whether
     * an event was sent.
     */
    public boolean setAttendState(AttendState attendState, int subCode, String subDesc, int pdpCode) {
        if (mAttendState != attendState || this.mSubCode != subCode) {
            boolean stateChanged = mAttendState != attendState;
            StateChangeEvent changeEvent = new StateChangeEvent();
            changeEvent.attributes = new HashMap<String, String>();
            // Records the previous sub code before the assignments below overwrite it.
            changeEvent.attributes.put("k_pre_sub_code", String.valueOf(this.mSubCode));
            mAttendState = attendState;
            this.mSubCode = subCode;
            mSubDesc = subDesc;
            mPdpCode = pdpCode;
            changeEvent.type = stateChanged ? StateType.Attend : StateType.AttendSubStatus;
            changeEvent.cause = StateCause.Unknown;
            changeEvent.member = this;
            notifyState(changeEvent);
            return true;
        }
        return false;
    }

    public AttendState getAttendState() {
        return mAttendState;
    }

    public void setSpeaking(boolean state) {
        if (mSpeaking != state) {
            mSpeaking = state;
            notifyState(StateType.Speaking);
        }
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setRecording(boolean recording) {
        if (mRecording != recording) {
            mRecording = recording;
            notifyState(StateType.Recording);
        }
    }

    /**
     * Public entry that always emits, with cause Unknown, even when nothing changed.
     */
    public void notifyState(StateType type) {
        notifyState(type, StateCause.Unknown);
    }

    private void notifyState(StateType type, StateCause cause) {
        notifyState(type, cause, null);
    }

    private void notifyState(StateType type, StateCause cause, Map<String, String> attributes) {
        StateChangeEvent changeEvent = new StateChangeEvent();
        changeEvent.type = type;
        changeEvent.cause = cause;
        changeEvent.member = this;
        changeEvent.attributes = attributes;
        notifyState(changeEvent);
    }

    /**
     * ConfSessionMembers hears the event either first or last depending on mFixStateNotifyOrder,
     * and is skipped while unset. Null listeners are skipped.
     */
    public void notifyState(StateChangeEvent changeEvent) {
        if (mFixStateNotifyOrder && mConfSessionMembers != null) {
            mConfSessionMembers.onStateChange(changeEvent);
        }
        ConfAssert.trace("notifyState");
        for (StateChangeListener t : mStateChangeListeners) {
            if (t != null) {
                t.onStateChange(changeEvent);
            }
        }
        if (!mFixStateNotifyOrder && mConfSessionMembers != null) {
            mConfSessionMembers.onStateChange(changeEvent);
        }
    }

    /**
     * Ignores null and listeners already registered, so repeated adds still give one callback per
     * change.
     */
    public void addPermissionListener(PermissionChangeListener listener) {
        ConfAssert.trace("addPermissionListener");
        if (listener == null
                || mPermissionChangeListeners.contains(listener)) {
            return;
        }
        mPermissionChangeListeners.add(listener);
    }

    public void removePermissionListener(PermissionChangeListener listener) {
        ConfAssert.trace("removePermissionListener");
        if (listener == null) {
            return;
        }
        mPermissionChangeListeners.remove(listener);
    }

    /**
     * For a remote member with large-conference support enabled, the first listener triggers
     * subscription. mHasStateSubscribe becomes true once a session is present, whatever the
     * outcome of the API checks below. If the service is a large conference with a
     * LargeConfHeartBeat, the member is taken out of both unsubscribe lists and added to
     * subMembers, and a refresh task is scheduled.
     */
    public void addStateChangeListener(StateChangeListener listener) {
        ConfAssert.trace("addStateChangeListener");
        if (listener == null
                || mStateChangeListeners.contains(listener)) {
            return;
        }
        mStateChangeListeners.add(listener);
        // remote members of a large conference subscribe their state on the first listener
        if (!isSelf() && mConfSessionMembers != null && ConfTypeUtils.isLargeConfEnabled()) {
            IConfSession session = mConfSessionMembers.session;
            if (session != null && !mHasStateSubscribe) {
                mHasStateSubscribe = true;
                LargeConfApi conf = session.getAPI(LargeConfApi.class);
                if (conf != null) {
                    if (!conf.service.isLargeConf()) {
                        DDLog.a("LargeConfService", "not largeConf, addSubMember do nothing");
                        ConfAssert.fail("not larger addSubMember");
                    } else {
                        IHeartBeat heartBeat = conf.service.heartBeat;
                        if (heartBeat instanceof LargeConfHeartBeat) { // large conf
                            LargeConfHeartBeat heart = (LargeConfHeartBeat) heartBeat;
                            ConfAssert.checkThread();
                            // Clearing the pending and current unsubscribe entries keeps the
                            // member from being both subscribed and queued for removal.
                            heart.unsubMembers.remove(this);
                            heart.pendingUnsubMembers.remove(this);
                            if (!heart.subMembers.contains(this)) {
                                heart.subMembers.add(this);
                                // ConfAssert checks that no more than 100 members are subscribed
                                // at once.
                                ConfAssert.check(heart.subMembers.size() <= 100, "addSubMember more than 100");
                                ConfAssert.checkThread();
                                DDLog.d("LargeConfHeartBeat", "LargeConfHeartBeat refreshShowMember");
                                // Runs a RefreshShowMemberTask on the heartbeat's scheduler; this
                                // happens only when the member was newly added.
                                heart.scheduler.execute(heart.new RefreshShowMemberTask());
                            }
                        } else {
                            ConfAssert.fail("addSubMember need LargeConfHeartBeat");
                        }
                    }
                }
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    DDLog.a(TAG, "mHasStateSubscribe true:" + mAgent.userId);
                }
            }
        }
    }

    /**
     * Unknown listeners are ignored. Unsubscription happens only when the last listener leaves and
     * a subscription was recorded, and it resets the flag so a later add can subscribe again.
     */
    public void removeStateChangeListener(StateChangeListener listener) {
        ConfAssert.trace("removeStateChangeListener");
        if (listener == null
                || !mStateChangeListeners.contains(listener)) {
            return;
        }
        mStateChangeListeners.remove(listener);
        // unsubscribe once the last listener of a remote member is gone
        if (!isSelf() && mConfSessionMembers != null && ConfTypeUtils.isLargeConfEnabled()) {
            IConfSession session = mConfSessionMembers.session;
            if (session != null && mStateChangeListeners.size() == 0 && mHasStateSubscribe) {
                mHasStateSubscribe = false;
                LargeConfApi conf = session.getAPI(LargeConfApi.class);
                if (conf != null) {
                    if (!conf.service.isLargeConf()) {
                        DDLog.a("LargeConfService", "not largeConf, removeSubMember do nothing");
                        ConfAssert.fail("not larger removeSubMember");
                    } else {
                        IHeartBeat heartBeat = conf.service.heartBeat;
                        if (heartBeat instanceof LargeConfHeartBeat) { // large conf
                            ((LargeConfHeartBeat) heartBeat).removeSubMember(this, false);
                        } else {
                            ConfAssert.fail("removeSubMember need LargeConfHeartBeat");
                        }
                    }
                }
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    DDLog.a(TAG, "mHasStateSubscribe false:" + mAgent.userId);
                }
            }
        }
    }

    /**
     * userId is used only when no agent is supplied, to create a fresh UserAgent.
     */
    public static final class ConfMemberBuilder {
        private final IConfSession session;
        public String userId;
        public UserAgent agent;
        public boolean self;

        public ConfMemberBuilder(IConfSession session) {
            this.session = session;
        }

        public final ConfMember build() {
            return new ConfMember(session, userId, agent, self);
        }
    }

    /**
     * mAgent is always non-null after this. A null session turns mOptReadShareState off.
     */
    private ConfMember(IConfSession session, final String userId, UserAgent userAgent, boolean isSelf) {
        if (userAgent != null) {
            mAgent = userAgent;
        } else {
            mAgent = new UserAgent(userId);
        }
        mSelf = isSelf;
        isCancelAllSeeHimEnable = SessionGrayFlags.isCancelAllSeeHimEnabled(session);
        mOptReadShareState = session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_READ_SHARE_STATE);
    }

    /**
     * Role bitmask read by isHost, isCohost and isCreator; starts at 0, which means no role.
     */
    private int mRole;

    private LocalExtension mLocalExtension = new LocalExtension();
    private ValueExtension mRemoteExtension = new ValueExtension();
    private Map<String, String> mAttributes;

    public LocalExtension getLocalExtension() {
        return mLocalExtension;
    }

    public ValueExtension getRemoteExtension() {
        return mRemoteExtension;
    }

    /**
     * Two members are equal when their user ids match through StringUtils.isEqual. List lookups
     * such as the heartbeat's contains and remove rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof ConfMember) {
            return StringUtils.isEqual(((ConfMember) o).getUid(), getUid());
        }

        return false;
    }

    /**
     * The value is always stored, but AllWatch fires only when the gray flag was enabled at
     * construction.
     */
    public void setAllWatch(boolean isAllWatch) {
        if (this.mAllWatch != isAllWatch) {
            this.mAllWatch = isAllWatch;
            if (isCancelAllSeeHimEnable) {
                notifyState(StateType.AllWatch);
            }
        }
    }

    public boolean isAllWatch() {
        return mAllWatch;
    }

    /**
     * Also supplies the session that the state listener methods use for large-conference
     * subscription.
     */
    public void setConfSessionMembers(ConfSessionMembers confSessionMembers) {
        mConfSessionMembers = confSessionMembers;
    }

    /**
     * Stored as given, with no copy and no event.
     */
    public void setAttributes(Map<String, String> attributes) {
        this.mAttributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }
}
