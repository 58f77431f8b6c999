/*
 * Runs when posted and calls refreshWhenActive on the held ChatMsgActivity only while it reports
 * itself active; otherwise it logs and returns.
 */
package com.alibaba.android.dingtalkim.activities

import unnamed.ImLogger

class ActiveCheckRunnable internal constructor(var activity: ChatMsgActivity) : Runnable {

    override fun run() {
        if (!activity.isActive) {
            ImLogger.logObjects(ChatMsgActivity.TAG, "isActive() = false")
            return
        }
        activity.refreshWhenActive()
    }
}
