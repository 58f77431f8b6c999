/*
 * Registers NativeServiceManagerBase under its plugin name with the CACHE cache type, and adds no
 * behaviour of its own.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(value = "exclusive_nativeServiceMgr_impl", cacheType = PluginCacheType.CACHE)
public class ExclusiveNativeServiceManager extends NativeServiceManagerBase {
}
