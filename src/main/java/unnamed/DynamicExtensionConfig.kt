/*
 * Plugin through which the config framework finds the raw configs that ExtensionManager registered
 * for containers and property-bearing items, looked up by config id.
 */
package unnamed

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("dynamic_extensionpoint_config")
open class DynamicExtensionConfig : ConfigExtensionInterface {
    override fun init(manager: ConfigManager) {}
    override fun getRawConfigByConfigId(id: String?): RawConfig? {
        val manager = ExtensionManager.instance
        // A null id returns null, and an unknown id finds nothing in the map.
        if (id == null) return null
        return manager.rawConfigs[id]
    }
}
