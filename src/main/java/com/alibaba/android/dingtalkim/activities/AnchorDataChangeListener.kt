package com.alibaba.android.dingtalkim.activities

import com.alibaba.android.dingtalkim.chatlist.OnDataChangeListener
import com.alibaba.wukong.im.Message

/**
 * Follows the load that jumps the chat to a message: the list shows the rows and selects the
 * message's row; when the load ends, pulling for older messages works again.
 */
internal class AnchorDataChangeListener(
    private val callback: LoadToAnchorCallback,
    private val message: Message
) : OnDataChangeListener {

    override fun onLoadStart(operation: Int, tag: Any?) {}

    override fun onLoadComplete(operation: Int, tag: Any?, hasNewFromOthers: Boolean) = done()

    override fun onLoadError(operation: Int, errorCode: String?, reason: String?, tag: Any?) = done()

    override fun beforeDataChange(operation: Int, tag: Any?) {}

    override fun onDataChange(operation: Int, index: Int, tag: Any?) {
        val activity = callback.activity
        val list = activity.chatMessageList ?: return
        activity.messageAdapter.clear()
        activity.messageAdapter.addAll(list.messages)
        if (index >= 0) {
            activity.chatListLayout.listView.setSelection(index)
        }
    }

    override fun onCancel(operation: Int, tag: Any?) = done()

    private fun done() {
        callback.activity.chatListLayout.setPreLoadEnabled(true)
        ChatMsgActivity.resetLoading(callback.activity)
    }
}
