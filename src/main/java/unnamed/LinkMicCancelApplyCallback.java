/*
 * Handles the server's answer to withdrawing a link-mic application. On success it resets the
 * controller's status, releases the push listener and tells the view. On failure the server's
 * reason is shown.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicRspModel;
import com.alibaba.wukong.Callback;

/** The viewer withdrew the application: back to idle, the anchor's answer no longer watched. */
final class LinkMicCancelApplyCallback implements Callback<CancelApplyForLinkMicRspModel> {
    private final LinkMicController controller;

    LinkMicCancelApplyCallback(LinkMicController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(CancelApplyForLinkMicRspModel result) {
        // The status changes first, then the push listener is released, and the view is told last.
        controller.onLinkMicAction(3);
        controller.releasePushListener();
        controller.view.onCancelApplySuccess();
    }

    @Override
    public void onException(String code, String reason) {
        // On failure nothing in the controller changes. The code and reason are logged, and the
        // reason is toasted.
        LiveLogger.info("[mcs] LinkMicController-", "cancelApply failed code=", code, "; reason=", reason);
        ToastUtils.show(reason, null, 0);
    }

    @Override
    public void onProgress(CancelApplyForLinkMicRspModel data, int progress) {
    }
}
