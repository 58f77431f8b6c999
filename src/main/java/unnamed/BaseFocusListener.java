package unnamed;

import android.text.TextUtils;

import com.alibaba.android.moziapp.extra.FocusManager;
import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;

/**
 * Receives the conference's Focus command (its focus target names the participant everyone
 * should watch; no target clears the focus) and makes that member the session's focus. Subclasses can step
 * in at onMemberFocus, onPresenterChanged or onMemberAdd; each hands on to the next, and the last
 * sets the focus in the session's FocusManager.
 */
public class BaseFocusListener extends ConfCommandHandler {

    public BaseFocusListener() {
        super(ConfCommand.CommandType.Focus);
    }

    @Override
    public void handle(IConfSession session, ConfCommand command) {
        if (session == null || command == null) {
            return;
        }
        UserAgent target = FocusCommands.parseFocusTarget(command);
        ConfMember member = target == null || TextUtils.isEmpty(target.participantId) ? null
                : session.getMemberByPid(target.participantId);
        onMemberFocus(session, member);
    }

    public void onMemberFocus(IConfSession session, ConfMember member) {
        onPresenterChanged(session, member);
    }

    public void onPresenterChanged(IConfSession session, ConfMember member) {
        onMemberAdd(session, member);
    }

    public void onMemberAdd(IConfSession session, ConfMember member) {
        FocusManager manager = FocusManager.getInstance(session);
        if (manager != null) {
            manager.setFocusedMember(member);
        }
    }
}
