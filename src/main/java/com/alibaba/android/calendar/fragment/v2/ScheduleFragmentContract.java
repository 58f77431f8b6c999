/*
 * Splits the schedule page into a View and a Presenter by their declared roles. The View hands out
 * its host, takes adapters through its set...Adapter calls, redraws on its refresh... calls, and
 * answers which mode is on. The Presenter takes lifecycle calls (init, handleIntent, onNewIntent,
 * destroy), builds adapters through its init... calls, and loads data in ranges: before, after,
 * the minimum and maximum a screen needs, or all of a date. It also takes day selection, clicks
 * and sharing calls. Both take only plain values, calendar dates, events and adapters, so neither
 * needs the other's concrete class.
 */
package com.alibaba.android.calendar.fragment.v2;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.calendar.enumeration.EnumCalendarMode;
import com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay;
import com.alibaba.android.calendar.list.adapter.CalendarEventAdapter;
import com.alibaba.android.calendar.list.data.object.IEvent;
import com.alibaba.android.calendar.widget.ICalendarDayViewAdapter;
import com.alibaba.android.calendar.widget.weekview.WeekViewAdapter;

import java.util.Calendar;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.CalendarShareRiskInfo;

/** The schedule page's view and the presenter that loads its days and events. */
public interface ScheduleFragmentContract {
    /**
     * Implemented by the page that holds the calendar widgets; the presenter's results come back
     * to it through these calls.
     */
    interface View {
        Fragment getFragment();

        Activity getActivity();

        boolean isActive();

        boolean isVisible();

        void setMonthViewAdapter(ICalendarDayViewAdapter monthViewAdapter);

        void setWeekViewAdapter(ICalendarDayViewAdapter weekViewAdapter);

        void setFullMonthViewAdapter(ICalendarDayViewAdapter fullMonthViewAdapter);

        void setCalendarEventListAdapter(CalendarEventAdapter calendarEventAdapter);

        void initCalendarDiurnalViewPager(Calendar startCalendar);

        void showProgressBar();

        void dismissProgressBar();

        int getFullMonthViewHeight();

        android.view.View getFullMonthViewPager();

        void changeToSelectedDay();

        void changeDiurnalViewPager();

        void refreshDate(long milliseconds);

        void refreshWeekTitleIndex(long milliseconds);

        /**
         * Takes the event that set the day, plus a clock-shift flag, rather than a date alone.
         */
        void refreshDayAndWeekday(IEvent dingEvent, boolean isClockShift);

        void refreshMonthAndWeekView();

        void refreshFullMonthView();

        void refreshDiurnalView();

        void refreshCustomWeekView();

        void setCustomWeekViewAdapter(WeekViewAdapter weekViewAdapter);

        void changeToSelectedDayForCustomWeekView(Calendar selectedSelectedCalendar);

        void showCalendarShareRiskDialog(CalendarShareRiskInfo riskInfo);

        void refreshOneWeekStartDay(EnumCalendarOneWeekStartDay calendarOneWeekStartDay);

        void refreshListFooter();

        /**
         * Takes the same two values that recordListViewScrollPosition receives, a row position and
         * its top offset, so a recorded place can be passed back.
         */
        void scrollListViewToPosition(int position, int offsetTop);

        /**
         * These four queries match the four EnumCalendarMode values: DIURNAL, THREE_DIURNAL, LIST
         * and FULL_MONTH.
         */
        boolean isDiurnalMode();

        boolean isThreeDiurnalMode();

        boolean isListMode();

        boolean isFullMonthMode();

        void refreshCalendarDrawerAliMailFolders();
    }

    /**
     * Driven by the page: lifecycle, loading, date selection and click calls come in here, and
     * results go out through View.
     */
    interface Presenter {
        void init();

        void handleIntent();

        void onNewIntent(Bundle extras);

        void destroy();

        Calendar getCurCalendar();

        EnumCalendarOneWeekStartDay getCalendarOneWeekStartDay();

        boolean isInShareSchedulePage();

        void initHeaderWeekAndMonthViewAdapter();

        void initListCalendarEventAdapter();

        void initCustomWeekViewAdapter();

        void initFullMonthCalendarDayViewAdapter();

        void requestRefresh(boolean force);

        void loadBeforeData();

        void loadAfterData();

        void loadMaximumScreenNeedEvent();

        /**
         * The delay is in ms. The minimum preload below instead takes a mode and a date.
         */
        void preloadMaximumScreenNeedEventWithDelay(long delayMillis);

        /**
         * The mode is one of EnumCalendarMode's four values.
         */
        void preloadMinimumScreenNeedEvent(EnumCalendarMode mode, CalendarDate date);

        void loadAllEvent(CalendarDate date);

        void changeDiurnalOrListView();

        void changeDiurnalOrListViewWithDelay();

        /**
         * Unlike View.changeToSelectedDay, this one carries the day as a time in ms.
         */
        void changeToSelectedDay(long milliseconds);

        /**
         * The month and week versions share the same shape: a flag as the caller sets it, and the
         * date of the item.
         */
        void changeSelectDayByMonthItemDate(boolean byUser, CalendarDate date);

        void changeSelectDayByWeekItemDate(boolean byUser, CalendarDate date);

        /**
         * Takes a pager position, not a date.
         */
        void changeSelectDayByDiurnalItemDate(int position);

        void setIsNeedChangeMonthPager(CalendarDate date, boolean fromMonthPager);

        void moveCurrentTimeToCenterIfNeed();

        void setHeaderViewStyle();

        void resetHeaderViewStyle();

        void onEventClick(IEvent event, RectF clickRect);

        void onItemClick(IEvent event, int position);

        void showMergeUserUrl(IEvent event);

        void longClickToShareSchedule(IEvent event);

        void onClickEventOfSpanningDays(int index, int dayOfMonth);

        void getAdBackTimeMillis(boolean down);

        void recordListViewScrollPosition(int position, int top);

        /**
         * The users are passed as Long ids.
         */
        void stopCalendarShareToUsers(List<Long> users);

        void tryUploadReportData();

        void syncMailEvents();

        void syncMailFolders();

        void renderSkinView(boolean render);
    }
}
