/*
 * Turns a JSON array string into a list of GroupTagConfig. It returns null when the text is empty,
 * is not a JSON array, or is an empty array.
 */
package unnamed

import com.alibaba.android.dingtalkim.context.DataConverter
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig

internal object GroupTagListConverter : DataConverter<List<GroupTagConfig>> {
    override fun convert(json: String): List<GroupTagConfig>? {
        if (json.isEmpty()) {
            return null
        }

        val jsonArray = JsonUtils.toJsonArray(json) ?: return null
        if (jsonArray.isEmpty()) {
            return null
        }

        val tagConfigList = mutableListOf<GroupTagConfig>()
        // Entries that are not objects, that fail to parse, or that carry an invalid tag name are
        // skipped silently, so a non-empty array can still yield an empty list.
        for (i in jsonArray.indices) {
            jsonArray.getJSONObject(i)?.let { jsonObject ->
                JsonUtils.parseObject(jsonObject, GroupTagConfig::class.java)?.let {
                    if (!GroupTagConfig.isTagNameInvalid(it)) {
                        tagConfigList.add(it)
                    }
                }
            }
        }
        return tagConfigList
    }
}
