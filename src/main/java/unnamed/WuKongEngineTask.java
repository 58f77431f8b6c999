package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageService;

import java.util.List;

/**
 * Starts the IM engine's side of the app: the arrival of messages reaches the notifications, and
 * the receivers of the IM's pushed data (messages and their changes, document and cooperation
 * badges) join the sync channel.
 */
public class WuKongEngineTask extends BaseInitTask {

    private static final MessageNotificationListener NOTIFICATIONS = new MessageNotificationListener();
    private static final java.util.List<Object> SYNC_HANDLERS = new java.util.ArrayList<>();

    @Override
    public void onLaunch(LaunchContext context) {
        IMEngine.getIMService(MessageService.class).addMessageListener(NOTIFICATIONS);
        synchronized (SYNC_HANDLERS) {
            if (SYNC_HANDLERS.isEmpty()) {
                SYNC_HANDLERS.add(MessageSyncHandler.getInstance());
                SYNC_HANDLERS.add(new BadgeSyncHandler());
                SYNC_HANDLERS.add(new CoopBadgeSyncHandler());
            }
        }
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "WuKongEngineTask";
    }
}
