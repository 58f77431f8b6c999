/*
 * Handles the closing of a markdown reply attached by MarkdownReplyReceiver. When the activity has
 * a reply manager, it clears the reply, restores the text the input held before clearing with the
 * cursor at its end, and refreshes the emotions.
 */
package com.alibaba.android.dingtalkim.activities

import android.text.TextUtils
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo
import unnamed.ImLogger

// Listener for when the markdown reply info is closed
internal class MarkdownReplyCloseListener(private val receiver: MarkdownReplyReceiver) : MarkdownReplyInfo.ReplyCloseListener {
    override fun onClose() {
        if (receiver.activity.mReplyManager != null) {
            val editText = receiver.activity.mInputPanel.getSendMessageEditText()
            var existingText = ""
            if (editText != null) {
                existingText = editText.getText().toString()
            }

            receiver.activity.mReplyManager.clearReply()

            // The text is read before clearReply and written back after it.
            if (editText != null && !TextUtils.isEmpty(existingText)) {
                editText.setText(existingText)
                editText.setSelection(existingText.length)
            }

            ImLogger.logInfo(ChatMsgActivity.TAG, "MarkdownReplyInfo onClose() -> refreshEmotionImpl()")
            receiver.activity.refreshEmotion()
        }
    }
}
