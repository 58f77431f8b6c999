/*
 * Handles text submitted in the rename dialog. It warns on empty or whitespace-only input, ignores
 * a name equal to the current nick, and stops non-hosts while nicknames are locked. Otherwise it
 * asks ControlService to change the member's nickname during the conference, with
 * ChangeNicknameCallback receiving the result.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkui.dialog.interfaces.IDtDialogResult;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ConfNickLockService;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.utils.DDLog;

final class NicknameChangeCallback implements IDtDialogResult {
    final IConfSession hostSession;
    final ConfMember member;

    NicknameChangeCallback(IConfSession session, ConfMember member) {
        this.hostSession = session;
        this.member = member;
    }

    public void onDataResult(Object result) {
        // Assumes the dialog result is a String; any other type fails the cast.
        String input = (String)result;
        IConfSession confSession = this.hostSession;
        ConfMember targetMember = this.member;
        // Raw-empty and trimmed-empty input give the same warning; for example, "   " passes this
        // check but fails the next one.
        if (TextUtils.isEmpty(input)) {
            NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.dt_project_space_name_empty_warn);
        } else {
            String nickname = input.trim();
            if (TextUtils.isEmpty(nickname)) {
                NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.dt_project_space_name_empty_warn);
            } else {
                if (confSession != null && targetMember != null) {
                    // The comparison uses the trimmed text, so " abc " against a current nick of
                    // "abc" counts as unchanged and sends nothing.
                    if (nickname.equals(targetMember.getAgent().userNick)) {
                        DDLog.a("ViewActionHelper", "handleChangeNickname new nickname is same with old");
                        return;
                    }

                    // Hosts bypass the lock. For other members, a missing lock service lets the
                    // change go ahead.
                    if (!ConfUtils.isSelfHost(confSession, true)) {
                        ConfNickLockService nickLockService = (ConfNickLockService)confSession.getAPI(ConfNickLockService.class);
                        if (nickLockService != null && nickLockService.getNickLockStatus() == ConfInfo.NickLockStatus.LOCK) {
                            DDLog.a("ViewActionHelper", "handleChangeNickname failed, nickLockStatus is LOCK");
                            NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.dt_host_disallow_change_nickname);
                            return;
                        }
                    }

                    ControlService controlService = (ControlService)confSession.getAPI(ControlService.class);
                    if (controlService == null) {
                        DDLog.a("ViewActionHelper", "handleChangeNickname failed, controlService is null");
                        return;
                    }

                    controlService.changeNicknameOnConfRunning(confSession, targetMember, nickname, new ChangeNicknameCallback(targetMember, nickname));
                    return;
                }

                // Reached only when the session or the member is null.
                DDLog.a("ViewActionHelper", "handleChangeNickname confSession == null or member == null");
            }
        }
    }
}
