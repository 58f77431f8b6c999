/*
 * Base adapter for a month view over items of type T. submitList converts each item to a
 * MonthEvent through onCreateEntity and hands the events to the loader. After the loader's worker
 * has rebuilt the chips cache, it refreshes the attached monthView on the main thread. The caches,
 * factory and loader are created lazily, and the loader is given this same chips cache. Subclasses
 * must override onCreateEntity, because the default throws.
 */
package unnamed

import android.content.Context

import com.alibaba.android.calendarui.widget.monthview.IMonthView

import java.util.Calendar

public abstract class MonthEventsBase<T> {

    public var monthView: IMonthView? = null

    public val monthEventChipsCache: MonthEventChipsCache by lazy { MonthEventChipsCache() }

    public val monthEventRangeCache: MonthEventRangeCache by lazy { MonthEventRangeCache() }

    private val monthEventChipsFactory: MonthEventChipsFactory by lazy { MonthEventChipsFactory() }

    internal val monthEventsProcessor: MonthEventChipsLoader by lazy {
        MonthEventChipsLoader(
            getContext(),
            monthEventChipsCache = monthEventChipsCache,
            monthEventChipsFactory = monthEventChipsFactory
        )
    }

    public fun getContext(): Context = AppHolder.application

    @Suppress("UNCHECKED_CAST")
    public fun getEventData(chip: MonthEventChip): T? {
        // Because T is erased, the as? checks only that the event is an Event, not its data type.
        // Chips with a non-Event or null event give null.
        return (chip.event as? MonthEvent.Event<T>)?.data
    }

    public fun throwOnSubmitList(): MonthEvent {
        throw RuntimeException("You called submitList() on MonthView's adapter, but didn't implement onCreateEntity(). Please do so to convert the submitted elements to MonthViewEntity objects.")
    }

    /**
     * Turns the elements into events with onCreateEntity; their chips replace the cached ones and
     * the month view is refreshed.
     */
    public fun submitList(elements: List<T>) {
        // Conversion runs on the caller's thread, before any work reaches the worker.
        val events = elements.map { onCreateEntity(it) }
        // monthView is read only when the callback runs. If it is null by then, no refresh
        // happens.
        monthEventsProcessor.submit(events) { monthView?.refresh(false) }
    }

    public open fun onCreateEntity(item: T): MonthEvent = throwOnSubmitList()

    public fun checkCalendar(calendar: Calendar) {
    }

    public fun checkSelectedDate(selectedDate: Calendar) {
    }
}
