/*
 * Receives the target's profile before a host transfer. On success it asks for confirmation in a
 * dialog naming the member, and only the positive button runs TransferHostRunnable. On failure it
 * transfers at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.mozi.object.McsUserInfo;

final class TransferHostCallback implements DDCallback<McsUserInfo> {
    final Context hostContext;
    final IConfSession hostSession;
    final ConfMember targetMember;

    TransferHostCallback(Context context, IConfSession session, ConfMember member) {
        this.hostContext = context;
        this.hostSession = session;
        this.targetMember = member;
    }

    public void onSuccess(McsUserInfo userInfo) {
        Context dialogContext = this.hostContext;
        // userInfo is dereferenced without a check, so the profile source must supply a non-null
        // value on success.
        String nick = userInfo.getNick();
        TransferHostRunnable confirmAction = new TransferHostRunnable(this);
        // When the context is not a live Activity, neither the dialog nor the transfer happens.
        if (dialogContext instanceof Activity && ActivityUtils.isActivityAlive((Activity)dialogContext)) {
            DialogBuilders.create(dialogContext).setTitle(ResourceIds3.StringIds.dt_conf_menu_focus_member).setMessage(dialogContext.getString(ResourceIds3.StringIds.dt_conf_transfer_host_confirm_message, nick)).setPositiveButton(ResourceIds3.StringIds.dt_common_sure, new RunnableClickListener(confirmAction)).setNegativeButton(ResourceIds3.StringIds.dt_common_cancel, null).show();
        }
    }

    public void onFail(ErrorInfo2 info) {
        // A failed profile fetch skips the confirmation instead of cancelling the transfer.
        ConfViewActionHelper.transferHost2(this.hostSession, this.targetMember);
    }
}
