package unnamed;

import com.alibaba.android.dingtalk.live.rpc.models.push.LinkMicInvitePushModel;
import com.alibaba.android.dingtalk.live.rpc.models.push.LinkMicMemberStatusPushModel;

/** The live server's link-mic pushes: invitations and members' status changes. */
public final class PushService {
    public static final PushChannel<LinkMicInvitePushModel> invitePush = new PushChannel<>();
    public static final PushChannel<LinkMicMemberStatusPushModel> memberStatusPush = new PushChannel<>();

    private PushService() {
    }
}
