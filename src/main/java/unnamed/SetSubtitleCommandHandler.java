/*
 * Passes SetSubtitle commands to the session's SubtitleService, doing nothing when the session,
 * its conference info or the command is missing.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService;

/**
 * Forwards subtitle commands to the subtitle service.
 */
public final class SetSubtitleCommandHandler extends ConfCommandHandler {

    public SetSubtitleCommandHandler() {
        super(ConfCommand.CommandType.SetSubtitle);
    }

    @Override
    public final void handle(IConfSession session, ConfCommand command) {
        if (session == null || session.getConfInfo() == null || command == null) {
            return;
        }

        if (command.type == ConfCommand.CommandType.SetSubtitle) {
            // The service is looked up by class and used without a null check, so the session must
            // provide a SubtitleService.
            SubtitleService subtitleService = session.getAPI(SubtitleService.class);
            subtitleService.dispatchSubtitleCommand(command);
        }
    }
}
