/*
 * Supplies a scroll listener that drives a jump-to-newest button for a barrage RecyclerView. The
 * listener shows the TextView while content remains below the visible area and hides it at the
 * bottom. Clicking the TextView smooth-scrolls to the last item and hides it. The IBarrageView
 * methods of BaseBarrageView have empty bodies: additions, updates and degrade do nothing, the
 * item count is 0 and removal returns null.
 */
package com.alibaba.android.avbase.barrage.plugin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.barrage.IBarrageData;

import java.util.List;

import unnamed.AbTestManager;
import unnamed.TextIconDrawable;
import unnamed.ResourceUtils;
import unnamed.LiveResourceIds;

public class BaseBarrageView implements IBarrageView {

    public static class OnScrollChangeListener extends RecyclerView.OnScrollListener {

        private final RecyclerView recyclerView;
        private final TextView textView;
        private final boolean enabled;

        public OnScrollChangeListener(RecyclerView recyclerView, TextView textView) {
            this(recyclerView, textView, false);
        }

        /**
         * If either view is null, the fields are still set but no click listener or icon is
         * installed, and every later method returns early or skips its work.
         */
        public OnScrollChangeListener(RecyclerView recyclerView, TextView textView, boolean enabled) {
            this.enabled = enabled;

            this.recyclerView = recyclerView;
            this.textView = textView;
            if (recyclerView == null || textView == null) {
                return;
            }

            this.textView.setOnClickListener(v -> scrollToBottom());

            Context context = this.textView.getContext();
            // The arrow icon is built from an icon-font string resource tinted with the white
            // comment color.
            TextIconDrawable textIconDrawable = new TextIconDrawable(context.getString(LiveResourceIds.string.icon_doublearrow_outlined), context.getResources().getColor(LiveResourceIds.color.comment_text_white_color));
            // Under the optimized-button flag the icon is dp9 wide and dp10 high; otherwise it is
            // dp16 square.
            if (AbTestManager.isEnabled("enable_optimize_new_message_button_android")) {
                textIconDrawable.width = ResourceUtils.getDimensionPixelSize(LiveResourceIds.dimen.dp9);
                textIconDrawable.height = ResourceUtils.getDimensionPixelSize(LiveResourceIds.dimen.dp10);
            } else {
                textIconDrawable.width = ResourceUtils.getDimensionPixelSize(LiveResourceIds.dimen.dp16);
                textIconDrawable.height = ResourceUtils.getDimensionPixelSize(LiveResourceIds.dimen.dp16);
            }

            // Places the icon at the right of the text; only that slot is set.
            this.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, textIconDrawable, null);
        }

        public final void scrollToBottom() {
            if (recyclerView == null || textView == null) {
                return;
            }
            // Scrolling is skipped when there is no layout manager or the list is still moving.
            // The button is hidden below in every case.
            if (recyclerView.getLayoutManager() != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                if (recyclerView.getAdapter() != null) {
                    int count = recyclerView.getAdapter().getItemCount();
                    if (count > 0) {
                        // The last adapter position is the target; for example, 10 items scroll to
                        // position 9. An empty adapter does not scroll.
                        int targetPosition = count - 1;
                        recyclerView.smoothScrollToPosition(targetPosition);
                    }
                }
            }
            textView.setVisibility(View.GONE);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (textView != null) {
                // canScrollVertically(1) is true while more content lies below. The visibility
                // checks avoid redundant setVisibility calls on every scroll event.
                if (recyclerView.canScrollVertically(1) && textView.getVisibility() != View.VISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                } else if (!recyclerView.canScrollVertically(1) && textView.getVisibility() != View.GONE) {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 增加弹幕
     *
     * @param showAtOnce 是否马上展示
     */
    @Override
    public void addBarrage(List<IBarrageData> data, boolean showAtOnce) {

    }

    @Override
    public void addBarrageOnPosition(IBarrageData data, int position, boolean showAtOnce) {

    }

    /**
     * 更新弹幕
     */
    @Override
    public void updateItem(IBarrageData data) {

    }

    /**
     * 获取项个数
     */
    @Override
    public int getItemCount() {
        // Always 0, because this base keeps no items.
        return 0;
    }

    /**
     * 移除指定的数据
     *
     * @return 被移除的数据
     */
    @Override
    public IBarrageData removeItem(long dataId) {
        // Always null, for every id.
        return null;
    }

    @Override
    public void degradeBarrage(boolean degrade) {

    }
}
