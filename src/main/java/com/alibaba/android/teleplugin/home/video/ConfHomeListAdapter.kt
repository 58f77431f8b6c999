/*
 * Backs a conference home list whose rows are, top to bottom, a missed-call row, a schedule
 * section, and a titled, paged history section. getItemCount rebuilds the row layout from items,
 * historyItems, todayHeader and the expand fields, and stores separatorIndex. getItemViewType,
 * getActiveCount and onBindViewHolder then read that index to turn an adapter position back into a
 * list index. The adapter is the click listener of every holder it creates: it expands folded
 * schedule rows, opens records, and asks before deleting. Its start and stop calls are passed on
 * to holders that implement IStoppable.
 */
package com.alibaba.android.teleplugin.home.video

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.teleconf.data.ConfRecordItem
import com.alibaba.android.teleconf.moban.interfaces.IStartContext
import com.alibaba.android.teleconf.moban.interfaces.IStopContext
import com.alibaba.android.teleconf.moban.interfaces.IStoppable
import com.alibaba.android.teleplugin.home.video.viewhoder.DateTitleViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.EmptyViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.ExpandViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.HistoryTitleViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.HistoryViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.HomeBaseViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.MissedVoipViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.NoConfOrSplitViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.OnItemClickListener
import com.alibaba.android.teleplugin.home.video.viewhoder.RunningViewHolder
import com.alibaba.android.teleplugin.home.video.viewhoder.ScheduleViewHolder

import unnamed.ActivityUtils
import unnamed.AvScheduleInfo
import unnamed.ConfHomePresenter
import unnamed.DateTitleInfo
import unnamed.DateUtils
import unnamed.EventTracker2
import unnamed.TeleConfResources

class ConfHomeListAdapter(private val mPresenter: ConfHomePresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IStoppable, OnItemClickListener {
    /**
     * Schedule rows shown above the history. Entries that are DateTitleInfo render as date titles.
     * Call a notify method after replacing this list or historyItems, because the row layout is
     * only derived from them.
     */
    @JvmField var items: List<AvScheduleInfo> = emptyList()
    @JvmField var historyItems: List<ConfRecordItem> = emptyList()
    /**
     * While not expanded and this is above zero, the schedule list is cut at expandIndex and an
     * expand row is shown there. The row is bound with this count.
     */
    @JvmField var expandableCount = 0
    @JvmField var expandIndex = 0
    /**
     * When non-null, the schedule section is fixed at two rows, the date title and an
     * empty-schedule row, whatever items holds.
     */
    @JvmField var todayHeader: DateTitleInfo? = null
    private var recyclerView: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Remembers the last start or stop so that holders attached later can be started in
     * onViewAttachedToWindow.
     */
    private var started = false
    /**
     * Only holders currently laid out as children are reached. Holders attached afterwards depend
     * on the started flag instead.
     */
    private fun dispatchStartStop(start: Boolean) {
        started = start
        val recyclerView = recyclerView ?: return
        val count = recyclerView.childCount
        for (i in 0 until count) {
            if (start) {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                if (holder is IStoppable) {
                    (holder as IStoppable).start(null)
                }
            } else {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                if (holder is IStoppable) {
                    (holder as IStoppable).stop(null)
                }
            }
        }
    }

    private var expanded = false
    /**
     * Set by getItemCount and read by getItemViewType and getActiveCount, so those results depend
     * on getItemCount having run for the current data.
     */
    private var separatorIndex = -1
    private val headerCount = 1
    /**
     * Only when there are no schedules but there is history: items is replaced by a single header
     * stamped with the current time, which switches getItemCount to the fixed two-row schedule
     * section.
     */
    fun addTodayHeader() {
        if (items.isEmpty() && historyItems.isNotEmpty()) {
            items = buildList {
                val currentTimeMillis = System.currentTimeMillis()
                todayHeader = DateTitleInfo(DateUtils.Formatter.format(currentTimeMillis), currentTimeMillis)
                add(todayHeader!!)
            }
        }
    }

    /**
     * Once expanded is set it is never cleared here, so the fold shows at most once per adapter.
     */
    private fun hasExpandItem(): Boolean {
        return !expanded && expandableCount > 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: HomeBaseViewHolder<*>
        when (viewType) {
            VIEW_TYPE_RUNNING -> holder = RunningViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_running, parent, false))
            VIEW_TYPE_SCHEDULE -> holder = ScheduleViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_schedule, parent, false))
            VIEW_TYPE_HISTORY_TITLE -> holder = HistoryTitleViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_title, parent, false))
            VIEW_TYPE_HISTORY -> holder = HistoryViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_history, parent, false))
            VIEW_TYPE_DATE_TITLE -> holder = DateTitleViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_title, parent, false))
            VIEW_TYPE_EXPAND -> holder = ExpandViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_expand, parent, false))
            VIEW_TYPE_SCHEDULE_EMPTY, VIEW_TYPE_SCHEDULE_SEPARATOR -> holder = NoConfOrSplitViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_schedule_empty, parent, false))
            VIEW_TYPE_EMPTY -> holder = EmptyViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_empty, parent, false))
            VIEW_TYPE_MISSED_VOIP -> holder = MissedVoipViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_missed_voip, parent, false))
            else -> holder = HistoryViewHolder(LayoutInflater.from(parent.context).inflate(TeleConfResources.layout.layout_conf_home_item_history, parent, false))
        }

        // Every holder reports clicks back to this adapter, whatever its type.
        holder.onItemClickListener = this
        return holder
    }

    /**
     * Number of schedule-section rows, counted after the missed-call row, including the expand or
     * separator row. Example: 3 items, no fold, history present: separatorIndex is 3, so this
     * returns 4. With a fold at expandIndex 2 it returns 3, and with a today header it always
     * returns 2.
     */
    private fun getActiveCount(): Int {
        if (todayHeader != null) {
            return headerCount + 1
        }
        var size = items.size
        if (hasExpandItem()) {
            size = expandIndex
        } else if (separatorIndex < 0) {
            return size
        }
        return size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Handled before the offset below, because position 0 would give index -1.
        if (holder is MissedVoipViewHolder) {
            holder.bind(mPresenter.historyPresenter)
            return
        }
        // Shifts past the missed-call row, so i matches the indices used by getItemViewType.
        val i = position - 1
        val baseHolder = holder as HomeBaseViewHolder<*>
        when (baseHolder.itemViewType) {
            VIEW_TYPE_RUNNING, VIEW_TYPE_SCHEDULE, VIEW_TYPE_DATE_TITLE -> baseHolder.bind(items[i])
            VIEW_TYPE_HISTORY -> {
                // Skips the schedule rows and the history title. Example: activeCount 4 and
                // position 6 give i 5, so idx is 0. loadMore fires whenever idx falls within the
                // last four records, which is every row if there are four or fewer.
                val idx = i - getActiveCount() - 1
                if (idx > historyItems.size - 5) {
                    mPresenter.loadMore()
                }
                baseHolder.bind(historyItems[idx])
            }
            VIEW_TYPE_HISTORY_TITLE -> baseHolder.bind(null)
            VIEW_TYPE_EXPAND -> baseHolder.bind(expandableCount)
            VIEW_TYPE_SCHEDULE_SEPARATOR -> baseHolder.bind(false)
            VIEW_TYPE_SCHEDULE_EMPTY -> baseHolder.bind(true)
        }
    }

    override fun onItemLongClick(view: View, itemHolder: HomeBaseViewHolder<*>): Boolean {
        var handled = false
        // Only a long press on the history row's root view counts, and only when that view's
        // context is an Activity that ActivityUtils reports as valid.
        if (itemHolder is HistoryViewHolder && itemHolder.itemView === view && itemHolder.itemView.context is Activity) {
            if (!ActivityUtils.isValid((itemHolder.itemView.context as Activity))) {
                return handled
            }
            DDAppCompatAlertDialog.Builder(itemHolder.itemView.context as Activity)
                    .setMessage(TeleConfResources.string.delete_tele_record)
                    .setPositiveButton(TeleConfResources.string.sure) { _: DialogInterface?, _: Int -> mPresenter.deleteRecord(itemHolder.record as ConfRecordItem) }
                    .setNegativeButton(TeleConfResources.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            // Reports the long click as consumed only when the confirmation dialog was shown.
            handled = true
        }
        return handled
    }

    override fun onItemClick(view: View, itemHolder: HomeBaseViewHolder<*>) {
        if (itemHolder is ExpandViewHolder) {
            if (!expanded) {
                expanded = true
                // A full refresh is needed because expanding moves every later position: the
                // expand row goes away, and getItemCount may add a separator before the history.
                notifyDataSetChanged()
            }
        } else if (itemHolder is HistoryViewHolder && itemHolder.itemView === view) {
            EventTracker2.track("Meetings_HomeV2", "tapRecord", null)
            mPresenter.onRecordClick(itemHolder.record as ConfRecordItem)
        }
    }

    override fun start(startContext: IStartContext?) {
        dispatchStartStop(true)
    }

    override fun stop(stopContext: IStopContext?) {
        dispatchStartStop(false)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (started && holder is IStoppable) {
            (holder as IStoppable).start(null)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops on detach even when the adapter was never started.
        if (holder is IStoppable) {
            (holder as IStoppable).stop(null)
        }
    }

    override fun getItemCount(): Int {
        // Example: 3 items, no fold, 4 records: separatorIndex is 3, then 3 + 1 separator + 1
        // title + 4 = 9, and 10 with the missed-call row.
        var baseCount = items.size
        separatorIndex = -1
        val hasHeader: Boolean
        if (todayHeader != null) {
            baseCount = headerCount + 1
            hasHeader = true
        } else if (!hasExpandItem()) {
            hasHeader = false
        } else {
            // With a fold, only the rows before expandIndex plus the expand row are counted. The
            // expand row then takes the place of the separator.
            baseCount = expandIndex + 1
            hasHeader = true
        }

        // 没有日期标题或展开项时，历史记录前面插入一个分隔项
        if (historyItems.isNotEmpty()) {
            if (!hasHeader) {
                separatorIndex = baseCount
                ++baseCount // the separator item
            }
            baseCount += 1
            baseCount += historyItems.size
        }
        // With no schedule and no history, one row is kept so that getItemViewType can show the
        // empty view.
        val count = if (baseCount == 0) 1 else baseCount

        // 第一个为电话专属的miss call记录
        return 1 + count
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_MISSED_VOIP
        }
        val i = position - 1
        if (i == 0) {
            // no arrange list && no history list: empty view
            if (items.isEmpty() && historyItems.isEmpty()) {
                return VIEW_TYPE_EMPTY
            }
        }
        // Today-header layout: index 0 is the date title and index 1 is the empty-schedule row.
        // The history title follows at index 2.
        if (i < headerCount + 1 && todayHeader != null) {
            if (i == 0) {
                return VIEW_TYPE_DATE_TITLE
            }
            return VIEW_TYPE_SCHEDULE_EMPTY
        }

        // fold
        if (hasExpandItem()) {
            if (i == expandIndex) {
                return VIEW_TYPE_EXPAND
            }
        } else {
            // no expand item: separator before the history list
            if (i == separatorIndex) {
                return VIEW_TYPE_SCHEDULE_SEPARATOR
            }
        }
        val activeCount = getActiveCount()
        // Rows below activeCount come straight from items. A status of 1 selects the running
        // layout.
        if (i < activeCount) {
            val item = items[i]
            if (item is DateTitleInfo) {
                return VIEW_TYPE_DATE_TITLE
            } else if (item.getStatus() == 1) {
                return VIEW_TYPE_RUNNING
            }
            return VIEW_TYPE_SCHEDULE
        } else if (i == activeCount) {
            return VIEW_TYPE_HISTORY_TITLE
        }
        return VIEW_TYPE_HISTORY
    }

    companion object {
        const val VIEW_TYPE_RUNNING = 1
        const val VIEW_TYPE_SCHEDULE = 2
        const val VIEW_TYPE_DATE_TITLE = 3
        const val VIEW_TYPE_EXPAND = 4
        const val VIEW_TYPE_HISTORY_TITLE = 5
        const val VIEW_TYPE_HISTORY = 6
        private const val VIEW_TYPE_SCHEDULE_EMPTY = 7
        const val VIEW_TYPE_EMPTY = 8
        const val VIEW_TYPE_MISSED_VOIP = 9
        const val VIEW_TYPE_SCHEDULE_SEPARATOR = 10
    }
}
