package unnamed;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.mozi.object.McsUserInfo;

/**
 * Looks up who a meeting member is. The member's name and avatar as the meeting knows them
 * (its user agent) answer at once; the full user profile is asked of the contacts module.
 */
public final class ConfMemberCallbacks {

    private ConfMemberCallbacks() {
    }

    /**
     * The member as the meeting knows it; fails for a member without a user agent. A member whose
     * agent has no nick (a callee who hasn't joined) is named by the contacts module's profile, which
     * the agent keeps; a user the contacts module doesn't know stays without a name.
     */
    public static void getUserInfo(final ConfMember member, final DDCallback<? super McsUserInfo> callback) {
        if (callback == null) {
            return;
        }
        if (member == null || member.getAgent() == null) {
            callback.onFail(ErrorInfo2.create("no member"));
            return;
        }
        final UserAgent agent = member.getAgent();
        String nick = agent.userNick != null ? agent.userNick : agent.originNick;
        if (nick == null) {
            getUserProfile(member, new DDCallback<UserProfileObject>() {
                @Override
                public void onSuccess(UserProfileObject profile) {
                    agent.userNick = agent.userNick != null ? agent.userNick : profile.nick;
                    callback.onSuccess(new McsUserInfo(member.getUid(), agent.userNick, agent.originNick, agent.avatarMediaId));
                }

                @Override
                public void onFail(ErrorInfo2 error) {
                    callback.onSuccess(new McsUserInfo(member.getUid(), null, agent.originNick, agent.avatarMediaId));
                }
            });
            return;
        }
        callback.onSuccess(new McsUserInfo(member.getUid(), nick, agent.originNick, agent.avatarMediaId));
    }

    public static void fetchUserInfo(ConfMember member, DDCallback<? super McsUserInfo> callback) {
        getUserInfo(member, callback);
    }

    public static void getMcsUserInfo(ConfMember member, DDCallback<? super McsUserInfo> callback) {
        getUserInfo(member, callback);
    }

    public static void loadUserInfo(ConfMember member, DDCallback<? super McsUserInfo> callback) {
        getUserInfo(member, callback);
    }

    public static void fetchMember(ConfMember member, DDCallback<? super McsUserInfo> callback) {
        getUserInfo(member, callback);
    }

    public static void getProfile(ConfMember member, DDCallback<? super McsUserInfo> callback) {
        getUserInfo(member, callback);
    }

    public static void fetchUserProfile(ConfMember member, DDCallback<? super McsUserInfo> callback) {
        getUserInfo(member, callback);
    }

    public static void fetchCallerProfile(ConfMember member, DDCallback<? super McsUserInfo> callback) {
        getUserInfo(member, callback);
    }

    public static void fetchMemberInfo(ConfMember member, DDCallback<? super McsUserInfo> callback) {
        getUserInfo(member, callback);
    }

    /** The user profile of uid from the contacts module. */
    public static void getUserProfile(long uid, final DDCallback<? super UserProfileObject> callback) {
        ContactInterface.getInstance().getUserProfile(uid, new ApiEventListener<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onFail(ErrorInfo2.create(code, reason));
                }
            }
        });
    }

    public static void getUserProfile(ConfMember member, DDCallback<? super UserProfileObject> callback) {
        getUserProfile(member == null ? 0 : NumberParser.parseLong(member.getUid()), callback);
    }

    public static void notifyMembers(ConfMember member, DDCallback<? super UserProfileObject> callback) {
        getUserProfile(member, callback);
    }
}
