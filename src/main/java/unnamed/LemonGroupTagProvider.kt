/*
 * Supplies at most one group tag, built from the tag name and colour that GroupTagFactory keeps
 * for the conversation, and delivers it through the callback synchronously. When the factory has
 * no config, or the copied tag name is invalid, the request goes to the inherited fallback.
 */
package unnamed

import android.content.Context
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation

class LemonGroupTagProvider : GroupTagProvider() {
    companion object {
        private const val TAG = "GroupTagProviderByLemon"
    }

    override fun getGroupTags(
        context: Context,
        conversation: Conversation,
        callback: Callback<List<GroupTagConfig>>
    ) {
        GroupTagLogger.logInfo(TAG, "get group tags, cid:${conversation.conversationId()}")
        val conversationName = GroupTagFactory.getInstance().getConfigOf(conversation) ?: run {
            fallback(context, conversation, callback)
            return
        }
        // Only tagName and color are copied into a fresh config, so any other fields of the
        // factory entry are not carried over.
        val tagConfig = GroupTagConfig().apply {
            tagName = conversationName.tagName
            color = conversationName.color
        }
        if (GroupTagConfig.isTagNameInvalid(tagConfig)) {
            fallback(context, conversation, callback)
            return
        }
        callback.onSuccess(arrayListOf(tagConfig))
    }
}
