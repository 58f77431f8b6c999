/*
 * Sends the host's conference controls to the conference server as room commands, and for some of
 * them updates the session's local members once the server accepts. Each public action picks a
 * command code, the users it targets, a string content and an optional local update, then hands
 * them to send. send fills a MoziRoomCommandModel with the session's conference id and calls the
 * session's rpc service. The server's answer reaches the caller's DDCallback, and the local update
 * runs only on an explicit 200, before success is reported.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRoomCommandModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserKeyInfo;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Host controls of a conference. Each action is a command to the conference server; once the
 * server accepts it, the session's copy of the member is brought in line.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class ControlServiceImpl extends BaseService implements ControlService {
    /**
     * Command codes carried in the request's commandType; each action below sends exactly one of
     * them.
     */
    public static final int CMD_MUTE = 10;
    public static final int CMD_MUTE_ALL = 11;
    public static final int CMD_UNMUTE_ALL = 12;
    public static final int CMD_KICKOUT = 13;
    public static final int CMD_STICKY = 14;
    public static final int CMD_FOCUS = 15;
    public static final int CMD_UNFOCUS = 16;
    public static final int CMD_TRANSFER_HOST = 17;
    public static final int CMD_SET_COHOST = 18;
    public static final int CMD_REMOVE_COHOST = 19;
    public static final int CMD_SCREEN_SHARE = 20;
    public static final int CMD_UNMUTE_SELF = 21;
    public static final int CMD_NICKNAME = 22;
    public static final int CMD_EXTENSIONS = 23;
    public static final int CMD_COMMAND = 24;
    public static final int CMD_PSTN_INVITE = 25;
    public static final int CMD_SELF_EXTENSION = 26;

    /**
     * Leaves the session as BaseService sets it; the actions read session, so one must be in place
     * before any of them is called.
     */
    public ControlServiceImpl() {
    }

    public ControlServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public void pstnInvite(PstnInviteRequest request, DDCallback callback) {
        // Only the user id is copied; unlike users(), no uid domain is set. A null request or
        // callee list sends an empty list, and nothing changes locally on acceptance.
        List<MoziUserKeyInfo> users = new ArrayList<>();
        if (request != null && request.mCalleeList != null) {
            for (PstnUserInfo info : request.mCalleeList) {
                MoziUserKeyInfo key = new MoziUserKeyInfo();
                key.userId = info.uid;
                users.add(key);
            }
        }
        send(CMD_PSTN_INVITE, users, null, callback, null);
    }

    @Override
    public void mute(final UserAgent member, final boolean mute, DDCallback callback) {
        // Content "1" asks the server to mute the member and "0" to unmute. On acceptance the
        // local member's mic is set to the opposite of mute, with the host as the cause.
        send(CMD_MUTE, users(member), mute ? "1" : "0", callback, new Runnable() {
            @Override
            public void run() {
                // The member is looked up by user id when the answer arrives; one no longer in the
                // session is skipped.
                ConfMember target = memberOf(member);
                if (target != null) {
                    target.setMicOpen(!mute, ConfMember.StateCause.Mic_Host);
                }
            }
        });
    }

    @Override
    public void muteAll(boolean force, DDCallback callback) {
        // No user list is sent, so the command covers the room; force goes as "1" or "0".
        send(CMD_MUTE_ALL, null, force ? "1" : "0", callback, new Runnable() {
            @Override
            public void run() {
                for (ConfMember member : session.getMemberList(null)) {
                    // Self and hosts keep their mics; every other member's mic is closed locally
                    // with the mute-all cause.
                    if (!member.isSelf() && !member.isHost(true)) {
                        member.setMicOpen(false, ConfMember.StateCause.Mic_MuteAll);
                    }
                }
            }
        });
    }

    @Override
    public void unMuteAll(DDCallback callback) {
        send(CMD_UNMUTE_ALL, null, null, callback, null);
    }

    @Override
    public void kickout(final UserAgent member, boolean block, DDCallback callback) {
        // block goes as "1" or "0"; once the command is accepted, the local member's attend state
        // becomes Leaved.
        send(CMD_KICKOUT, users(member), block ? "1" : "0", callback, new Runnable() {
            @Override
            public void run() {
                ConfMember target = memberOf(member);
                if (target != null) {
                    target.setAttendState(ConfMember.AttendState.Leaved);
                }
            }
        });
    }

    @Override
    public void sticky(UserAgent member, boolean sticky, DDCallback callback) {
        // Sticky, focus, host and cohost changes, screen share and self-unmute permission change
        // nothing locally; only the callback learns the result.
        send(CMD_STICKY, users(member), sticky ? "1" : "0", callback, null);
    }

    @Override
    public void focus(UserAgent member, DDCallback callback) {
        send(CMD_FOCUS, users(member), null, callback, null);
    }

    @Override
    public void unFocus(DDCallback callback) {
        send(CMD_UNFOCUS, null, null, callback, null);
    }

    @Override
    public void transferHost(UserAgent member, DDCallback callback) {
        send(CMD_TRANSFER_HOST, users(member), null, callback, null);
    }

    @Override
    public void setCohost(UserAgent member, DDCallback callback) {
        send(CMD_SET_COHOST, users(member), null, callback, null);
    }

    @Override
    public void removeCohost(UserAgent member, DDCallback callback) {
        send(CMD_REMOVE_COHOST, users(member), null, callback, null);
    }

    @Override
    public void enableScreenShare(boolean enable, DDCallback callback) {
        send(CMD_SCREEN_SHARE, null, enable ? "1" : "0", callback, null);
    }

    @Override
    public void enableUnmuteSelf(boolean enable, DDCallback callback) {
        send(CMD_UNMUTE_SELF, null, enable ? "1" : "0", callback, null);
    }

    @Override
    public void changeNicknameOnConfRunning(IConfSession confSession, ConfMember member, String nickname,
                                            DDCallback callback) {
        // A null member sends an empty user list. The nickname itself is the content, and this is
        // the only command whose success callback gets the server result.
        send(CMD_NICKNAME, users(member == null ? null : member.getAgent()), nickname, callback, null);
    }

    @Override
    public void updateConfExtensionsNoAuth(Map<String, String> extensions, DDCallback callback) {
        // The map is sent as one JSON object, e.g. {k=v} becomes {"k":"v"}; a null map sends null
        // content.
        String content = extensions == null ? null : new JSONObject(extensions).toString();
        send(CMD_EXTENSIONS, null, content, callback, null);
    }

    @Override
    public void sendCommand(ConfCommand command, DDCallback callback) {
        // The content is the type's enum name, a colon and the content, so type A with content b
        // gives "A:b" and a null content gives "A:null". A missing command or type sends null.
        String content = command == null || command.type == null ? null : command.type.name() + ":" + command.content;
        send(CMD_COMMAND, null, content, callback, null);
    }

    @Override
    public void updateSelfExtension(final String key, final String value, DDCallback callback) {
        // Self is read before sending so that the later update targets the same member. Key "k"
        // with value "v" is sent as {"k":"v"} and, once accepted, is put into self's remote
        // extension. Without a self the user list is empty and nothing is stored locally.
        final ConfMember self = session.getSelf();
        send(CMD_SELF_EXTENSION, users(self == null ? null : self.getAgent()),
                new JSONObject(Collections.singletonMap(key, value)).toString(), callback, new Runnable() {
                    @Override
                    public void run() {
                        if (self != null) {
                            self.getRemoteExtension().put(key, value);
                        }
                    }
                });
    }

    /**
     * Turns one agent into a one-element immutable key list holding its user id and uid domain;
     * null gives an immutable empty list.
     */
    private static List<MoziUserKeyInfo> users(UserAgent member) {
        if (member == null) {
            return Collections.emptyList();
        }
        MoziUserKeyInfo key = new MoziUserKeyInfo();
        key.userId = member.userId;
        key.uidDomain = member.uidDomain;
        return Collections.singletonList(key);
    }

    private ConfMember memberOf(UserAgent member) {
        return member == null ? null : session.getMember(member.userId);
    }

    /**
     * Sends the command; the callback gets the server's answer, and onAccepted runs first when the
     * server answered 200.
     */
    private void send(int type, List<MoziUserKeyInfo> users, String content, final DDCallback callback,
                      final Runnable onAccepted) {
        // When rejectIfDestroyed returns true, the call ends before any request is built.
        if (rejectIfDestroyed(callback)) {
            return;
        }
        IConfRpcService rpc = session.getConfRpcService();
        // Without an rpc service nothing is sent, and the callback fails with "no app service".
        if (rpc == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.create("no app service"));
            return;
        }
        MoziRoomCommandModel request = new MoziRoomCommandModel();
        request.conferenceId = session.getConfId();
        request.commandType = type;
        request.users = users;
        request.content = content;
        rpc.commandRoom(request, new RequestCallback<MoziConfCommonResult>() {
            @Override
            public void onLoadSuccess(MoziConfCommonResult result) {
                // A rename's caller reads a refusal's code and cause from the result itself.
                if (type != CMD_NICKNAME && result != null && result.code != null && result.code != 200) {
                    // Any other command with a code other than 200 fails with that code as text
                    // and the server's cause, e.g. 403 gives "403", and the local update is
                    // skipped.
                    CallbackUtils2.notifyFail(callback, ErrorInfo2.create(String.valueOf(result.code), result.cause));
                    return;
                }
                // Only an explicit 200 runs the local update; a null result or null code still
                // reports success but changes nothing locally. The update runs before the callback
                // so that the caller already sees the changed member.
                if (onAccepted != null && result != null && result.code != null && result.code == 200) {
                    onAccepted.run();
                }
                // Only a rename's caller reads the server's result; the other commands' callers take Void.
                CallbackUtils2.notifySuccess(callback, type == CMD_NICKNAME ? result : null);
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                // Transport failures pass on their code and reason; the throwable is not
                // forwarded.
                CallbackUtils2.notifyFail(callback, ErrorInfo2.create(code, reason));
            }
        });
    }
}
