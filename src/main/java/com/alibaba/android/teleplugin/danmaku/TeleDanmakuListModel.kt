package com.alibaba.android.teleplugin.danmaku

import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageListener
import com.alibaba.wukong.im.MessageService

/**
 * The danmaku rows: the latest messages of the meeting's chat conversation, heard from the IM
 * engine while started, and local tips added by the panel.
 */
class TeleDanmakuListModel : MessageListener {

    /** Told on the main thread's caller side when the rows change; unread when new messages came. */
    interface Listener {
        fun onMessagesChanged(unread: Boolean)
    }

    var conversationId: String? = null
        private set
    var listener: Listener? = null
    private val messages = ArrayList<Message>()
    private var started = false

    fun start() {
        if (!started) {
            started = true
            IMEngine.getIMService(MessageService::class.java).addMessageListener(this)
        }
    }

    fun stop() {
        if (started) {
            started = false
            IMEngine.getIMService(MessageService::class.java).removeMessageListener(this)
        }
    }

    /** A blank id keeps the current one; another conversation starts an empty list. */
    fun updateConversationId(id: String?) {
        if (id.isNullOrBlank() || id == conversationId) {
            return
        }
        conversationId = id
        clear()
    }

    /** Adds rows at the start (prepend) or the end; unread marks them as new to the user. */
    fun addMessages(added: List<Message>, prepend: Boolean, unread: Boolean) {
        if (added.isEmpty()) {
            return
        }
        synchronized(messages) {
            if (prepend) messages.addAll(0, added) else messages.addAll(added)
            while (messages.size > MAX_ROWS) {
                messages.removeAt(0)
            }
        }
        listener?.onMessagesChanged(unread)
    }

    fun getMessages(): List<Message> = synchronized(messages) { ArrayList(messages) }

    fun clear() {
        synchronized(messages) { messages.clear() }
        listener?.onMessagesChanged(false)
    }

    override fun onAdded(messages: List<Message>, dataType: MessageListener.DataType) {
        val cid = conversationId ?: return
        addMessages(messages.filter { it.conversationId() == cid }, false, true)
    }

    override fun onChanged(messages: List<Message>) {
    }

    override fun onRemoved(messages: List<Message>) {
    }

    /** Empties the model (run off the main thread when the panel goes). */
    class ClearTask(private val model: TeleDanmakuListModel) : Runnable {
        override fun run() {
            model.clear()
        }
    }

    companion object {
        private const val MAX_ROWS = 50
    }
}
