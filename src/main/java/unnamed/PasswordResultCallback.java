/*
 * Receives the password typed in the dialog and passes it, cast to String, to
 * ConfViewActionHelper.addMemberToConf with the stored conference id and member.
 */
package unnamed;

import com.alibaba.android.dingtalkui.dialog.interfaces.IDtDialogResult;
import com.alibaba.android.mozisdk.conf.ConfMember;

final class PasswordResultCallback implements IDtDialogResult {
    final String confId;
    final ConfMember targetMember;

    PasswordResultCallback(String confId, ConfMember targetMember) {
        this.confId = confId;
        this.targetMember = targetMember;
    }

    public void onDataResult(Object result) {
        ConfViewActionHelper.addMemberToConf((String)result, this.confId, this.targetMember);
    }
}
