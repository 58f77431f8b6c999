/*
 * Launch task for Process.a that calls OATodoManager.a().c() and HomeDingUnReadManager.a().b()
 * when allowed, then always registers an unread-count listener with TaskInterface that pushes a
 * task unread number into UnReadCountManager.
 */
package unnamed;

import com.alibaba.android.rimet.biz.home.manager.HomeDingUnReadManager;
import com.alibaba.android.rimet.biz.home.widget.UnReadCountManager;
import com.alibaba.android.rimet.syncadapter.OATodoManager;
import com.alibaba.android.task.base.interfaces.OnTaskUnReadCountListener;
import com.alibaba.android.task.base.interfaces.TaskInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class OATodoInitTask extends BaseLaunchTask {

    @Override
    public final void execute(LaunchContext context) {
        // These two calls run only when ListUtils.shouldInitOaTodo allows them; the listener below
        // is registered either way.
        if(ListUtils.shouldInitOaTodo()) {
            OATodoManager.a().c();
            HomeDingUnReadManager.a().b();
        }
        TaskInterface.a().a(new OnTaskUnReadCountListener() {
            @Override
            public final void onUnReadCountV2(int count) {
                // The passed count is ignored; the value comes from TaskInterface.a().g() and is
                // stored under key 7 only when h() returns true.
                if (TaskInterface.a().h()) {
                    int taskUnread = TaskInterface.a().g();
                    Logger.log("OATodoInitTask", "OATodoInitTask", "refreshUndoUnread background taskUnread = " + taskUnread);
                    UnReadCountManager.a().a(7, taskUnread);
                }
            }

            @Override
            public final void onUnReadCount(int count) {
            }
        });
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.asList(Process.a);
    }

    @Override
    public String getName() {
        return "OATodoInitTask";
    }

}
