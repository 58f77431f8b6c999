/*
 * Makes the local session leave the conference when a SelfLeave command arrives, after checking
 * that the session, its conference info and the command are all present.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * 处理会议内某个用户自己离开会议
 */
public final class SelfLeaveCommandHandler extends ConfCommandHandler {

    public SelfLeaveCommandHandler() {
        super(ConfCommand.CommandType.SelfLeave);
    }

    @Override
    public final void handle(IConfSession session, ConfCommand command) {
        if (session == null || session.getConfInfo() == null || command == null) {
            return;
        }

        if (command.type == ConfCommand.CommandType.SelfLeave) {
            session.leave(10005);
        }
    }
}
