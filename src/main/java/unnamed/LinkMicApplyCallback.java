/*
 * Handles the server's answer to a viewer's link-mic application. On success it updates the
 * controller's status, starts watching member-status pushes and tells the view. On failure the
 * server's reason is shown.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicRspModel;
import com.alibaba.wukong.Callback;

/** The viewer's application reached the anchor: status applying, and its answer is watched. */
final class LinkMicApplyCallback implements Callback<ApplyForLinkMicRspModel> {
    private final LinkMicController controller;

    LinkMicApplyCallback(LinkMicController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApplyForLinkMicRspModel result) {
        // The controller's status is updated first, then the push watch starts, and the view is
        // told last.
        controller.onLinkMicAction(0);
        controller.watchMemberStatusPush();
        controller.view.onApplySuccess();
    }

    @Override
    public void onException(String code, String reason) {
        // On failure the status and the push watch stay as they were. The code and reason are
        // logged, and the reason is toasted.
        LiveLogger.info("[mcs] LinkMicController-", "applyLinkMic failed code=", code, "; reason=", reason);
        ToastUtils.show(reason, null, 0);
    }

    @Override
    public void onProgress(ApplyForLinkMicRspModel data, int progress) {
    }
}
