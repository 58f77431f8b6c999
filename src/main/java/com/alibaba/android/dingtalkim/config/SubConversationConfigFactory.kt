/*
 * One shared instance looks up a sub conversation's config in SubConversationConfigServer by the
 * conversation's id. It answers the callback at once, in the same call: onConfigUpdate with the
 * config when one is stored, or onException with code 101004 when none is.
 */
package com.alibaba.android.dingtalkim.config

import android.app.Activity
import android.content.Context
import com.alibaba.wukong.im.Conversation
import unnamed.ChatPluginHost
import unnamed.SubConversationConfigServer

/** Loads the config a sub conversation (an interconnected chat) gets from its host. */
class SubConversationConfigFactory private constructor() {

    interface SubConversationConfigCallback {
        fun onConfigUpdate(conversationId: String?, config: ChatPluginHost?)

        fun onException(conversationId: String, errorCode: String, errorMsg: String)
    }

    companion object {
        private val INSTANCE = SubConversationConfigFactory()

        @JvmStatic
        fun getInstance(): SubConversationConfigFactory = INSTANCE
    }

    /**
     * The activity is only passed on as a Context; no asynchronous step sits between request and
     * answer.
     */
    fun requestConfig(activity: Activity, conversation: Conversation, callback: SubConversationConfigCallback) {
        loadConfig(activity, conversation, callback)
    }

    fun loadConfig(context: Context, conversation: Conversation, callback: SubConversationConfigCallback) {
        val cid = conversation.conversationId()
        val config = SubConversationConfigServer.getInstance().get(cid)
        if (config == null) {
            // A missing config is reported as an exception, never as onConfigUpdate with null.
            callback.onException(cid, "101004", "no sub conversation config")
        } else {
            callback.onConfigUpdate(cid, config)
        }
    }
}
