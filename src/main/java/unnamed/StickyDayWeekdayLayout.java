/*
 * Shows the day of month and weekday of a schedule event in a header above the list. The header is
 * hidden when the event isn't a ScheduleEvent. The two text views are looked up once from the
 * root, which starts hidden.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.calendar.list.data.object.IEvent;

/** The day and weekday that stay on top of the schedule list while its day scrolls under them. */
public final class StickyDayWeekdayLayout {
    private final View root;
    private final TextView dayText;
    private final TextView weekdayText;

    public StickyDayWeekdayLayout(View root) {
        this.root = root;
        this.dayText = (TextView) root.findViewById(R.id.tv_sticky_day);
        this.weekdayText = (TextView) root.findViewById(R.id.tv_sticky_weekday);
        reset();
    }

    public void reset() {
        root.setVisibility(View.GONE);
    }

    public void setEvent(IEvent event) {
        // A null event or any other event kind hides the header, because only a ScheduleEvent has
        // a start time to show.
        if (!(event instanceof ScheduleEvent)) {
            reset();
            return;
        }
        long start = ((ScheduleEvent) event).model.startTime;
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(start);
        // Uses the default time zone, so a start on the 5th shows "5" with no leading zero.
        dayText.setText(String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)));
        weekdayText.setText(DateUtil.getWeekday(root.getContext(), start));
        root.setVisibility(View.VISIBLE);
    }
}
