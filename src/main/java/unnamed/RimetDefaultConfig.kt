package unnamed

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * The host's own configs of its containers, asked after the bundle and org configs: the open API
 * manager ("openapi_manager") takes the native bridge and the host's API register, and the
 * bundles' applications ("bundle_extensions") are the staff-ID bundle's.
 */
@RegisterPlugin("rimet_default_config")
class RimetDefaultConfig : ConfigExtensionInterface {
    override fun init(configManager: ConfigManager?) {}

    override fun getRawConfigByConfigId(configId: String?): RawConfig? = when (configId) {
        OPEN_API.id -> OPEN_API
        BUNDLES.id -> BUNDLES
        else -> null
    }

    private companion object {
        val OPEN_API: RawConfig = container("openapi_manager",
            "openapi_get_openapi_bridges" to "dingtalk_openapi_native_bridge",
            "openapi_get_api_registers" to "rimet_openapi_register")
        val BUNDLES: RawConfig = container("bundle_extensions",
            "getApplications" to "com.ixvifen.countrygarden.MainBundle")

        fun container(containerId: String, vararg slots: Pair<String, String>): RawConfig {
            val container = ExtensionContainer(containerId)
            for ((pointId, plugin) in slots) {
                val point = ExtensionPoint(pointId)
                point.items.add(ExtensionItem(plugin))
                container.extensionPoints[pointId] = point
            }
            return ContainerRawConfig(container)
        }
    }
}
