/*
 * Startup task for the main process, run after SecurityGuardTask, that asks the security guard
 * manager once each for six component interfaces and discards the results.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.List;

public class SecurityGuardPluginPreloadTask extends BaseTask {
    public SecurityGuardPluginPreloadTask() {
        super();
    }

    @Override
    public List<String> dependencyOn() {
        // The dependency means SecurityGuardTask runs before any component is requested here.
        return ListUtils.toList("SecurityGuardTask");
    }

    // fetching each component once makes the security guard load its plugins early
    @Override
    public final void execute(LaunchContext ctx) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(ctx.baseContext);
        // If getInstance returns null, nothing is requested and the task ends without error.
        if (securityGuardManager != null) {
            // Return values are dropped, and every later request is still made even if an earlier
            // one returned null.
            securityGuardManager.getInterface(IMiddleTierGenericComponent.class);
            securityGuardManager.getInterface(IUMIDComponent.class);
            securityGuardManager.getInterface(IAVMPGenericComponent.class);
            securityGuardManager.getInterface(ISecurityBodyComponent.class);
            securityGuardManager.getInterface(IStaticDataEncryptComponent.class);
            securityGuardManager.getInterface(IDynamicDataStoreComponent.class);
        }
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.toList(Process.MAIN);
    }

    @Override
    public String getName() {
        return "SecurityGuardPluginPreloadTask";
    }
}
