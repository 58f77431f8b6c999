/*
 * Carries everything one card interaction needs. When run, it shows the begin toast if asked for,
 * marks the request "requesting", then sends the interaction through the owner's CardRemoteClient.
 * The reply goes to an InteractionCallback built on this task.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.fastjson.JSONObject;

/** Sends one interaction of a card on the main thread: begin toast, "requesting" status, then the request. */
final class CardUpdateTask implements Runnable {
    final CardDataSourceImpl owner;
    final UserInteractionObject interaction;
    final CardRequestObject request;
    final CardActionParam param;
    final long cardInstanceId;
    final JSONObject cardParam;
    final Callback<CardInfo> callback;

    CardUpdateTask(CardDataSourceImpl owner, UserInteractionObject interaction, CardRequestObject request,
                   CardActionParam param, long cardInstanceId, JSONObject cardParam, Callback<CardInfo> callback) {
        this.owner = owner;
        this.interaction = interaction;
        this.request = request;
        this.param = param;
        this.cardInstanceId = cardInstanceId;
        this.cardParam = cardParam;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The toast is shown only when needShowBeginToast approves the interaction, and it uses
        // the interaction's beginActionText.
        if (CardDataSourceImpl.needShowBeginToast(interaction)) {
            CardDataSourceImpl.showInteractionToast(owner, interaction, interaction.beginActionText, true);
        }
        // The status is set before the request goes out, so it is in place before any reply can
        // arrive.
        CardDataSourceImpl.updateRequestStatus(owner, request, interaction, param, "requesting");
        // The callback is given this task itself, so everything the task carries is at hand when
        // the reply comes.
        owner.cardRemoteClient.sendInteractionRequest(interaction, new InteractionCallback(this));
    }
}
