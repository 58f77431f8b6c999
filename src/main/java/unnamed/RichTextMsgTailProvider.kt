/*
 * Adds a RichText tail to rich-text messages for which ConversationUtils.isAddFriendForbidden
 * returns false, and opens the conversation dialog when the tail is clicked.
 */
package unnamed

import android.view.View
import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.utils.IMDialogUtils
import com.alibaba.wukong.im.Message
import androidx.fragment.app.FragmentActivity

class RichTextMsgTailProvider : MsgTailProvider() {

    override fun onObtainMsgTail(message: Message?): MsgTailObject? {
        // A null message, or a conversation that isAddFriendForbidden accepts, gets no tail; any
        // message that is not rich text also gets null.
        if (message != null && !ConversationUtils.isAddFriendForbidden(message.conversation())) {
            return when {
                MessageUtils.isRichTextMessage(message) -> MsgTailObject(TailTypeEnum.RichText, null)
                else -> null
            }
        }
        return null
    }

    override fun onClickListener(message: Message?, msgTailObject: MsgTailObject): View.OnClickListener {
        // A new listener is made for each call, and it captures the message whose conversation the
        // dialog shows.
        return ConversationDialogClickListener(message)
    }

    class ConversationDialogClickListener(private val message: Message?) : View.OnClickListener {
        override fun onClick(v: View) {
            // The view's context must be a FragmentActivity; any other context makes this cast
            // throw.
            IMDialogUtils.showConversationDialog(v.context as FragmentActivity, message?.conversation())
        }
    }
}
