/*
 * Callback for fetching the message that a chat jump targets, passed to loadToAnchorImpl. A
 * successful fetch is first handed to the first registered MessageObserver, and the result is then
 * dropped if the activity is gone. The anchor message is then located either with the V2 strategy
 * on ChatMessageList or with loadToAnchor2. In V2, an index already in the list is reported
 * straight to an AnchorDataChangeListener; otherwise a page around the anchor is loaded while the
 * list is marked suspended. Failures and a missing message re-enable pre-loading on the list and
 * reset the loading state.
 */
package com.alibaba.android.dingtalkim.activities

import com.alibaba.android.dingtalkim.chatlist.OnDataChangeListener
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Message
import unnamed.ActivityUtils
import unnamed.ChatMessageList
import unnamed.ImLogger
import unnamed.IntentExtras
import unnamed.MessageObserver
import unnamed.ResourceIds2
import unnamed.ServiceLocator

/**
 * loadToAnchorImpl 中获取消息的回调
 *
 */
internal class LoadToAnchorCallback
/**
 * 构造函数
 *
 * @param position   定位到的消息的`position`
 * @param params     携带的参数
 */
(
    /**
     * 持有外部类的引用
     */
    internal val activity: ChatMsgActivity,
    /**
     * 消息的位置
     */
    private val position: Int,
    /**
     * 携带的参数
     */
    private val params: MutableMap<*, *>?,
    /**
     * 是否使用最新版本的定位策略
     */
    private val useAnchorV2: Boolean,
    private val refreshWhenMissing: Boolean
) : Callback<Any> {
    // Shows an error dialog, then makes the pull controls usable again and clears loading so the
    // list is not left locked.
    override fun onException(code: String?, reason: String?) {
        ImLogger.logAnchor("loadToAnchorImpl getMessage failed, code:", code, ", reason:", reason)
        ActivityUtils.showErrorDialog(code, reason)
        //上拉/下拉控件可用
        activity.chatListLayout.setPreLoadEnabled(true)
        ChatMsgActivity.resetLoading(activity)
    }

    override fun onSuccess(o: Any?) {
        //消息
        val message = o as Message?
        ImLogger.logAnchor("loadToAnchorImpl getMessage success")
        //通知第一个消息Observer
        if (message != null) {
            // Only the first registered observer is told, and this happens before the activity
            // checks below.
            val observers = ServiceLocator.getInstance().getServices(MessageObserver::class.java)
            if (!observers.isEmpty()) {
                (observers[0] as MessageObserver).onMessageLoaded(message)
            }
        }
        //判断activity状态
        if (activity.isDestroyed || activity.chatMessageList == null) {
            // A destroyed activity or a missing message list ends the callback without touching
            // the UI.
            return
        }

        //消息不为空
        if (message != null) {
            //判断是否已经撤回
            if (message.recallStatus() == 1 && IntentExtras.getBoolean(activity.intent, "show_msg_recall", true)) {
                // A recalled message shows a tip unless the intent turns show_msg_recall off; the
                // jump still goes ahead.
                ChatMsgActivity.showTip(activity, ResourceIds2.StringIds.dt_im_message_recall_tip)
            }

            //获取一个数据改变监听器
            val listener: OnDataChangeListener = AnchorDataChangeListener(this, message)

            if (useAnchorV2) {
                val manager = activity.chatMessageList
                //停止正在进行的请求
                if (manager.suspended) {
                    // A list still suspended by an earlier jump has its pending requests
                    // cancelled; the check that follows returns if it is still suspended.
                    ImLogger.logAnchor("loadToAnchorV2 cancel.")
                    manager.cancelPendingRequests()
                }

                if (manager.suspended || manager.conversation == null || message == null) {
                    return
                }

                // Marks the list as positioned by an anchor before any data is reported.
                manager.useAnchor = true
                //当前列表有数据
                if (manager.messages != null && manager.messages!!.size > 0) {
                    val index = ChatMessageList.indexOfMessage(manager.messages, message)
                    //消息在列表中
                    if (index >= 0) {
                        ImLogger.logAnchor("loadToAnchorV2() innerIndex=", index.toString())
                        // The message is already loaded, so its index goes to the listener
                        // directly as a "jump", followed by load completion, with no fetch.
                        listener.onDataChange(1, index, "jump")
                        listener.onLoadComplete(1, null, false)
                    } else {
                        // The list is marked suspended before the fetch so that a later jump can
                        // find and cancel this request.
                        manager.setSuspended(true)
                        //消息不在列表中, 则二次拉取
                        manager.loadNextPageAroundAnchor(message, listener, "jump")
                    }
                } else /* 当前列表没有数据, 则一次拉取 */ {
                    // An empty list also loads one page around the anchor, under the same
                    // suspended marker.
                    manager.setSuspended(true)
                    ImLogger.logAnchor("loadToAnchorV2() , loadPageWitchAnchorIn")
                    manager.loadNextPageAroundAnchor(message, listener, "jump")
                }
            } else {
                //使用V1版本的定位策略
                activity.chatMessageList.loadToAnchor2(message, listener, "jump")
            }
        } else {
            if (refreshWhenMissing) {
                // Only when the caller asked for it does the list reload before the not-found tip
                // is shown.
                activity.reloadMessages(0L, 0L, true, 0L)
            }
            /* 消息为空, 提示错误 */
            ChatMsgActivity.showTip(activity, ResourceIds2.StringIds.dt_im_message_not_found_tip)
            //上拉/下拉控件可用
            activity.chatListLayout.setPreLoadEnabled(true)
            // Same recovery as onException, so the list becomes usable after a failed jump.
            ChatMsgActivity.resetLoading(activity)
        }
    }

    override fun onProgress(o: Any?, i: Int) {

    }
}
