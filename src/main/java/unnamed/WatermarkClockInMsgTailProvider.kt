/*
 * Matches a WatermarkClockIn tail to a message only when the target id is non-zero, equals the
 * current message's id, and data is non-empty.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum
import com.alibaba.wukong.im.Message

/**
 * 水印打卡
 */
class WatermarkClockInMsgTailProvider : MsgTailProvider() {
    override fun matchesTail(type: TailTypeEnum?, data: String?, targetMessageId: Long, currentMessage: Message): Boolean {
        return type == TailTypeEnum.WatermarkClockIn && targetMessageId != 0L && targetMessageId == currentMessage.messageId() && !TextUtils.isEmpty(data)
    }
}
