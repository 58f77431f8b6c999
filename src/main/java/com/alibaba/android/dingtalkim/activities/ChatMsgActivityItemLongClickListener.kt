/*
 * Handles long clicks on rows of the chat message list by mapping the list position to a message,
 * then showing the message action menu. A plugin loaded from a named slot can consume the click
 * before anything is shown. System messages and an open action sheet suppress the menu. Otherwise
 * a MenuContext is filled with the menu, the clicked view, an anchor chosen by message kind and,
 * for some messages, cached markdown text. The menu is then shown through one of two paths, and a
 * drag may start. The return value decides whether the long click counts as consumed, and it
 * depends on whether the clicked view is selectable text.
 */
package com.alibaba.android.dingtalkim.activities

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils
import com.alibaba.android.dingtalkim.plugininterface.IMsgItemViewClickEventInterceptor
import com.alibaba.wukong.im.Message
import unnamed.CombineMessageUtils
import unnamed.ImGrayUtil
import unnamed.ImLogger
import unnamed.MenuContext
import unnamed.MenuPresenter
import unnamed.MessageUtils
import unnamed.NavigatorRegistry
import unnamed.PluginLoader
import unnamed.ResourceIds2
import unnamed.StringUtils

internal class ChatMsgActivityItemLongClickListener
/**
 * 构造方法
 *
 * @param activity 持有ChatMsgActivity对象的引用
 */
(private val activity: ChatMsgActivity) : AdapterView.OnItemLongClickListener {

    // Returns false at once when the menu container or the adapter is missing, so nothing is
    // consumed.
    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        if (activity.menuContainer == null || activity.messageAdapter == null) {
            return false
        }

        // True only when the clicked view is a TextView with selectable text; this flag decides
        // every non-plugin return value.
        val selectableText = if (view is TextView) view.isTextSelectable else false
        //去掉header的偏移
        val messagePosition = position - activity.chatListLayout.listView.headerViewsCount

        //不显示弹窗的情况
        if (messagePosition < 0 || messagePosition >= activity.messageAdapter.count) {
            // A header row, such as position 0 with one header (messagePosition -1), or a position
            // past the adapter's end, shows no menu.
            return handleNoMessage(selectableText)
        }

        // The adapter can hold no message at a valid index, which is handled like a header row.
        val message = activity.messageAdapter.getMessage(messagePosition)

        //不显示弹窗的情况
        if (message == null) {
            return handleNoMessage(selectableText)
        }
        // The raw list position is passed on, not messagePosition, because it is later matched
        // against firstVisiblePosition, which counts header rows.
        return onItemLongClick(parent, message, view, selectableText, position)
    }

    /**
     * 弹出消息长按之后的菜单，同时响应注册的回调
     *
     * @param parent     消息列表
     * @param message    长按到的消息
     * @param anchor     收到长按事件的view(点击的view)
     * @param isSelect   anchor是否是TextView并且支持复制
     * @param position   长按到消息的位置
     * @return 表示结果
     */
    private fun onItemLongClick(parent: AdapterView<*>, message: Message, anchor: View, isSelect: Boolean, position: Int): Boolean {
        //有相同自定义消息的插件拦截，回调插件进行后续操作
        val container = NavigatorRegistry.NavigatorHolder.getInstance().container
        // Looks up an optional interceptor plugin for the slot; if one is found and it claims the
        // message, the click is consumed and no menu is shown.
        val interceptor = PluginLoader.loadPlugin(
                container.rawConfig,
                "msg_item_view_click_event_interceptor_slot",
                container,
                "",
                IMsgItemViewClickEventInterceptor::class.java,
                false)
        if (interceptor != null) {
            if (interceptor.onInterceptLongClick(message)) {
                ImLogger.logObjects(ChatMsgActivity.TAG, StringUtils
                        .join("plugin intercepts long click event: ",
                                if (message.messageContent() != null)
                                    message.messageContent().type()
                                else
                                    ""))
                return true
            }
        }

        //不弹窗的二种情况
        //1、系统消息，不显示弹窗了
        //2、actionSheet正在显示，不显示弹窗了
        if (message.creatorType() === Message.CreatorType.SYSTEM || activity.isActionSheetShowing()) {
            // No menu is shown here, but the return value still follows the same selectable-text
            // rule as a shown menu.
            return !isSelect
        }

        //上下文对象
        val view = parent.getChildAt(position - parent.firstVisiblePosition)
        // Children of the AdapterView are only the visible rows, so the row is found by offset:
        // position 25 with first visible 20 gives child 5. That child can be null if the row is
        // not laid out.
        val context = MenuContext()
        //付值
        context.menu = activity.msgActionMenu
        context.clickedView = anchor
        context.activity = activity

        //通过内容类型自定义anchor
        if (view != null && (MessageUtils.isStubContentMessage(message) || MessageUtils.isStubContentCard(message))) {
            val contentContainer = view.findViewById<View>(ResourceIds2.ViewIds.chatting_content_view_stub)
            // For stub-content messages and cards, the menu anchors on the content stub inside the
            // row, or on the clicked view if the row lacks one.
            context.anchorView = contentContainer ?: anchor
        } else if (CombineMessageUtils.isCombined(message)) {
            val childView = view.findViewById<View>(ResourceIds2.ViewIds.combined_card_view)
            // Combined messages anchor on their card view inside the row when present.
            context.anchorView = childView ?: anchor
        } else {
            context.anchorView = anchor
        }
        context.textSelectable = isSelect
        context.showFromLongClick = true

        // markdown 消息缓存其文本
        if (message.messageContent() != null && (message.messageContent().type() ==
                        1200 || message.messageContent().type() ==
                        1205) && TextUtils.isEmpty(MarkdownReplyUtils.getReplyText
                (message))) {
            // For the two content types checked, and only when the message has no markdown reply
            // text, the row's markdown text is kept in the context and in the message's memory
            // cache.
            context.markdownText = MessageUtils.getMarkdownText(view)
            message.putMemoryCache("NormalMarkdownText", context.markdownText)
        }
        // A gray-release flag picks between showing through MenuPresenter and calling the menu's
        // own show.
        if (ImGrayUtil.isVoaOrThreeColorEnabled()) {
            MenuPresenter.show(activity.msgActionMenu, activity.menuContainer, message, context)
        } else {
            activity.msgActionMenu.show(activity.menuContainer, message, context)
        }

        // When a drag helper exists, dragging starts from the content stub under the clicked view,
        // or from the clicked view itself.
        if (activity.msgDragHelper != null) {
            val childView = anchor
                    .findViewById<View>(ResourceIds2.ViewIds.chatting_content_view_stub)
            activity.msgDragHelper.startDrag(childView ?: anchor, message)
        }

        // A selectable TextView gets false so its own long-click handling still runs; any other
        // view gets true.
        return !isSelect
    }

    /**
     * 特殊情况的处理
     *
     * @param isSelect 是否支持复制
     * @return 表示结果
     */
    private fun handleNoMessage(isSelect: Boolean): Boolean {
        // Header rows, rows out of range and missing messages show nothing, yet still use the
        // selectable-text rule.
        return !isSelect
    }
}
