/*
 * Sends the conference's permission commands to the server and, once the server accepts, writes
 * the matching phase and state into the local members' permission info. Watching starts either in
 * the session constructor or in attach. A member listener catches members added later, and each
 * member already present gets its own permission listener. Those per-member listeners pass every
 * permission change on to this service's listeners. The self-only commands find the own member
 * when they are sent, while invite and reject act on the members they are given.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.conf.service.PermissionService;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRoomCommandModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserKeyInfo;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Permissions (to speak ...) that members apply for and hosts grant. Each request goes to the
 * conference server; once it accepts, the permission status of the members concerned changes
 * (phase 1 state 1 pending, state 2 granted; phase 2 taken up by the member; phase 3 state 3
 * refused). Whatever changes a member's permissions (this client or the server's member pushes),
 * the listeners are told.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class PermissionServiceImpl extends BaseService implements PermissionService {
    /** The permission that invites and refusals are about. */
    public static final String SPEAKER_PERMISSION = "dingtalk_speaker_permission";
    /**
     * Command types sent as commandType. Each send call below pairs its type with the phase and
     * state written locally when the server accepts it.
     */
    public static final int CMD_REQUEST = 30;
    public static final int CMD_CANCEL_REQUEST = 31;
    public static final int CMD_AGREE_INVITE = 32;
    public static final int CMD_INVITE = 33;
    public static final int CMD_REJECT_REQUEST = 34;

    private final List<PermissionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The session whose members are already watched, compared by reference so that each session is
     * registered once.
     */
    private IConfSession watched;
    private final IConfSession.MemberListener memberListener = new IConfSession.MemberListener() {
        @Override
        public void onMemberAdd(ConfMember member) {
            watch(member);
        }
    };

    public PermissionServiceImpl() {
    }

    public PermissionServiceImpl(IConfSession session) {
        this.session = session;
        watchMembers();
    }

    @Override
    public void attach(Context context, IConfSession session) {
        super.attach(context, session);
        watchMembers();
    }

    private void watchMembers() {
        // Returns when called again for the same session, for example attach after the session
        // constructor. Without it the member listener would be added twice, and each member would
        // get a second permission listener that reports every change twice.
        if (watched == session) {
            return;
        }
        watched = session;
        session.addMemberListener(memberListener);
        // Passing null asks for the whole member list; members who join afterwards are reached
        // through memberListener.
        for (ConfMember member : session.getMemberList(null)) {
            watch(member);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the member listener is removed; the permission listeners already added to members
        // stay, which is why watch checks destroyed.
        if (session != null) {
            session.removeMemberListener(memberListener);
        }
    }

    private void watch(final ConfMember member) {
        member.addPermissionListener(new ConfMember.PermissionChangeListener() {
            @Override
            public void onPermissionChange(String permission, StatusInfo oldInfo, StatusInfo newInfo) {
                // Guards the member listeners that outlive onDestroy, so a destroyed service
                // notifies no one.
                if (destroyed) {
                    return;
                }
                for (PermissionListener listener : listeners) {
                    listener.onMemberPermissionChange(member, permission, oldInfo, newInfo);
                }
            }
        });
    }

    @Override
    public void requestPermission(List<String> permissions, DDCallback callback) {
        send(CMD_REQUEST, selfOnly(), permissions, 1, 1, callback);
    }

    @Override
    public void cancelRequestPermission(List<String> permissions, DDCallback callback) {
        // Cancelling sets phase 1 with state 0, taking the request out of the pending state 1.
        send(CMD_CANCEL_REQUEST, selfOnly(), permissions, 1, 0, callback);
    }

    @Override
    public void agreeInvitePermission(List<String> permissions, DDCallback callback) {
        send(CMD_AGREE_INVITE, selfOnly(), permissions, 2, 2, callback);
    }

    @Override
    public void invitePermission(List<UserAgent> members, List<String> titles, List<String> details,
                                 DDCallback callback) {
        // titles and details are not sent; the content is always the single speaker permission.
        send(CMD_INVITE, members, Collections.singletonList(SPEAKER_PERMISSION),
                1, 2, callback);
    }

    @Override
    public void rejectRequestPermission(List<UserAgent> members, List<String> titles, List<String> details,
                                        DDCallback callback) {
        send(CMD_REJECT_REQUEST, members, Collections.singletonList(SPEAKER_PERMISSION),
                3, 3, callback);
    }

    @Override
    public void addPermissionListener(PermissionListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears a change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePermissionListener(PermissionListener listener) {
        listeners.remove(listener);
    }

    private List<UserAgent> selfOnly() {
        ConfMember self = session.getSelf();
        // With no self member the list is empty, so the command carries no users and nothing local
        // changes on success.
        return self == null ? Collections.<UserAgent>emptyList() : Collections.singletonList(self.getAgent());
    }

    private void send(int type, final List<UserAgent> members, final List<String> permissions, final int phase,
                      final int state, final DDCallback callback) {
        if (rejectIfDestroyed(callback)) {
            return;
        }
        IConfRpcService rpc = session.getConfRpcService();
        // Without an RPC service nothing is sent and the callback fails at once.
        if (rpc == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.create("no app service"));
            return;
        }
        MoziRoomCommandModel request = new MoziRoomCommandModel();
        request.conferenceId = session.getConfId();
        request.commandType = type;
        request.users = new ArrayList<>();
        // A null agent still adds a key, with a null userId, so users keeps one entry per member.
        for (UserAgent agent : members) {
            MoziUserKeyInfo key = new MoziUserKeyInfo();
            key.userId = agent == null ? null : agent.userId;
            request.users.add(key);
        }
        // Joined with commas, so ["a", "b"] is sent as "a,b"; a null list sends null content.
        request.content = permissions == null ? null : String.join(",", permissions);
        rpc.commandRoom(request, new RequestCallback<MoziConfCommonResult>() {
            @Override
            public void onLoadSuccess(MoziConfCommonResult result) {
                // Local status is written only after the server accepts. Members no longer found
                // in the session are skipped.
                for (UserAgent agent : members) {
                    ConfMember member = agent == null ? null : session.getMember(agent.userId);
                    if (member != null && permissions != null) {
                        update(member, permissions, phase, state);
                    }
                }
                // Callers are told of success only after the local statuses are updated.
                CallbackUtils2.notifySuccess(callback, result);
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                // A failed command leaves every local status as it was.
                CallbackUtils2.notifyFail(callback, ErrorInfo2.create(code, reason));
            }
        });
    }

    private void update(ConfMember member, List<String> permissions, int phase, int state) {
        // One StatusInfo per permission, all with the same phase and state; a permission listed
        // twice ends up as one entry.
        Map<String, StatusInfo> changed = new HashMap<>();
        for (String key : permissions) {
            StatusInfo info = new StatusInfo();
            info.label = key;
            info.phase = phase;
            info.state = state;
            changed.put(key, info);
        }
        member.setPermissionInfos(changed);
    }
}
