package unnamed;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;

/** The events the today's-events widget shows, shared by its provider and its row factory. */
public final class CalendarWidgetDataHolder {
    private static final CalendarWidgetDataHolder INSTANCE = new CalendarWidgetDataHolder();

    public volatile CalendarEventBaseListModel listModel;

    public static CalendarWidgetDataHolder getInstance() {
        return INSTANCE;
    }
}
