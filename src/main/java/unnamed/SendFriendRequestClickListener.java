/*
 * Dialog click handler that sends the stored friend request with true as the second argument,
 * after SpmTracker wraps the listener with the helper's activity. The button index is ignored, so
 * any button this handler is attached to sends the request.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

public final class SendFriendRequestClickListener implements DialogInterface.OnClickListener {
    final FriendRequestDialogHelper helper;
    final FriendRequestObject request;
    final ApiEventListener listener;

    public SendFriendRequestClickListener(FriendRequestDialogHelper friendRequestDialogHelper, FriendRequestObject friendRequestObject, ApiEventListener apiEventListener) {
        this.helper = friendRequestDialogHelper;
        this.request = friendRequestObject;
        this.listener = apiEventListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FriendServiceProvider.getService().sendFriendRequestV2(this.request, true, SpmTracker.wrapWithActivity(this.listener, ApiEventListener.class, this.helper.activity));
    }
}
