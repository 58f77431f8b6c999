/*
 * Startup task that, on launch, hands the launch context's application to the Alipay logging
 * LoggerFactory. It lists Process.MAIN as its only process.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class AlipayLogContextInject extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        LoggerFactory.setContext(context.application);
    }

    @Override
    public List<Process> getProcesses() {
        return listOf(Process.MAIN);
    }

    @Override
    public String getName() {
        return "AlipayLogContextInject";
    }
}
