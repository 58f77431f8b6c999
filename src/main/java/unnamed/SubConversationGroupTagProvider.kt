/*
 * Derives a single group tag for a sub-conversation opened from an Activity. The conversation's
 * ext label is used as a key into the sub-conversation config that SubConversationConfigFactory
 * loads asynchronously. The name read under that key becomes a GroupTagConfig coloured with
 * ui_common_blue1_color. Any path that cannot produce a valid tag hands the request to fallback.
 * These paths are a non-Activity context, a conversation that is not a sub-conversation, an empty
 * label, an update for another conversation, an empty or invalid name, and a load error.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.alibaba.android.dingtalkim.config.SubConversationConfigFactory
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation

class SubConversationGroupTagProvider : GroupTagProvider() {
    companion object {
        private const val TAG = "GroupTagProviderBySubConversation"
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

        if (context !is Activity || !isSubConversation(conversation)) {
            fallback(context, conversation, callback)
            return
        }

        val extLabel = ConversationUtils.getExtLabel(conversation)
        if (extLabel.isNullOrEmpty()) {
            fallback(context, conversation, callback)
            return
        }

        // The store is created before loading and filled inside onConfigUpdate, so getConfigValue
        // only sees the config that the update delivered.
        val conversationConfigStore = ConversationConfigStore(context, conversation)
        SubConversationConfigFactory.getInstance().loadConfig(
            context, conversation,
            object : SubConversationConfigFactory.SubConversationConfigCallback {
                override fun onConfigUpdate(conversationId: String?, config: ChatPluginHost?) {
                    // Each onConfigUpdate call answers the callback once, so an update for a
                    // different conversation id triggers fallback rather than waiting for a
                    // matching one.
                    if (ConversationUtils.isSameConversation(conversationId, conversation)) {
                        conversationConfigStore.setConversationConfig(config)
                        val tagName = conversationConfigStore.getConfigValue(extLabel)

                        if (tagName.isNullOrEmpty()) {
                            fallback(context, conversation, callback)
                        } else {
                            val tagConfig = GroupTagConfig().apply {
                                this.tagName = tagName
                                color = getColor(ResourceIds2.color.ui_common_blue1_color)
                            }
                            if (GroupTagConfig.isTagNameInvalid(tagConfig)) {
                                fallback(context, conversation, callback)
                            } else {
                                callback.onSuccess(arrayListOf(tagConfig))
                            }
                        }
                    } else {
                        fallback(context, conversation, callback)
                    }
                }

                // Load errors are only logged before falling back; the error code and message are
                // not passed to the callback.
                override fun onException(conversationId: String, errorCode: String, errorMsg: String) {
                    ImLogger.logInfo(TAG, "getGroupTagBySubConversation failed, cid: $conversationId, code: $errorCode, reason:$errorMsg")
                    fallback(context, conversation, callback)
                }
            }.wrap(SubConversationConfigFactory.SubConversationConfigCallback::class.java, context))
    }
}
