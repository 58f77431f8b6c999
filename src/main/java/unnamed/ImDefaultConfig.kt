package unnamed

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * The IM module's own configs of its containers, asked after the bundle and org configs: the chat
 * title bar's "im_chat_title_menu_slot" holds the settings, call and link entries.
 */
@RegisterPlugin("im_default_config")
class ImDefaultConfig : ConfigExtensionInterface {
    override fun init(configManager: ConfigManager?) {}

    override fun getRawConfigByConfigId(configId: String?): RawConfig? =
        if (configId == TITLE_MENU.id) TITLE_MENU else null

    private companion object {
        val TITLE_MENU: RawConfig = container("im_chat_title_menu_container", "im_chat_title_menu_slot",
            "im_chat_title_menu_setting", "im_chat_title_menu_tele", "im_chat_title_menu_url")

        fun container(containerId: String, pointId: String, vararg plugins: String): RawConfig {
            val container = ExtensionContainer(containerId)
            val point = ExtensionPoint(pointId)
            plugins.mapTo(point.items) { ExtensionItem(it) }
            container.extensionPoints[pointId] = point
            return ContainerRawConfig(container)
        }
    }
}
