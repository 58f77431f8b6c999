/*
 * Provides message read-status texts and an icon for subclasses to override. The application
 * context and whether the message's conversation is a group are captured once at construction, and
 * nothing here recomputes them.
 */
package unnamed

import android.content.Context
import com.alibaba.wukong.im.Message

abstract class MessageStatusProvider(m: Message?) {
    private val context: Context = AppContextHolder.getInstance().application
    private var message: Message? = m
    private var isGroup: Boolean = false

    init {
        // A null message passes a null conversation to the checker.
        this.isGroup = ConversationChecker.isGroup(m?.conversation())
    }

    protected fun getContext(): Context {
        return context
    }

    /**
     * 获取状态文案Icon
     */
    open fun getIconResId(): Int {
        return ResourceIds2.StringIds.icon_signal
    }

    /**
     * 获取单人-未查阅文案状态
     */
    open fun getStatusText(isCheck: Boolean): String {
        return if (isCheck) {
            context.getString(ResourceIds2.StringIds.dt_messagestatus_onlyone_check)
        } else {
            context.getString(ResourceIds2.StringIds.dt_messagestatus_onlyone_uncheck)
        }
    }

    /**
     * 获取群消息查阅文案
     */
    open fun getGroupArticleText(checkedCount: Int): String {
        // For a non-group conversation the count is ignored, so counts of 0 and 5 both return the
        // single-person "checked" text.
        return if (isGroup) {
            context.getString(ResourceIds2.StringIds.dt_im_msg_group_view_article, checkedCount.toString())
        } else {
            context.getString(ResourceIds2.StringIds.dt_messagestatus_onlyone_check)
        }
    }

    /**
     * 判断是否为群会话
     */
    protected fun isGroupConversation(): Boolean {
        return isGroup
    }
}
