/*
 * Handles the response to an interaction request made for a CardUpdateTask, reading the task's
 * interaction, request, param, callback and owning data source. On success it posts a
 * ResponsePostTask to the main thread, then passes the returned card to the task's callback only
 * for synchronous interactions with the new API enabled and a non-null card. On failure it cancels
 * the interaction's toast, marks the request status "failed" in local data and, for synchronous
 * interactions, shows the error message.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;

final class InteractionCallback implements Callback<InteractionResponseObject> {

    final CardUpdateTask task;

    InteractionCallback(CardUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(InteractionResponseObject textInteractionResponseObject) {
        // Posted before the null check, so it runs even when the response is empty.
        MainHandler.getHandler().post(new ResponsePostTask(this));
        if (textInteractionResponseObject == null) {
            CardLogger.log("DataCenter", "rpc sendInteractionRequest return is null.");
            return;
        }

        // 同步提交
        if (task.interaction.isSync() && task.callback != null && FeatureConfig.isNewApiEnabled()
                && textInteractionResponseObject.interactiveCardObject != null) {
            // The callback is only reached when the response carries a card.
            task.callback.onSuccess(textInteractionResponseObject.interactiveCardObject);
        }
        if (textInteractionResponseObject.interactiveCardObject == null) {
            CardLogger.log("DataCenter", "rpc sendInteractionRequest return card is null.");
            return;
        }
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {

        //取消正在展示的toast
        CardDataSourceImpl.dismissToast (task.owner, task.interaction);

        //本地数据标记为提交失败
        CardDataSourceImpl.updateRequestStatus (task.owner, task.request, task.interaction, task.param, "failed");

        // 同步提交失败时提示错误信息
        if (task.interaction.isSync() && !TextUtils.isEmpty (errorMsg)) {
            DtToastTool.showToast (errorMsg,Toast.LENGTH_SHORT);
        }
    }
}
