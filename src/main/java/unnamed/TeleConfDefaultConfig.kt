/*
 * Answers config lookups for exactly two config ids, each through a singleton that overrides one
 * key. getRawConfigByConfigId picks the singleton, and both extend OneSlotConfig, which reports
 * only its slot key and returns null from every typed getter the subclass leaves alone. The float
 * panel's string-array answer is worked out again on each call from a condition function run
 * through the commander. The page's string answer never changes.
 */
package unnamed

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * The meeting module's own configs, asked after the bundle and org configs: the running meeting's
 * bottom float panel ("dt_mozi_video_conf_running_float_action_panel"), whose "danmakuFragment"
 * slot holds the danmaku panel while the panel answers "showTeleDanmaku", and the meeting page
 * ("tele_videoConf_page"), whose "vbFragment" slot holds the virtual background page.
 */
@RegisterPlugin("tele_conf_default_config")
class TeleConfDefaultConfig : ConfigExtensionInterface {
    override fun init(configManager: ConfigManager?) {}

    /**
     * A null or unknown id matches neither branch and gives null.
     */
    override fun getRawConfigByConfigId(configId: String?): RawConfig? = when (configId) {
        FloatActionPanel.id -> FloatActionPanel
        VideoConfPage.id -> VideoConfPage
        else -> null
    }

    private object FloatActionPanel : OneSlotConfig("dt_mozi_video_conf_running_float_action_panel", "danmakuFragment") {
        override fun getStringArray(key: String?, commander: ConditionFunctionCommander?): List<String>? {
            // Any key but the slot gives null, while the slot itself always gets a list, empty
            // when the panel is off.
            if (!hasKey(key)) return null
            // A null commander or any result other than true counts as not shown. A missing
            // condition function is caught and also counts as false, so that case never throws out
            // of the lookup.
            val shown = try {
                commander?.execute("showTeleDanmaku", arrayOf()) == true
            } catch (e: ConditionFunctionNotFoundException) {
                false
            }
            // Example: if showTeleDanmaku answers true, the slot gets the one-element list
            // ["dt_tele_conf_danmaku_panel"]; otherwise it gets an empty list.
            return if (shown) listOf("dt_tele_conf_danmaku_panel") else emptyList()
        }
    }

    private object VideoConfPage : OneSlotConfig("tele_videoConf_page", "vbFragment") {
        override fun getString(key: String?, commander: ConditionFunctionCommander?): String? =
            if (hasKey(key)) "dt_tele_virtual_background_fragment" else null
    }

    /** A config holding one slot key; answers nothing else. */
    private abstract class OneSlotConfig(private val configId: String, private val slot: String) : AbstractConfig() {
        override fun getId() = configId
        override fun getClassName() = configId
        override fun getAction(): ConfigAction? = null
        /**
         * OVERRIDE is reported only for the slot key, and getAction for the config as a whole is
         * null.
         */
        override fun getKeyAction(key: String?): ConfigAction? = if (hasKey(key)) ConfigAction.OVERRIDE else null
        /**
         * Exact string match; a null key never matches, since slot is non-null.
         */
        override fun hasKey(key: String?) = key == slot

        /**
         * Each subclass overrides only the getter for its slot's type, so every other type stays
         * null, even for the slot key.
         */
        override fun getStringArray(key: String?, commander: ConditionFunctionCommander?): List<String>? = null
        override fun getString(key: String?, commander: ConditionFunctionCommander?): String? = null
        override fun getBoolean(key: String?, commander: ConditionFunctionCommander?): Boolean? = null
        override fun getInt(key: String?, commander: ConditionFunctionCommander?): Int? = null
        override fun getLong(key: String?, commander: ConditionFunctionCommander?): Long? = null
        override fun getDouble(key: String?, commander: ConditionFunctionCommander?): Double? = null
        override fun getBooleanArray(key: String?, commander: ConditionFunctionCommander?): List<Boolean>? = null
        override fun getIntArray(key: String?, commander: ConditionFunctionCommander?): List<Int>? = null
        override fun getLongArray(key: String?, commander: ConditionFunctionCommander?): List<Long>? = null
        override fun getDoubleArray(key: String?, commander: ConditionFunctionCommander?): List<Double>? = null
    }
}
