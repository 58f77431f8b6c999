/*
 * Handles the output side of a MultiInputProcessQueue for repeated screenshots. Each processed
 * item gets a cache entry keyed by its hash code, and a ScreenshotSaveTask is posted for it on the
 * main thread. When the queue completes, the conversation is checked for realm status. Success and
 * failure both end in ChatMsgActivity.onRealmChecked, with the handler's target.
 */
package com.alibaba.android.dingtalkim.activities

import com.alibaba.android.dingtalkim.chat.screenshot.MultiInputProcessQueue
import com.alibaba.wukong.Callback
import unnamed.ImLogger
import unnamed.MainThreadHandler
import unnamed.RealmUtils
import unnamed.ScreenshotCache
import unnamed.ScreenshotItem
import unnamed.StringUtils

/**
 * 多次截屏输出处理器
 */
internal class ScreenshotOutputProcessor
/**
 * constructor
 * @param handler 持有外部类的引用
 */
(
/**
 * 持有外部类的引用
 */
private val handler: ScreenshotHandler) : MultiInputProcessQueue.OutputProcessor {

    override fun process(o: Any?) {
        // Input that is null, or not a ScreenshotItem, is skipped without posting anything.
        val item = o as ScreenshotItem? ?: return

        item.cacheEntry = ScreenshotCache.getInstance().obtain(item.hashCode().toString ())

        // Saving always runs on the main thread, whichever thread calls process.
        MainThreadHandler.getHandler().post(ScreenshotSaveTask(
                this,
                item))
    }

    override fun onComplete() {
        //检查是否为 realm 会话
        RealmUtils.isRealmConversation(handler.outer.activity.conversation,
                object : Callback<Boolean> {
                    override fun onSuccess(o: Boolean?) {
                        // A null result counts as not realm.
                        val realmConversation = o as Boolean?
                        onTaskComplete(realmConversation ?: false)
                    }

                    override fun onException(code: String?, reason: String?) {
                        ImLogger.logObjects(ChatMsgActivity.TAG,
                                StringUtils
                                        .join("screenshot isRealmConversation failed,",
                                                code, reason))
                        // A failed check is logged and treated as not realm, so completion is
                        // still reported.
                        onTaskComplete(false)
                    }

                    override fun onProgress(o: Boolean?, i: Int) {}

                    private fun onTaskComplete(realmConversation: Boolean) {
                        ChatMsgActivity.onRealmChecked(
                                handler.outer.activity,
                                handler.target,
                                realmConversation)
                    }
                })
    }
}
