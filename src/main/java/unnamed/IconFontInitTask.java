/*
 * Loads icon fonts through IconFontManager in the Process.a process. ProviderProjectGroup
 * registers this task only when the icon-font preload switch is on.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class IconFontInitTask extends BaseProcessTask {

    @Override
    public final void execute(LaunchContext context) {
        IconFontManager.load();
    }

    @Override
    public final List<Process> getProcesses() {
        return toList(Process.a);
    }

    @Override
    public String getName() {
        return "IconFontInitTask";
    }
}
