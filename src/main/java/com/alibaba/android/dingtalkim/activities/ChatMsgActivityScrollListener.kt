/*
 * Keeps ChatMsgActivity in step with scrolling of its message list. State changes are recorded on
 * the activity and the view model. When the list goes idle, a deferred refresh runs and more
 * messages may load; any other state closes the message action menu. Each scroll event works out
 * bottom mode from whether the last message row is fully visible, and it may trigger paging. It
 * also follows an anchor row for the top menu, adding up how far it moves and hiding the menu past
 * a threshold. Both callbacks share the activity's flags and the top menu manager's anchor state.
 */
package com.alibaba.android.dingtalkim.activities

import android.widget.AbsListView
import com.alibaba.android.dingtalkim.chatcontext.ui.TopMenuManager
import unnamed.ImGrayUtil

internal class ChatMsgActivityScrollListener(private val activity:
                                             ChatMsgActivity) : AbsListView.OnScrollListener {

    /**
     * 上一次检查时列表是否可以向上滚动
     */
    private var wasScrollableUp: Boolean = false

    /**
     * updateScrollState runs before activity.scrollState is overwritten, so at that point the
     * field still holds the previous state.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

        if(activity.trackScrollState){
            activity.chatViewModel.scrollState.value = scrollState
        }

        ChatMsgActivity.updateScrollState(activity)
        activity.scrollState = scrollState

        if (activity.topMenuManager != null) {
            val menuManager = activity.topMenuManager

            if (menuManager.menuHelper != null && menuManager.menuHelper.isEnabled()) {
                // When a touch scroll or fling begins with no anchor, the top menu records one so
                // later onScroll calls can measure movement.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                        scrollState ==
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING) &&
                        menuManager.anchorView == null) {
                    menuManager.updateAnchor(view)
                }

                // Going idle clears the top menu's accumulated offset, so movement from separate
                // gestures is not added together.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && menuManager
                                .scrollOffset != 0) {
                    menuManager.scrollOffset = 0
                }
            }
        }

        // A refresh deferred while scrolling runs once on idle, and the flag is cleared either
        // way.
        if (activity.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (activity.refreshOnScrollIdle) {
                ChatMsgActivity.refreshAfterScroll(activity, "onScrollStateChanged")
            }
            activity.refreshOnScrollIdle = false

            ChatMsgActivity.checkLoadMore(activity)
        } else {
            // Any non-idle state closes an open message action menu.
            if (activity.msgActionMenu != null) {
                activity.msgActionMenu.dismiss()
            }
        }

    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                          visibleItemCount: Int, totalItemCount: Int) {
        // Only when the last item is reached and the gray flag is on: a top page loads on the
        // change from "cannot scroll up" to "can scroll up". wasScrollableUp is updated only
        // inside this branch.
        if (firstVisibleItem + visibleItemCount == totalItemCount && ImGrayUtil.isEnterChatPageHeightChangeFix()) {
            val canScrollUp = activity.chatListLayout.listView.canScrollVertically(-1)
            if (!wasScrollableUp && canScrollUp) {
                ChatMsgActivity.loadTopPage(activity)
            }
            wasScrollableUp = canScrollUp
        }

        val messageManager = activity.chatMessageList
        if (messageManager != null && messageManager.messages != null && messageManager.messages!!.size > 0 &&
                activity.chatListLayout != null && activity.chatListLayout.listView != null) {
            val listView = activity.chatListLayout.listView
            // The last visible position equals the message count plus headers plus footers minus
            // one exactly when the last row is visible; with 30 messages, 1 header and 1 footer,
            // that position is 31.
            val v = listView.getChildAt(listView.childCount - 1)

            //最后一条消息是否可见
            val lastUnreadVisible = listView.lastVisiblePosition ==
                    messageManager.messages!!.size +
                    listView.headerViewsCount + listView.footerViewsCount - 1

            //如果最后的消息可见
            if (lastUnreadVisible && messageManager.initialLoaded && v != null
                    && v.bottom <= activity.chatListLayout.height) {
                // Bottom mode needs the last row visible, the first load finished and the last
                // child's bottom inside the layout; anything else turns it off.
                activity.chatListLayout.setBottomMode(true)
            } else {
                activity.chatListLayout.setBottomMode(false)
            }

            //tryLoadMore
            if (!activity.isLoadingMore && activity.canLoadMore) {
                // Paging is checked on every scroll event while no load is running and more can
                // load.
                ChatMsgActivity.checkLoadMore(activity)
            }
        }

        if (activity.topMenuManager != null) {
            val menuManager = activity.topMenuManager

            if (menuManager.menuHelper != null && menuManager.menuHelper.isEnabled()) {
                // With no anchor, one is captured and this call returns without measuring.
                if (menuManager.anchorView == null) {
                    menuManager.updateAnchor(view)
                    return
                }

                // The anchor still counts only if it is a child of this list at its recorded
                // position; recycling can reuse the view for another row.
                if (menuManager.anchorView.parent === view && view.getPositionForView
                (menuManager.anchorView) == menuManager.anchorPosition) {
                    // 锚点 View 仍对应原位置，累计它的位移
                    val top = menuManager.anchorView.top

                    // Adds the anchor's move since last time: anchorTop 100 and top 80 add -20 to
                    // the offset.
                    menuManager.scrollOffset = (menuManager.scrollOffset + (top - menuManager.anchorTop).toFloat()).toInt()

                    if (Math.abs(menuManager.scrollOffset) > TopMenuManager.SCROLL_HIDE_THRESHOLD) {
                        menuManager.hideMenu()
                    }
                    // Re-captures the anchor so the next call measures from the current top.
                    menuManager.updateAnchor(view)
                } else {
                    // 锚点 View 已不再对应原位置
                    menuManager.anchorView = null
                }
            }
        }

    }
}
