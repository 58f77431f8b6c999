package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageService;

import java.util.List;

/** Starts the IM engine's side of the app: the arrival of messages reaches the notifications. */
public class WuKongEngineTask extends BaseInitTask {

    private static final MessageNotificationListener NOTIFICATIONS = new MessageNotificationListener();

    @Override
    public void onLaunch(LaunchContext context) {
        IMEngine.getIMService(MessageService.class).addMessageListener(NOTIFICATIONS);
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
