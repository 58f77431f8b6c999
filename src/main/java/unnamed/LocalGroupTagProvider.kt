/*
 * Reads the group tag configs stored on the conversation through ConversationUtils and passes
 * those with a valid tag name to the callback synchronously.
 */
package unnamed

import android.content.Context
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation

class LocalGroupTagProvider : GroupTagProvider() {
    companion object {
        private const val TAG = "GroupTagProviderByLocal"
    }

    override fun getGroupTags(
        context: Context,
        conversation: Conversation,
        callback: Callback<List<GroupTagConfig>>
    ) {
        GroupTagLogger.logInfo(
            TAG,
            "get group tags, cid:${conversation.conversationId()}"
        )
        val tagList = ConversationUtils.getGroupTagConfigs(conversation)
        // This provider never calls fallback: an empty or fully invalid list is still delivered
        // through onSuccess.
        callback.onSuccess(tagList.filterNot { GroupTagConfig.isTagNameInvalid(it) })
    }
}
