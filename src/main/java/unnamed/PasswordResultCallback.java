package unnamed;

import com.alibaba.android.dingtalkui.dialog.interfaces.IDtDialogResult;
import com.alibaba.android.mozisdk.conf.ConfMember;

/**
 * Passes the entered password to addMemberToConf with the conf id captured when the dialog opened.
 */
final class PasswordResultCallback implements IDtDialogResult {
    final String val$confId;
    final ConfMember val$targetMember;

    PasswordResultCallback(String confId, ConfMember targetMember) {
        this.val$confId = confId;
        this.val$targetMember = targetMember;
    }

    public void onDataResult(Object result) {
        ConfViewActionHelper.addMemberToConf((String)result, this.val$confId, this.val$targetMember);
    }
}
