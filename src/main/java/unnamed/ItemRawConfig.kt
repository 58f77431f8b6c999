/*
 * Presents one extension item's string properties through the AbstractConfig interface. A key
 * counts as present only if the item's properties map holds it. Typed getters parse the stored
 * string and return null when the key is missing or the text doesn't parse. Every array getter
 * gives null, and no getter reads the condition commander.
 */
package unnamed

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction

/**
 * Exposes an extension item's properties as a raw config of its own: its id is the item's
 * extension id, its class name the prototype, and each property a key.
 */
class ItemRawConfig(private val prototypeId: String?, private val item: ExtensionItem) : AbstractConfig() {
    override fun getId(): String = item.extensionId

    override fun getClassName(): String? = prototypeId

    override fun hasKey(slotId: String): Boolean = item.properties.containsKey(slotId)

    /**
     * Present keys report OVERRIDE and absent keys report null; the config as a whole declares no
     * action.
     */
    override fun getKeyAction(slotId: String): ConfigAction? = if (hasKey(slotId)) ConfigAction.OVERRIDE else null

    override fun getAction(): ConfigAction? = null

    /**
     * A value that doesn't parse, such as "abc" or "1.5", gives null, the same as a missing key.
     */
    override fun getInt(slotId: String, commander: ConditionFunctionCommander): Int? = item.properties[slotId]?.toIntOrNull()

    override fun getLong(slotId: String, commander: ConditionFunctionCommander): Long? = item.properties[slotId]?.toLongOrNull()

    override fun getDouble(slotId: String, commander: ConditionFunctionCommander): Double? = item.properties[slotId]?.toDoubleOrNull()

    /**
     * The strict parse accepts only "true" and "false" exactly; "True", "1" or "yes" all give
     * null.
     */
    override fun getBoolean(slotId: String, commander: ConditionFunctionCommander): Boolean? = item.properties[slotId]?.toBooleanStrictOrNull()

    override fun getString(slotId: String, commander: ConditionFunctionCommander): String? = item.properties[slotId]

    /**
     * Properties are single strings, so each array form answers null for any key.
     */
    override fun getIntArray(slotId: String, commander: ConditionFunctionCommander): List<Int?>? = null

    override fun getLongArray(slotId: String, commander: ConditionFunctionCommander): List<Long?>? = null

    override fun getDoubleArray(slotId: String, commander: ConditionFunctionCommander): List<Double?>? = null

    override fun getBooleanArray(slotId: String, commander: ConditionFunctionCommander): List<Boolean?>? = null

    override fun getStringArray(slotId: String, commander: ConditionFunctionCommander): List<String?>? = null
}
