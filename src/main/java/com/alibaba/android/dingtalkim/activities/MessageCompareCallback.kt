/*
 * Receives the offset found for a message and picks which tip the activity shows. An offset beyond
 * total minus read gives a tip that follows the activity's atType, with one title per type and the
 * returned message. Otherwise an unread tip with count is shown for the message passed to the
 * constructor. Failures are only logged.
 */
package com.alibaba.android.dingtalkim.activities

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Message
import unnamed.ImLogger
import unnamed.NumberParser
import unnamed.ResourceIds2

/**
 * Shows the unread or mention tip once the message offset is known
 */
internal class MessageCompareCallback(
    private val step: UnreadCheckStep,
    private val total: Int,
    private val read: Int,
    private val count: Int,
    private val message: Message
) : Callback<Any> {

    override fun onProgress(data: Any?, progress: Int) {}

    override fun onSuccess(result: Any?) {
        val result = result as ChatMsgActivity.CompareResult
        // Example: with total 50 and read 40, an offset of 11 shows the atType tip, while an
        // offset of 10 or less shows the unread tip.
        val offset = NumberParser.parseInt(result.offset, 0)

        if (offset > total - read) {
            // An atType other than these five shows no tip at all. at_group_role uses
            // atGroupRoleText as the title when it is set.
            if ("at" == step.parent.activity.atType) {
                step.parent.activity.showNotification(step.parent.activity.getString(ResourceIds2.StringIds.notification_at_title), result.message)
            } else if ("at_group_role" == step.parent.activity.atType) {
                val title = if (step.parent.activity.atGroupRoleText != null)
                    step.parent.activity.atGroupRoleText
                else
                    step.parent.activity.getString(ResourceIds2.StringIds.notification_at_title)
                step.parent.activity.showNotification(title, result.message)
            } else if ("at_all" == step.parent.activity.atType) {
                step.parent.activity.showNotification(step.parent.activity.getString(ResourceIds2.StringIds.dt_im_conversation_at_all_title), result.message)
            } else if ("special" == step.parent.activity.atType) {
                step.parent.activity.showNotification(step.parent.activity.getString(ResourceIds2.StringIds.tip_special), result.message)
            } else if ("announce" == step.parent.activity.atType) {
                step.parent.activity.showNotification(step.parent.activity.getString(ResourceIds2.StringIds.announce_group), result.message)
            }
        } else {
            step.parent.activity.showNotification(step.parent.activity.getString(
                ResourceIds2.StringIds.chat_unread_message_tip, count.toString()), message)
        }
    }

    override fun onException(code: String?, reason: String?) {
        ImLogger.logAnchor("getMessageAndCompareOffset#code=", code, ",reason=", reason)
    }
}
