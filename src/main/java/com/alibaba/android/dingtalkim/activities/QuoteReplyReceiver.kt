/*
 * Acts on a quote request broadcast from the message menu. The request is accepted only with a
 * user name, a non-null message and the current mMsgMenuSeed. It then opens the message detail,
 * reports a ban, or attaches the message as a quote through mQuoteManager and may write a quote
 * label into the input.
 */
package com.alibaba.android.dingtalkim.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.wukong.im.Message
import unnamed.ActivityUtils
import unnamed.ChatPermissions
import unnamed.ConversationChecker
import unnamed.ResourceIds2

/**
 * BroadcastReceiver for handling quote/reply actions from the message menu.
 */
internal class QuoteReplyReceiver(private val activity: ChatMsgActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        val message = intent.getSerializableExtra("message")
        val menuSeed = intent.getLongExtra("intent_key_menu_seed", 0L)
        val userName = intent.getStringExtra("user_name")

        if (TextUtils.isEmpty(userName) || menuSeed != activity.mMsgMenuSeed || message == null) {
            return
        }

        if (message is Message) {
            activity.clearAtPosition()

            // Messages whose content type is 1600 skip the reaction-comment check. Other messages
            // with reaction comments, and any message while the input panel is hidden, open the
            // detail page instead of being quoted.
            val isCardMessage = message != null
                    && message.messageContent() != null
                    && message.messageContent().type() == 1600

            if (activity.mInputPanel.getVisibility() != View.VISIBLE || (!isCardMessage && ConversationChecker.getCount(message, "reaction_comment_count") > 0)) {
                ConversationChecker.openMessageDetail(activity, message)
            } else if (activity.isInputBanned()) {
                if (ChatPermissions.isBlocked(message.conversation(), null)) {
                    return
                }
                ActivityUtils.showToast(ResourceIds2.StringIds.dt_banned_cannot_do_this_operation)
            } else if (activity.mQuoteManager != null) {
                // Input is prepared, the keyboard hidden and the draft saved before the quote is
                // added.
                activity.prepareSend(1)
                activity.hideKeyboard()
                activity.saveDraft()
                activity.mQuoteManager.addQuote(message)
                ConversationChecker.markQuoted(message, activity.mQuoteManager)

                val quoteInfo = ConversationChecker.getQuoteInfo(message, userName)
                // The label and the quote items are appended only when the quote info has items
                // and hasQuote reports the message as absent after addQuote.
                if (quoteInfo != null
                        && quoteInfo.items != null
                        && !quoteInfo.items.isEmpty()
                        && !activity.mQuoteManager.hasQuote(message)) {
                    val editText = activity.mInputPanel.getSendMessageEditText()
                    editText.append(activity.getString(ResourceIds2.StringIds.dt_im_message_quote))
                    editText.append(":")
                    activity.appendQuoteItems(quoteInfo.items, null)
                }
            }
        }
    }
}
