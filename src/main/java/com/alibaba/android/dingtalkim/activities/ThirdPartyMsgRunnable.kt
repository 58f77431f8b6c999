/*
 * Sends a namecard through the ChatMsgActivity held by a ThirdPartyMsgSender when run. It logs
 * instead of sending if isSenderReady reports the activity not ready.
 */
package com.alibaba.android.dingtalkim.activities

import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo
import unnamed.ImLogger

/**
 * 发送第三方消息的runnable
 */
internal class ThirdPartyMsgRunnable(

        /**
         * 发送者类
         */
        private val outer: ThirdPartyMsgSender,

        /**
         * 第三方数据实体类
         */
        private val namecard: NamecardDo) : Runnable {

    /**
     * Readiness is checked when the runnable runs, not when it is made, so a delayed run sees the
     * current sender state.
     */
    override fun run() {
        //如果状态已经就绪
        if (ChatMsgActivity.isSenderReady(outer.activity)) {
            //执行名片发送操作
            outer.activity.messageSender.sendNamecard(namecard)
        } else  //状态未就绪
        {
            ImLogger.logObjects(ChatMsgActivity.TAG, "sendThirdPartyMsg fail as mMessageSender is null or inValidPeer")
        }
    }
}
