/*
 * Presents one ExtensionContainer as a raw config whose keys are its extension point ids. Only
 * string-array lookups return data, namely the ids of a point's items. Every scalar getter and
 * other array getter returns null, and the config has no top-level action. Lookups read the
 * container's map live, so later changes to the container show through.
 */
package unnamed

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction

class ContainerRawConfig(private val container: ExtensionContainer) : AbstractConfig() {
    override fun getId(): String {
        return container.containerId
    }

    /**
     * Both the id and the class name are the container id.
     */
    override fun getClassName(): String {
        return container.containerId
    }

    override fun hasKey(slotId: String): Boolean {
        return container.extensionPoints.containsKey(slotId)
    }

    /**
     * Every point the container has is reported as an override, and unknown keys get no action.
     */
    override fun getKeyAction(slotId: String): ConfigAction? {
        return if (container.extensionPoints.containsKey(slotId)) ConfigAction.OVERRIDE else null
    }

    override fun getAction(): ConfigAction? {
        return null
    }

    override fun getInt(slotId: String, commander: ConditionFunctionCommander): Int? {
        return null
    }

    override fun getLong(slotId: String, commander: ConditionFunctionCommander): Long? {
        return null
    }

    override fun getDouble(slotId: String, commander: ConditionFunctionCommander): Double? {
        return null
    }

    override fun getBoolean(slotId: String, commander: ConditionFunctionCommander): Boolean? {
        return null
    }

    override fun getString(slotId: String, commander: ConditionFunctionCommander): String? {
        return null
    }

    override fun getIntArray(slotId: String, commander: ConditionFunctionCommander): List<Int?>? {
        return null
    }

    override fun getLongArray(slotId: String, commander: ConditionFunctionCommander): List<Long?>? {
        return null
    }

    override fun getDoubleArray(slotId: String, commander: ConditionFunctionCommander): List<Double?>? {
        return null
    }

    override fun getBooleanArray(slotId: String, commander: ConditionFunctionCommander): List<Boolean?>? {
        return null
    }

    /**
     * The commander is not consulted. Items a then b give [a, b], duplicates kept; a point without
     * items gives an empty list, and an unknown slot gives null.
     */
    override fun getStringArray(slotId: String, commander: ConditionFunctionCommander): List<String?>? {
        val p = container.extensionPoints[slotId] ?: return null
        val ids: MutableList<String?> = ArrayList()
        for (item in p.items) {
            ids.add(item.extensionId)
        }
        return ids
    }
}
