/*
 * Holds a cached ban-words flag for the meeting chat. The flag is reloaded from the conversation's
 * extension whenever a non-blank conversation id is set or onBecomeHost is called. setBanWords
 * writes the extension of the conversation given by its cid, then updates the cache before
 * reporting success. Both paths fetch the conversation asynchronously through the IM conversation
 * service.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine

/**
 * The meeting chat's "ban words" switch (only the host may talk), kept in the chat conversation's
 * extension and read back when the conversation or the host changes.
 */
class ChatModel {

    var confSession: IConfSession? = null
    private var conversationId: String? = null
    /**
     * Volatile because the conversation callbacks write it while callers read it through
     * isBanWords, possibly on another thread.
     */
    @Volatile
    private var banWords = false

    fun isBanWords(): Boolean = banWords

    fun updateConversationId(id: String?) {
        // Blank or null ids are ignored, which keeps the previous conversation and flag.
        if (id.isNullOrBlank()) {
            return
        }
        conversationId = id
        refresh()
    }

    fun onBecomeHost() {
        refresh()
    }

    fun setBanWords(ban: Boolean, cid: String, callback: DDCallback<Void?>) {
        withConversation(cid, object : Callback<Conversation> {
            override fun onSuccess(conversation: Conversation?) {
                if (conversation == null) {
                    callback.onFail(ErrorInfo2.create("conversation not found"))
                    return
                }
                // The flag changes only once a conversation has been found; when none is found the
                // call fails and the flag stays as it was.
                conversation.updateExtension(KEY_BAN_WORDS, if (ban) "1" else "0")
                banWords = ban
                callback.onSuccess(null)
            }

            override fun onException(code: String?, reason: String?) {
                callback.onFail(ErrorInfo2.create(reason))
            }

            override fun onProgress(data: Conversation?, progress: Int) {}
        })
    }

    private fun refresh() {
        val cid = conversationId ?: return
        withConversation(cid, object : Callback<Conversation> {
            override fun onSuccess(conversation: Conversation?) {
                // Only the stored value "1" means banned. A missing extension or a null
                // conversation reads as not banned, and a failed lookup leaves the flag as it was.
                banWords = "1" == conversation?.extension(KEY_BAN_WORDS)
            }

            override fun onException(code: String?, reason: String?) {}

            override fun onProgress(data: Conversation?, progress: Int) {}
        })
    }

    private fun withConversation(cid: String, callback: Callback<Conversation>) {
        IMEngine.getIMService(ConversationService::class.java).getConversation(callback, cid)
    }

    private companion object {
        const val KEY_BAN_WORDS = "ban_words"
    }
}
