/*
 * Models one event in the month view as a sealed class whose one subclass, Event, holds mutable
 * timing, title and detail fields and a typed data payload. Style and DetailStyle carry display
 * values. The public DetailStyle constructor takes its color from AppHolder.helper, so the
 * application must be set before one is built. isFinished checks the end time against the current
 * clock, and updateState stores that result in shouldShowStrikeThrough, but only for Event
 * instances.
 */
package unnamed

import android.graphics.drawable.Drawable

import java.util.Calendar

/**
 * 日期视图中的每个event
 */
public sealed class MonthEvent {
    /**
     * id, isAllDay, isMultiDay and data exist only here, not on the base.
     * MonthEventsBase.getEventData reads data back.
     */
    public data class Event<T>(
        public var id: String? = null,
        override public var title: CharSequence? = null,
        override public var startTime: Calendar? = null,
        override public var endTime: Calendar? = null,
        public var isAllDay: Boolean = false,
        public var isMultiDay: Boolean = false,
        override public var shouldShowStrikeThrough: Boolean = false,
        override public val style: Style? = null,
        override public var detailTitle: CharSequence? = null,
        override public var detailLocationTitle: CharSequence? = null,
        override public var detailFromTitle: CharSequence? = null,
        override public var detailStyle: DetailStyle? = null,
        public var data: T? = null
    ) : MonthEvent()

    /**
     * Only the no-argument constructor below is public, so outside code always gets the level-1
     * base color and an empty dotIcon.
     */
    public class DetailStyle private constructor(
        public val color: Int,
        public val dotIcon: String
    ) {
        /**
         * Fixed: alpha is always 0.4 and pattern always null.
         */
        public val alpha: Float = 0.4f

        public val pattern: Pattern? = null

        public constructor() : this(
            AppHolder.helper.getColor2(R.color.ui_common_level1_base_color),
            ""
        )
    }

    public data class Pattern(
        public var drawable: Drawable? = null
    )

    /**
     * Style attributes for the month view event's chip.
     */
    public class Style {
        /**
         * All Style fields are vals fixed at 0 or null, with no way to set them.
         */
        public val fillColor = 0

        public val strokeColor = 0

        public val textColor = 0

        public val cornerRadius = 0

        public val pattern: Pattern? = null
    }

    public abstract val title: CharSequence?

    public abstract val startTime: Calendar?


    public abstract val endTime: Calendar?

    public abstract val shouldShowStrikeThrough: Boolean

    /**
     * Event declares this as a val, so unlike most of its fields it cannot be reassigned after
     * construction.
     */
    public abstract val style: Style?

    public abstract val detailTitle: CharSequence?

    public abstract val detailLocationTitle: CharSequence?

    public abstract val detailFromTitle: CharSequence?

    public abstract val detailStyle: DetailStyle?

    /** Whether the event has ended by now; an event without an end time never has. */
    public fun isFinished(): Boolean =
        (endTime?.timeInMillis ?: Long.MAX_VALUE) < System.currentTimeMillis()

    /** Strikes an event through once it has ended. */
    public fun updateState() {
        // The smart cast to Event exposes its var shouldShowStrikeThrough. For example, an end at
        // 10:00 checked at 10:01 sets it to true.
        if (this is Event<*>) {
            shouldShowStrikeThrough = isFinished()
        }
    }
}
