package unnamed;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.Map;

/**
 * Takes the live commands of a conference: every member's live manager follows the broadcast's id
 * and status (on the main thread, where its observers show it), and the host's session pushes the
 * conference's stream into a live that runs.
 */
public final class CommandReceiver extends ConfCommandHandler {

    public CommandReceiver() {
        super(ConfCommand.CommandType.Live);
    }

    @Override
    public void handle(final IConfSession session, final ConfCommand command) {
        final ConfLiveManager manager = ConfLiveManager.getInstance(session);
        if (manager == null || command == null) {
            return;
        }
        final Map<String, String> content = JsonUtils3.parseJsonToMap(command.content);
        MainThreadHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String liveId = content.get("liveId");
                manager.liveInfo.liveId = liveId;
                manager.updateLiveStatus(NumberParser.parseInt(content.get("liveStatus"), 0));
                if (manager.isLiving() && session instanceof AlirtcConfSession && ConfUtils2.isHostOf(session, false)) {
                    ((AlirtcConfSession) session).pushLiveStream(liveId);
                }
            }
        });
    }
}
