package com.alibaba.lightapp.runtime.mvp.contract;

import unnamed.CalendarDailyItemCache;
import unnamed.CalendarDate;

/** The workbench calendar card: its presenter loads a month's daily items, its views show them. */
public interface CalendarWidgetContract {

    interface CalendarWidgetMVPPresenter {
        void getOACalendarInfo(CalendarDate date, CalendarWidgetFragmentMVPView view);

        CalendarDailyItemCache getOACalDailyItemCache();
    }

    interface CalendarWidgetMVPView {
        void setPresenter(CalendarWidgetMVPPresenter presenter);
    }

    interface CalendarWidgetFragmentMVPView {
        /** The cache got new items. */
        void updateUI();
    }
}
