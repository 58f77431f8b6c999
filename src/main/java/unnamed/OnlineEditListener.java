/*
 * Handles the result of an online-edit request for a chat file. A success is only logged with the
 * space's fileId, or null when no SpaceDo was given. The message field is kept but not read here.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.im.Message;

/** The answer to opening a chat file for online editing: a failure is shown as a toast. */
public final class OnlineEditListener implements ApiEventListener<Object> {
    private final Message message;
    private final SpaceDo spaceDo;
    private final Activity activity;

    public OnlineEditListener(Message message, SpaceDo spaceDo, Activity activity) {
        this.message = message;
        this.spaceDo = spaceDo;
        this.activity = activity;
    }

    @Override
    public void onDataReceived(Object data) {
        Logger.log("im", "OnlineEditListener", "online edit opened " + (spaceDo == null ? null : spaceDo.fileId));
    }

    @Override
    public void onException(String code, String reason) {
        // No toast is shown when no activity was given or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ActivityUtils.showToast(code, reason);
    }
}
