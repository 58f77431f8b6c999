/*
 * Plugin application registered under the bundle group; it keeps the host context the framework
 * attaches in a static field so classes such as the staff id menu can reach host services.
 */
package unnamed;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(groups = {"bamcountrygardenbundle"}, value = "com.ixvifen.countrygarden.MainBundle")
public class BundleApp extends BundleApplication {
    private static BundleBase hostContext;

    public static BundleBase getHostContext() {
        return hostContext;
    }

    /**
     * 获取插件 id
     *
     * @return 插件 id
     */

    @Override
    public final String getBundleId() {
        return "bamcountrygardenbundle";
    }


    @Override
    public final void attachHostContext(BundleBase hostContext) {
        super.attachHostContext(hostContext);
        // Stored statically, so getHostContext returns null until the framework has called this
        // method.
        BundleApp.hostContext = hostContext;

    }
}
