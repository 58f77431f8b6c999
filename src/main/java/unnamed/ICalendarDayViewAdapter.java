package unnamed;

import android.app.Activity;

import com.alibaba.android.calendarui.widget.monthview.FullMonthCalendarDetailPopupWindowManager;

/** What a month page needs to build its day cells: the activity, the view state and the popup. */
public final class ICalendarDayViewAdapter {
    public final Activity context;
    public final MonthViewState config;
    public final FullMonthCalendarDetailPopupWindowManager popupManager;

    public ICalendarDayViewAdapter(Activity context, MonthViewState config,
                                   FullMonthCalendarDetailPopupWindowManager popupManager) {
        this.context = context;
        this.config = config;
        this.popupManager = popupManager;
    }
}
