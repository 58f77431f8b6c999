package unnamed;

import com.alibaba.wukong.Callback;

/** The server's answer to a closed task notification window; a failure is logged. */
final class RenderStateDisappearCallback implements Callback<Object> {
    private final TaskNotificationRenderState state;

    RenderStateDisappearCallback(TaskNotificationRenderState state) {
        this.state = state;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onException(String code, String reason) {
        Logger.log("TaskNotification", "disappear " + state.request.bizId + " failed: " + code + " " + reason);
    }

    @Override
    public void onProgress(Object data, int progress) {
    }
}
