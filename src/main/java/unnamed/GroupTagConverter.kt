/*
 * Turns a JSON string into a single GroupTagConfig for the scene-context layer. It yields null for
 * empty input or when GroupTagConfig rejects the parsed tag name as invalid.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.dingtalkim.context.DataConverter
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig

internal object GroupTagConverter : DataConverter<GroupTagConfig> {
    override fun convert(json: String): GroupTagConfig? {
        if (TextUtils.isEmpty(json)) {
            return null
        }

        val config = JsonUtils.parseObject(json, GroupTagConfig::class.java)
        return config.takeUnless { GroupTagConfig.isTagNameInvalid(it) }
    }
}
