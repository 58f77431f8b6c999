/*
 * Listens to link-mic member-status pushes and acts only on those about the current user. When
 * such a push has attendStatus 2 while the controller's link-mic status is 1, it passes action 3
 * to the controller, drops the controller's push listener and tells the controller's view.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.live.rpc.models.push.LinkMicMemberStatusPushModel;
import com.alibaba.android.mcslive.push.IPushEventListener;

/**
 * Watches the member-status pushes while the viewer's application waits: the anchor refusing it
 * (status 2) returns the viewer to idle.
 */
final class LinkMicRejectWatcher implements IPushEventListener<LinkMicMemberStatusPushModel> {
    private final LinkMicController controller;

    LinkMicRejectWatcher(LinkMicController controller) {
        this.controller = controller;
    }

    @Override
    public void onPushEvent(LinkMicMemberStatusPushModel model) {
        // The push carries the user id as a string, so the current uid is turned into one before
        // comparing. Pushes with no member, or about another member, are ignored.
        if (model == null || model.member == null
                || !TextUtils.equals(model.member.userId, String.valueOf(UserEngine.getInstance().getCurrentUid()))) {
            return;
        }
        if (model.member.attendStatus == 2 && controller.getLinkMicStatus() == 1) {
            controller.onLinkMicAction(3);
            controller.releasePushListener();
            controller.view.onApplyRejected();
        }
    }
}
