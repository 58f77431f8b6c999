/*
 * Presents an ExtensionItem's string properties as a config whose entries override others. hasKey
 * and getString both read the item's properties map, so a key is known exactly when the map
 * contains it. The condition commander passed to the getters is never consulted. The id comes from
 * the item's extensionId, and the class name is the one given to the constructor.
 */
package unnamed

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction

// 自定义的config 使用扩展点配置
class OverrideConfig(private val mClassName:String ,mValuesModel:ExtensionItem):AbstractConfig() {

	//首先需要判断 是否存在 该slotId
	override fun hasKey(slotId: String): Boolean {
		// Keys come only from the item's properties; no other source is consulted.
		return valuesModel.properties.containsKey(slotId)
	}

	//这里直接覆盖
	override fun getKeyAction(s: String): ConfigAction = ConfigAction.OVERRIDE

	/**
	 * Both action getters answer OVERRIDE whatever the key.
	 */
	override fun getAction(): ConfigAction = ConfigAction.OVERRIDE

	// 根据资源位ID获取资源位属性值
	override fun getString(id: String, conditionFunctionCommander: ConditionFunctionCommander): String? {
		// A missing id yields null.
		return valuesModel.properties[id]
	}

	override fun getId(): String = valuesModel.extensionId

	override fun getClassName(): String = mClassName

	/**
	 * Every typed getter returns null, so this config serves only string values, through
	 * getString.
	 */
	override fun getBooleanArray(s: String, conditionFunctionCommander: ConditionFunctionCommander): MutableList<Boolean>? = null

	override fun getBoolean(s: String, conditionFunctionCommander: ConditionFunctionCommander): Boolean? = null

	override fun getDoubleArray(s: String, conditionFunctionCommander: ConditionFunctionCommander): MutableList<Double>? = null

	override fun getDouble(s: String, conditionFunctionCommander: ConditionFunctionCommander): Double? = null

	override fun getIntArray(s: String, conditionFunctionCommander: ConditionFunctionCommander): MutableList<Int>? = null

	override fun getInt(s: String, conditionFunctionCommander: ConditionFunctionCommander): Int? = null

	override fun getLongArray(s: String, conditionFunctionCommander: ConditionFunctionCommander): MutableList<Long>? = null

	override fun getLong(s: String, conditionFunctionCommander: ConditionFunctionCommander): Long? = null

	override fun getStringArray(s: String, conditionFunctionCommander: ConditionFunctionCommander): MutableList<String>? = null

	/**
	 * Holds the constructor's item; lookups go through its properties map and extensionId.
	 */
	private val valuesModel:ExtensionItem = mValuesModel
}
