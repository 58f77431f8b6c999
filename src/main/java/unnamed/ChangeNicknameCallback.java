/*
 * Handles the server reply to a nickname change inside a conference. On success it shows a
 * confirmation and updates the local ConfMember. Otherwise it shows the server's cause, the error
 * message or a generic failure toast. The member and the new nickname are captured at construction
 * so the change can be applied when the reply arrives.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

public final class ChangeNicknameCallback implements DDCallback<MoziConfCommonResult> {
    /**
     * The member whose nickname is updated locally, but only after the server reports code 200.
     */
    final ConfMember confMember;
    final String newNickname;

    public ChangeNicknameCallback(ConfMember confMember, String str) {
        this.confMember = confMember;
        newNickname = str;
    }

    @Override
    public void onSuccess(MoziConfCommonResult moziConfCommonResult) {
        // A null result counts as failure and shows the generic modify-failed toast.
        if (moziConfCommonResult == null) {
            DDLog.info("ViewActionHelper", "handleChangeNickname failed, result is null");
            NotifyManager.getInstance().commonNotify(StringIds.dt_user_setting_switch_modify_fail);
            return;
        }
        DDLog.info("ViewActionHelper", "handleChangeNickname code is : " + moziConfCommonResult.code + " msg is : " + moziConfCommonResult.cause);
        // Only code 200 counts as success. Any other code shows the server's cause when it is
        // non-empty, else the generic toast.
        if (moziConfCommonResult.code.intValue() == 200) {
            NotifyManager.getInstance().commonStringNotify(ResourceUtils.getString(StringIds.dt_change_nickname_success_on_this_conf));
            // The cause records whether the renamed member is the local user or someone else.
            confMember.setNickname(newNickname, confMember.isSelf() ? ConfMember.StateCause.Self : ConfMember.StateCause.Other);
        } else if (!TextUtils.isEmpty(moziConfCommonResult.cause)) {
            NotifyManager.getInstance().commonStringNotify(moziConfCommonResult.cause);
        } else {
            NotifyManager.getInstance().commonStringNotify(ResourceUtils.getString(StringIds.dt_user_setting_switch_modify_fail));
        }
    }

    @Override
    public void onFail(ErrorInfo2 errorInfo2) {
        // The server message is shown only when errorInfo2 is non-null, its code is non-zero and
        // the message is non-empty. For example, code 0 with a message still falls back to the
        // generic toast.
        if (errorInfo2 != null && errorInfo2.code != 0 && !StringUtils.isEmpty(errorInfo2.message)) {
            NotifyManager.getInstance().commonStringNotify(errorInfo2.message);
            DDLog.error("ViewActionHelper", "handleChangeNickname exception, code is : " + String.valueOf(errorInfo2.code) + " msg is : " + errorInfo2.message);
            return;
        }
        NotifyManager.getInstance().commonStringNotify(ResourceUtils.getString(StringIds.dt_user_setting_switch_modify_fail));
        DDLog.error("ViewActionHelper", "handleChangeNickname failed");
    }
}
