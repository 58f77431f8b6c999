/*
 * Hosts a month calendar made of an inflated weekday bar and a paging month grid, wiring both to
 * one MonthViewState that the detail popup manager and the adapter also receive. A tap on a day
 * looks up that day's cached event chips and opens a detail popup anchored to the pager. A page
 * selection pushes the year and month to a YearMonthPagingAdapter and records month changes made
 * by the user. Refreshes go through one runnable on the main handler, and the end of scrolling is
 * detected with a 300 ms debounce. onMeasure writes cell and popup sizes into the view state for
 * the other components to read.
 */
package com.alibaba.android.calendarui.widget.monthview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.calendarui.widget.base.RecordPoint
import java.util.Calendar
import java.util.Collections
import unnamed.AppHolder
import unnamed.CalendarResources
import unnamed.MonthEventChip
import unnamed.MonthEventsBase
import unnamed.MonthViewState
import unnamed.ViewStateFactory
import unnamed.YearMonthPagingAdapter
import unnamed.atStartOfDay

/**
 * Month calendar view. Must be hosted in an [Activity].
 */
class MonthView : IMonthView, RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The view state must exist before the popup manager, which is built from it.
        viewState = ViewStateFactory.create(context, attrs)
        detailPopupManager = FullMonthCalendarDetailPopupWindowManager(viewState)
        // An Activity is required because the popup is shown against it; any other context falls
        // through to the exception below.
        if (context is Activity) {
            val activity = context
            val inflater = LayoutInflater.from(context)
            // With attachToRoot true the layout's children join this view, so the findViewById
            // calls below can resolve them.
            inflater.inflate(CalendarResources.layout.calendar_layout_month_view, this, true)
            weekDayBar = findViewById(CalendarResources.id.calendar_full_month_weekday_bar)
            weekDayBar?.setup(viewState)
            monthPager = findViewById(CalendarResources.id.calendar_full_month_pager)
            monthPager?.setup(
                viewState,
                detailPopupManager,
                Calendar.getInstance()
            )
            // Whenever the popup shows or hides, the current page is refreshed at once rather than
            // after the 200 ms delay.
            detailPopupManager.addVisibilityListener(object :
                FullMonthCalendarDetailPopupWindowManager.VisibilityListener {
                override fun onVisibilityChanged(visible: Boolean) {
                    refresh(false)
                }
            })
            monthPager?.setOnItemClickListener(object : CalendarMonthView.OnItemClickListener {
                override fun onItemClick(view: View?, item: Calendar) {
                    // With no adapter or no chip cache, the popup opens with an empty event list;
                    // otherwise chips are fetched for the tapped date normalised to its start of
                    // day.
                    val monthEventsBase = adapter
                    val cache = monthEventsBase?.monthEventChipsCache
                    var events: List<MonthEventChip?> = ArrayList()
                    if (cache != null) {
                        events = cache.getChipsForDates(
                            Collections.singletonList(item.atStartOfDay()),
                        )
                    }
                    detailPopupManager.show(
                        activity,
                        viewState.popupWidth,
                        viewState.popupHeight,
                        monthPager,
                        view,
                        item,
                        events
                    )
                }
            })
            monthPager?.setOnItemSelectListener(object : CalendarMonthView.OnItemSelectListener {
                override fun onItemSelect(item: Calendar?) {
                    // Only a YearMonthPagingAdapter is told the new month; Calendar.MONTH is
                    // zero-based, so March arrives as 2.
                    val adapter = currentAdapter
                    if (item != null && adapter is YearMonthPagingAdapter) {
                        val yearMonthPagingAdapter: YearMonthPagingAdapter =
                            adapter as YearMonthPagingAdapter
                        yearMonthPagingAdapter.updateYearMonth(
                            item[Calendar.YEAR],
                            item[Calendar.MONTH]
                        )
                    }
                    val pager = monthPager
                    // The tracker records only page changes that the pager flags as made by the
                    // user.
                    if (pager != null && pager.isPageChangedByUser()) {
                        AppHolder.tracker.record(RecordPoint.FULL_MONTH_VIEW_CHANGED_MONTH)
                    }
                }
            })
            // A single instance is needed so that removeCallbacks in the scroll listener cancels
            // the previously posted run.
            var runnable: Runnable = object : Runnable {
                override fun run() {
                    monthPager?.onPageScrollFinished()
                }
            }
            monthPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    monthPager?.onPageScrolling()
                    // Runs once scrolling has paused for 300 ms
                    AppHolder.dateHelper.mainHandler.removeCallbacks(runnable)
                    // Each scroll callback pushes the deadline back, so with callbacks every 16 ms
                    // onPageScrollFinished fires once, 300 ms after the last one.
                    AppHolder.dateHelper.mainHandler.postDelayed(runnable, 300)
                }
            })
        } else {
            throw RuntimeException("MonthView should be used in Activity")
        }
    }

    /**
     * Get up to date [MonthViewState] object.
     */
    override val viewState: MonthViewState

    /**
     * Get up to date [MonthEventsBase] cache object.
     */
    val adapter: MonthEventsBase<*>?
        get() = currentAdapter
    /**
     * Backs the public adapter getter; setAdapterInternal also copies it into viewState.adapter.
     */
    private var currentAdapter: MonthEventsBase<*>? = null
    private var monthPager: CalendarMonthViewPager? = null
    private var weekDayBar: MonthViewCalendarWeekDayBar? = null
    private val detailPopupManager: FullMonthCalendarDetailPopupWindowManager
    /**
     * One shared instance lets refresh() cancel a pending run, so repeated requests collapse into
     * a single refresh of the current page.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            monthPager?.refresh(CalendarBaseMonthViewPager.REFRESH_MODE.CURRENT_PAGE)
        }
    }

    /**
     * Sets the adapter that provides the month events.
     */
    fun setAdapter(adapter: MonthEventsBase<*>?) {
        setAdapterInternal(adapter)
    }

    /**
     * Links the adapter and this view in both directions, then resets a paging adapter to today's
     * year and month whatever page is shown; passing null clears both references and skips the
     * month update.
     */
    private fun setAdapterInternal(adapter: MonthEventsBase<*>?) {
        this.currentAdapter = adapter
        viewState.adapter = adapter
        if (adapter != null) {
            adapter.monthView = this
        }
        run {
            val current = Calendar.getInstance()
            val adapter = this.currentAdapter
            if (adapter != null && adapter is YearMonthPagingAdapter) {
                (adapter as YearMonthPagingAdapter).updateYearMonth(
                    current[Calendar.YEAR],
                    current[Calendar.MONTH]
                )
            }
        }
    }

    /**
     * Any pending refresh is removed first, so three delayed calls within 200 ms yield one
     * refresh; a call without delay still runs on a later turn of the main loop.
     */
    override fun refresh(delay: Boolean) {
        AppHolder.dateHelper.mainHandler.removeCallbacks(refreshRunnable)
        if (delay) {
            AppHolder.dateHelper.mainHandler.postDelayed(refreshRunnable, 200)
        } else {
            AppHolder.dateHelper.mainHandler.post(refreshRunnable)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewState = viewState
        // Rebuilding the spec with EXACTLY and reading its size gives the size part of the
        // incoming spec whatever its mode.
        val measureWidth = MeasureSpec.getSize(
            MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY)
        )
        val measureHeight = MeasureSpec.getSize(
            MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY)
        )
        viewState.width = measureWidth
        viewState.height = measureHeight
        // The grid area excludes the weekday bar.
        viewState.contentHeight = viewState.height - viewState.weekDayBarHeight
        // 6 week rows, 7 day columns
        viewState.cellHeight = viewState.contentHeight / 6
        // Integer division truncates: width 1080 gives cellWidth 154, and height 1300 with a 100
        // bar gives contentHeight 1200 and cellHeight 200.
        viewState.cellWidth = viewState.width / 7
        viewState.popupWidth = viewState.width
        // The popup takes the full width and half the content height after the margin, so a 40
        // margin with content 1200 gives 580.
        viewState.popupHeight = (viewState.contentHeight - viewState.popupMargin) / 2
    }

    /**
     * Whether the month view shows the text for today.
     */
    var monthShowTodayText: Boolean
        get() = viewState.monthShowTodayText
        set(monthShowTodayText) {
            // Writes only to the shared state; nothing here requests a refresh.
            viewState.monthShowTodayText = monthShowTodayText
        }

    /**
     * What day of week should be treated as first day of every week.
     *
     * @see Calendar.SUNDAY
     * @see Calendar.MONDAY
     */
    var weekStartDay: Int
        get() = viewState.weekStartDay
        set(weekStartDay) {
            viewState.weekStartDay = weekStartDay
        }

    /**
     * Sets description of week's start day.
     */
    var weekStartDayDescription: String
        get() = viewState.weekStartDayDescription
        set(weekStartDayDescription) {
            // Goes through the state's update method instead of a plain field assignment.
            viewState.updateWeekStartDayDescription(weekStartDayDescription)
        }
}
