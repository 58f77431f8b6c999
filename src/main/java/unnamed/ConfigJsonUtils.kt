package unnamed

import com.alibaba.fastjson.JSON

/**
 * JSON text of the configs that are kept in files.
 */
object ConfigJsonUtils {
    @JvmStatic
    fun toJson(config: Any?): String? = if (config == null) null else JSON.toJSONString(config)
}
