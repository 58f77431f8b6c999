/*
 * Keeps host-side track of members who ask to speak. While the local member is host, it listens
 * for other members' speaker-permission changes and keeps the pending members in a list. It writes
 * their count, or a hide value, under the key k_apply_speak_msg of the session's local extension.
 * setSession registers a role listener on the local member and sets the first host flag. Each
 * later role change goes through setHost, which adds or removes the permission listener, and
 * terminate removes both listeners.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.PermissionService;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ApplySpeakBehavior extends ConfBehavior {
    private static final String TAG = "ApplySpeakBehavior";

    ConfMember self;
    /**
     * Members whose speaker permission is pending. The list is rebuilt from the session on
     * becoming host and set to null when hosting ends.
     */
    List<ConfMember> pendingMembers = Collections.emptyList();
    IConfSession confSession;
    /**
     * Starts false, so a session whose local member is not host causes no host-state change.
     */
    boolean isHost;
    private PermissionService permissionService;
    private ConfMember.StateChangeListener stateListener = new ConfMember.StateChangeListener() {
        // Reacts only to role changes of the local member itself; other members and other state
        // types are ignored.
        @Override
        public void onStateChange(ConfMember.StateChangeEvent event) {
            if (terminated || confSession == null) {
                DDLog.d(TAG, "onStateChange failed: destroyed");
                return;
            }
            if (event.member == self && event.type == ConfMember.StateType.Role) {
                boolean host = self.isHost(true);
                setHost(host);
            }
        }
    };
    private PermissionService.PermissionListener permissionListener = new PermissionService.PermissionListener() {
        // Runs only while host and only for the speaker permission. A pending status adds the
        // member once and republishes the count, so A then B gives 2. A repeated pending status
        // for the same member returns before republishing. Any other status removes the member,
        // and the message is hidden only once the list is empty or was null.
        @Override
        public void onMemberPermissionChange(ConfMember member, String permission, StatusInfo oldPermission, StatusInfo newPermission) {
            if (!isHost) {
                DDLog.d(TAG, "onMemberPermissionChange failed:not host");
                return;
            }
            if (TextUtils.equals(permission, SpeakerPermissionManager.DT_CONF_SPEAKER_PERMISSION)) {
                if (confSession == null || terminated) {
                    DDLog.d(TAG, "handleSpeakerPermission failed: destroyed");
                    return;
                }
                if (member == null) {
                    DDLog.d(TAG, "handleSpeakerPermission failed: member null");
                    return;
                }
                // Self and other hosts never count as applicants.
                if (member.isSelf()) {
                    DDLog.d(TAG, "handleSpeakerPermission failed: member is self");
                    return;
                }
                if (member.isHost(true)) {
                    DDLog.d(TAG, "handleSpeakerPermission failed: member is host");
                    return;
                }
                if (newPermission.isPending()) {
                    DDLog.d(TAG, "handleSpeakerPermission new request");
                    if (pendingMembers == null) {
                        pendingMembers = new ArrayList<>();
                    }
                    if (!pendingMembers.contains(member)) {
                        pendingMembers.add(member);
                    } else {
                        return;
                    }
                    addApplyMsg();
                } else {
                    if (pendingMembers != null) {
                        DDLog.d(TAG, "handleSpeakerPermission remove request");
                        pendingMembers.remove(member);
                        if (pendingMembers.size() == 0) {
                            removeApplyMsg();
                        }
                    } else {
                        removeApplyMsg();
                        DDLog.c(TAG, "handleSpeakerPermission remove request failed:null");
                    }
                }
            }
        }
    };


    @Override
    public void setSession(IConfSession session) {
        super.setSession(session);
        confSession = session;
        if (confSession == null) {
            return;
        }
        // Fetched before setHost so that onHostStateChanged can register the permission listener
        // at once.
        permissionService = confSession.getAPI(PermissionService.class);

        self = confSession.getSelf();
        if (self != null) {
            self.addStateChangeListener(stateListener);
            // Applies the current role immediately, since the role listener fires only on later
            // changes.
            setHost(self.isHost(true));
        }
    }

    @Override
    public void terminate() {
        super.terminate();
        if (self != null) {
            self.removeStateChangeListener(stateListener);
        }
        if (permissionService != null) {
            permissionService.removePermissionListener(permissionListener);
        }
    }

    /**
     * Returns true only when the flag actually changes. Equal values do nothing, so the listener
     * is never added twice.
     */
    final boolean setHost(boolean isHost) {
        if (isHost == this.isHost) {
            return false;
        }
        this.isHost = isHost;
        onHostStateChanged(this.isHost);
        return true;
    }

    private void onHostStateChanged(boolean hosting) {
        if (terminated || confSession == null) {
            DDLog.d(TAG, "[onHostStateChange] failed: destroyed");
            return;
        }
        if (hosting) {
            if (permissionService != null) {
                DDLog.d(TAG, "[onHostStateChange] addListener");
                permissionService.addPermissionListener(permissionListener);
            }
            // Rebuilds the list from the session's current applicants, so requests made before
            // becoming host are shown too.
            pendingMembers = ConfMemberChecks.getApplyingMembers(confSession, SpeakerPermissionManager.DT_CONF_SPEAKER_PERMISSION);
            if (pendingMembers != null && pendingMembers.size() > 0) {
                addApplyMsg();
            }
        } else {
            if (permissionService != null) {
                DDLog.d(TAG, "[onHostStateChange] removeListener");
                permissionService.removePermissionListener(permissionListener);
            }
            pendingMembers = null;
            removeApplyMsg();
        }
    }

    /**
     * Stores the hide value under the same key that addApplyMsg fills with the pending count.
     */
    final void removeApplyMsg() {
        DDLog.c(TAG, "remove msg");
        confSession.getLocalExtension().a("k_apply_speak_msg", "value_apply_speak_msg_hide");
    }

    final void addApplyMsg() {
        DDLog.c(TAG, "add msg");
        // Publishes the count as a string; for example, three pending members store 3.
        confSession.getLocalExtension().a("k_apply_speak_msg", String.valueOf(pendingMembers.size()));
    }
}
