/*
 * Drives the schedule page. It holds the selected day in curCalendar, asks the calendar server for
 * the events of a time range on the loader's executor, and on the main thread files them into the
 * static DAY_EVENTS map by day start before refreshing every view. The month, week, three-day and
 * full-month adapters read DAY_EVENTS through getDayEvents, while the list is rebuilt from the
 * days between listStart and listEnd. init must run before the adapter set-up methods, since they
 * read curCalendar and the list range. destroy cancels pending delayed work and makes late answers
 * skip the view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseRequestModel;
import com.alibaba.android.calendar.enumeration.EnumCalendarMode;
import com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay;
import com.alibaba.android.calendar.fragment.v2.ScheduleFragmentContract;
import com.alibaba.android.calendar.list.adapter.CalendarEventAdapter;
import com.alibaba.android.calendar.list.data.object.IEvent;
import com.alibaba.android.calendar.widget.CalendarDiurnalViewPager;
import com.alibaba.android.calendar.widget.ICalendarDayViewAdapter;
import com.alibaba.android.calendar.widget.weekview.WeekViewAdapter;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The schedule page's presenter: keeps the selected day, loads the events of the days around it
 * from the calendar server and hands them to the page's grids, timeline, three-day view and list.
 * A tapped event opens its detail page.
 */
public final class ScheduleFragmentPresenter implements ScheduleFragmentContract.Presenter {
    /** The loaded events by the start of their day, for the page's day views. */
    static final Map<Long, List<ScheduleEvent>> DAY_EVENTS = Collections.synchronizedMap(new TreeMap<Long, List<ScheduleEvent>>());

    final ScheduleFragmentContract.View view;
    final Bundle arguments;
    /**
     * The selected day. changeToSelectedDay replaces it with a new calendar rather than changing
     * it, so clones taken from it keep their day.
     */
    Calendar curCalendar;
    /**
     * A copy of the selected day taken when the header adapters are set up. Timeline page
     * positions are counted from it, so it stays fixed while curCalendar moves.
     */
    Calendar diurnalStart;
    /**
     * Null until initListCalendarEventAdapter runs; before then, refreshList and the list part of
     * changeDiurnalOrListView do nothing.
     */
    CalendarEventAdapter listAdapter;
    /** The list's range: it grows a month back or forward when the list reaches its edge. */
    long listStart;
    /**
     * Exclusive end of the list range, always a day start plus whole days. For example, init sets
     * it to today's start plus 2,592,000,000 ms (30 days).
     */
    long listEnd;
    /**
     * -1 means there is no row to restore. recordListViewScrollPosition sets it, and refreshList
     * uses it once and resets it.
     */
    int pendingListPosition = -1;
    int pendingListTop;
    /**
     * Set by destroy. Main-thread callbacks of loads still in flight check it before touching the
     * view.
     */
    boolean destroyed;

    /**
     * Kept as a single instance so removeCallbacks can cancel an earlier post before a new delayed
     * one, leaving at most one pending.
     */
    private final Runnable loadMaximumRunnable = new Runnable() {
        @Override
        public void run() {
            loadMaximumScreenNeedEvent();
        }
    };

    /**
     * Single instance for the same reason as loadMaximumRunnable: the delayed view switch can be
     * cancelled and reposted.
     */
    private final Runnable changeViewRunnable = new Runnable() {
        @Override
        public void run() {
            changeDiurnalOrListView();
        }
    };

    /**
     * The month and week headers share this adapter. A day's count is the size of its DAY_EVENTS
     * list, or 0 for a day not loaded.
     */
    private final ICalendarDayViewAdapter dayViewAdapter = new ICalendarDayViewAdapter() {
        @Override
        public int getEventCount(CalendarDate date) {
            return getDayEvents(date.getTimeMillis()).size();
        }
    };

    /** The full-month grid's events: every loaded event a chip on its days. */
    static final class FullMonthAdapter extends MonthEventsBase<ScheduleEvent> implements ICalendarDayViewAdapter {
        @Override
        public int getEventCount(CalendarDate date) {
            return getDayEvents(date.getTimeMillis()).size();
        }

        @Override
        public MonthEvent onCreateEntity(ScheduleEvent item) {
            MonthEvent.Event<ScheduleEvent> event = new MonthEvent.Event<>();
            event.setId(item.model.uniqueId);
            event.setTitle(item.model.subject);
            event.setStartTime(CalendarHelper.createCalendar());
            event.getStartTime().setTimeInMillis(item.model.startTime);
            event.setEndTime(CalendarHelper.createCalendar());
            event.getEndTime().setTimeInMillis(item.model.endTime);
            event.setData(item);
            return event;
        }
    }

    private final FullMonthAdapter fullMonthAdapter = new FullMonthAdapter();

    public ScheduleFragmentPresenter(ScheduleFragmentContract.View view, Bundle arguments) {
        this.view = view;
        this.arguments = arguments;
    }

    /** The loaded events of the day the time falls in, by start time. */
    public static List<ScheduleEvent> getDayEvents(long millis) {
        // Keys are day starts, so any time within a day finds that day's list. A copy is returned
        // so callers never change the stored list, and an unloaded day gives an immutable empty
        // list.
        List<ScheduleEvent> events = DAY_EVENTS.get(CalendarTimeUtils.getDayStart(millis));
        return events == null ? Collections.<ScheduleEvent>emptyList() : new ArrayList<>(events);
    }

    @Override
    public void init() {
        curCalendar = CalendarHelper.createCalendar();
        // The list starts at today's day start and covers 30 days. loadBeforeData and
        // loadAfterData widen it by 30 days at a time.
        long today = CalendarTimeUtils.getDayStart(curCalendar.getTimeInMillis());
        listStart = today;
        listEnd = today + 30 * 86_400_000L;
        view.refreshDate(curCalendar.getTimeInMillis());
    }

    @Override
    public void handleIntent() {
        // The launch arguments take the same path as a later intent.
        onNewIntent(arguments);
    }

    /** "targetDateTime" in the extras: the time the page moves to. */
    @Override
    public void onNewIntent(Bundle extras) {
        if (extras == null) {
            return;
        }
        // A missing extra or 0 leaves the selected day unchanged; any positive time selects that
        // day and loads its month grid.
        long target = extras.getLong("targetDateTime", 0L);
        if (target > 0) {
            changeToSelectedDay(target);
        }
    }

    @Override
    public void destroy() {
        // Loads already sent still file their events into DAY_EVENTS when they answer, but this
        // flag makes them skip the view.
        destroyed = true;
        MainThreadHandler.getInstance().removeCallbacks(loadMaximumRunnable);
        MainThreadHandler.getInstance().removeCallbacks(changeViewRunnable);
    }

    @Override
    public Calendar getCurCalendar() {
        return curCalendar;
    }

    @Override
    public EnumCalendarOneWeekStartDay getCalendarOneWeekStartDay() {
        return CalendarFeatureSwitch.getWeekStartDay();
    }

    /** The page is the user's own schedule: nothing opens it on another's shared one. */
    @Override
    public boolean isInShareSchedulePage() {
        return false;
    }

    @Override
    public void initHeaderWeekAndMonthViewAdapter() {
        view.setMonthViewAdapter(dayViewAdapter);
        view.setWeekViewAdapter(dayViewAdapter);
        view.refreshOneWeekStartDay(getCalendarOneWeekStartDay());
        // Needs curCalendar from init. The clone keeps diurnalStart fixed as the selection
        // changes.
        diurnalStart = (Calendar) curCalendar.clone();
    }

    @Override
    public void initListCalendarEventAdapter() {
        listAdapter = new CalendarEventAdapter(view.getActivity());
        view.setCalendarEventListAdapter(listAdapter);
        // The first list load covers the whole range set by init.
        load(listStart, listEnd);
    }

    @Override
    public void initCustomWeekViewAdapter() {
        view.setCustomWeekViewAdapter(new WeekViewAdapter() {
            @Override
            public List<String> getEventLines(Calendar day) {
                List<String> lines = new ArrayList<>();
                for (ScheduleEvent event : getDayEvents(day.getTimeInMillis())) {
                    // Each line is the start time in 24-hour form followed by the subject, in the
                    // day's start-time order.
                    lines.add(DateUtil.get24HourTime(event.model.startTime) + " " + event.model.subject);
                }
                return lines;
            }
        });
        view.changeToSelectedDayForCustomWeekView(curCalendar);
    }

    @Override
    public void initFullMonthCalendarDayViewAdapter() {
        view.setFullMonthViewAdapter(fullMonthAdapter);
        view.refreshOneWeekStartDay(getCalendarOneWeekStartDay());
    }

    @Override
    public void requestRefresh(boolean force) {
        // force is not read: every refresh reloads the month grid range around the selected day.
        loadAllEvent(CalendarDate.of(curCalendar));
    }

    @Override
    public void loadBeforeData() {
        // The whole widened range is fetched again, not only the new 30 days. After one call a
        // 30-day list spans 60 days, and all 60 are requested.
        listStart -= 30 * 86_400_000L;
        load(listStart, listEnd);
    }

    @Override
    public void loadAfterData() {
        // Grows the exclusive end by 30 days, then refetches from listStart to the new end.
        listEnd += 30 * 86_400_000L;
        load(listStart, listEnd);
    }

    @Override
    public void loadMaximumScreenNeedEvent() {
        loadAllEvent(CalendarDate.of(curCalendar));
    }

    @Override
    public void preloadMaximumScreenNeedEventWithDelay(long delayMillis) {
        // Removing first debounces repeated calls: only the last call's delay counts, and a single
        // load runs.
        MainThreadHandler.getInstance().removeCallbacks(loadMaximumRunnable);
        MainThreadHandler.getInstance().postDelayed(loadMaximumRunnable, delayMillis);
    }

    /** The day's events, or its month's in the full-month mode. */
    @Override
    public void preloadMinimumScreenNeedEvent(EnumCalendarMode mode, CalendarDate date) {
        if (date == null) {
            return;
        }
        // Full-month mode needs the whole grid. Other modes load only the 86,400,000 ms (24 hours)
        // starting at the date's millis.
        if (mode == EnumCalendarMode.FULL_MONTH) {
            loadAllEvent(date);
        } else {
            load(date.getTimeMillis(), date.getTimeMillis() + 86_400_000L);
        }
    }

    /** The events of the six weeks that the date's month grid shows. */
    @Override
    public void loadAllEvent(CalendarDate date) {
        if (date == null) {
            return;
        }
        // Only the date's month decides the range, so any day of the same month loads the same
        // span.
        load(CalendarEventActions.getMonthStartMillis(date), CalendarEventActions.getMonthEndMillis(date));
    }

    /** Asks the calendar server for the range's events; the answer is shown on the main thread. */
    void load(long start, long end) {
        // Every load asks for all selected folders, in the device's current time zone.
        CalendarEventBaseRequestModel request = new CalendarEventBaseRequestModel();
        request.startTime = start;
        request.endTime = end;
        request.tzId = TimeZone.getDefault().getID();
        request.allSelectedFolders = true;
        // Shown at each load. A failure hides it if the page is not destroyed; a success hides it
        // only while the page is also active.
        view.showProgressBar();
        CalendarDataLoader loader = CalendarDataLoader.getInstance();
        // The request runs on the loader's executor. Both outcomes are posted to the main thread,
        // so DAY_EVENTS and the views change only there.
        loader.executor.execute(new CalendarDataLoader.ListEventBaseTask(loader, request, new Callback<CalendarEventBaseListModel>() {
            @Override
            public void onSuccess(final CalendarEventBaseListModel result) {
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onEventsLoaded(request, result);
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                CalendarLogger.log(true, "[ScheduleFragmentPresenter] load events failed ", code, reason);
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            view.dismissProgressBar();
                        }
                    }
                });
            }

            @Override
            public void onProgress(CalendarEventBaseListModel data, int progress) {
            }
        }));
    }

    void onEventsLoaded(CalendarEventBaseRequestModel request, CalendarEventBaseListModel result) {
        // Clears every day the request covered before filing the answer, so events removed on the
        // server disappear and a reload adds no duplicates. For example, a range from day start D
        // to D plus 3 days clears D, D+1 and D+2. Days outside the range keep their earlier
        // events.
        for (long day = CalendarTimeUtils.getDayStart(request.startTime); day < request.endTime; day += 86_400_000L) {
            DAY_EVENTS.remove(CalendarTimeUtils.getDayStart(day));
        }
        if (result != null && result.calendarEvents != null) {
            for (CalendarEventBaseModel model : result.calendarEvents) {
                // Events are filed only under the day their start time falls in, so an event
                // lasting several days sits in DAY_EVENTS under its first day.
                long day = CalendarTimeUtils.getDayStart(model.startTime);
                List<ScheduleEvent> events = DAY_EVENTS.get(day);
                if (events == null) {
                    events = new ArrayList<>();
                    DAY_EVENTS.put(day, events);
                }
                events.add(new ScheduleEvent(model));
            }
        }
        // Every stored day is re-sorted, not only the days just loaded, so getDayEvents returns
        // start-time order. Equal start times keep their insertion order.
        for (List<ScheduleEvent> events : DAY_EVENTS.values()) {
            Collections.sort(events, new Comparator<ScheduleEvent>() {
                @Override
                public int compare(ScheduleEvent a, ScheduleEvent b) {
                    return Long.compare(a.model.startTime, b.model.startTime);
                }
            });
        }
        // The static map is updated even when the page is gone; only the view work is skipped.
        if (destroyed || !view.isActive()) {
            return;
        }
        view.dismissProgressBar();
        List<ScheduleEvent> loaded = new ArrayList<>();
        // Iterating the values of a synchronized map needs its lock held.
        synchronized (DAY_EVENTS) {
            for (List<ScheduleEvent> events : DAY_EVENTS.values()) {
                loaded.addAll(events);
            }
        }
        // The full-month grid gets every loaded event, not only the selected month's. They come in
        // day order because the map is a TreeMap.
        fullMonthAdapter.submitList(loaded);
        view.refreshMonthAndWeekView();
        view.refreshFullMonthView();
        view.refreshDiurnalView();
        view.refreshCustomWeekView();
        refreshList();
    }

    /** The list's rows: each day's events, its first and last row marked. */
    void refreshList() {
        if (listAdapter == null) {
            return;
        }
        // Walks the list range one day start at a time; a day with no loaded events adds no rows.
        List<IEvent> rows = new ArrayList<>();
        for (long day = listStart; day < listEnd; day += 86_400_000L) {
            List<ScheduleEvent> events = DAY_EVENTS.get(CalendarTimeUtils.getDayStart(day));
            if (events == null) {
                continue;
            }
            for (int i = 0; i < events.size(); i++) {
                ScheduleEvent event = events.get(i);
                // The flags are written onto the shared ScheduleEvent objects, so each rebuild
                // overwrites them. For example, a day with three events marks the first as first
                // only, the middle as neither and the last as last only, and a single event is
                // both.
                event.firstItem = i == 0;
                event.lastItem = i == events.size() - 1;
                rows.add(event);
            }
        }
        listAdapter.setEvents(rows);
        view.refreshListFooter();
        // A recorded scroll position is applied once, after the rows are in place, and then
        // cleared.
        if (pendingListPosition >= 0) {
            view.scrollListViewToPosition(pendingListPosition, pendingListTop);
            pendingListPosition = -1;
        }
    }

    @Override
    public void changeDiurnalOrListView() {
        view.changeDiurnalViewPager();
        if (view.isListMode() && listAdapter != null) {
            // Scrolls the list to the first row that starts on or after the selected day's start.
            // If no row does, the list stays where it is.
            long day = CalendarTimeUtils.getDayStart(curCalendar.getTimeInMillis());
            for (int i = 0; i < listAdapter.getCount(); i++) {
                Object row = listAdapter.getItem(i);
                if (row instanceof ScheduleEvent && ((ScheduleEvent) row).model.startTime >= day) {
                    view.scrollListViewToPosition(i, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void changeDiurnalOrListViewWithDelay() {
        // A 100 ms debounce: repeated calls within it lead to one switch.
        MainThreadHandler.getInstance().removeCallbacks(changeViewRunnable);
        MainThreadHandler.getInstance().postDelayed(changeViewRunnable, 100L);
    }

    @Override
    public void changeToSelectedDay(long milliseconds) {
        curCalendar = CalendarHelper.createCalendar();
        curCalendar.setTimeInMillis(milliseconds);
        view.refreshDate(milliseconds);
        // Every selection reloads the month grid range around the new day, even if it is already
        // loaded.
        view.changeToSelectedDay();
        if (view.isThreeDiurnalMode()) {
            view.changeToSelectedDayForCustomWeekView(curCalendar);
        }
        loadAllEvent(CalendarDate.of(curCalendar));
    }

    @Override
    public void changeSelectDayByMonthItemDate(boolean byUser, CalendarDate date) {
        if (date != null) {
            changeToSelectedDay(date.getTimeMillis());
        }
    }

    @Override
    public void changeSelectDayByWeekItemDate(boolean byUser, CalendarDate date) {
        // Week cells select a day exactly as month cells do; byUser is not read.
        changeSelectDayByMonthItemDate(byUser, date);
    }

    /** Page position of the timeline: its day counted from the day the timeline was set up with. */
    @Override
    public void changeSelectDayByDiurnalItemDate(int position) {
        if (diurnalStart == null) {
            return;
        }
        Calendar day = (Calendar) diurnalStart.clone();
        // For example, with diurnalStart on the 10th, position INITIAL_POSITION + 2 gives the 12th
        // and INITIAL_POSITION - 1 gives the 9th. Calendar.add carries across month ends.
        day.add(Calendar.DAY_OF_MONTH, position - CalendarDiurnalViewPager.INITIAL_POSITION);
        // Only a page on a different day changes the selection, so settling on the already
        // selected day triggers no reload.
        if (CalendarTimeUtils.getDayStart(day.getTimeInMillis()) != CalendarTimeUtils.getDayStart(curCalendar.getTimeInMillis())) {
            changeToSelectedDay(day.getTimeInMillis());
        }
    }

    @Override
    public void setIsNeedChangeMonthPager(CalendarDate date, boolean fromMonthPager) {
    }

    @Override
    public void moveCurrentTimeToCenterIfNeed() {
        view.refreshDiurnalView();
    }

    @Override
    public void setHeaderViewStyle() {
    }

    @Override
    public void resetHeaderViewStyle() {
    }

    @Override
    public void onEventClick(IEvent event, RectF clickRect) {
        openDetail(event);
    }

    @Override
    public void onItemClick(IEvent event, int position) {
        openDetail(event);
    }

    @Override
    public void showMergeUserUrl(IEvent event) {
        openDetail(event);
    }

    /** Opens the event's detail page; an event without one opens nothing. */
    void openDetail(IEvent event) {
        Activity activity = view.getActivity();
        // Only server events open anything. Folder, mail and task rows, and a page without an
        // activity, are ignored.
        if (!(event instanceof ScheduleEvent) || activity == null) {
            return;
        }
        String url = ((ScheduleEvent) event).model.detailUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The detail url goes through the main module's navigator with the activity's route
        // context and no extras.
        MainModuleInterface.getInstance().navigate(DingTalkRouter.toRouteContext(activity), Uri.parse(url), null);
    }

    @Override
    public void longClickToShareSchedule(IEvent event) {
        CalendarLogger.log(false, "[ScheduleFragmentPresenter] long click to share ", String.valueOf(event));
    }

    /** The index-th event of that day of the selected month that spans several days. */
    @Override
    public void onClickEventOfSpanningDays(int index, int dayOfMonth) {
        Calendar day = (Calendar) curCalendar.clone();
        // Takes the selected month and year with the given day of month, then indexes into that
        // day's events in start-time order. An index outside the list opens nothing.
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        List<ScheduleEvent> events = getDayEvents(day.getTimeInMillis());
        if (index >= 0 && index < events.size()) {
            openDetail(events.get(index));
        }
    }

    /** The timeline shows the whole day: the indicators only bring its events up to date. */
    @Override
    public void getAdBackTimeMillis(boolean down) {
        view.refreshDiurnalView();
    }

    /** The row shown again when the list is next filled. */
    @Override
    public void recordListViewScrollPosition(int position, int top) {
        // Held until the next refreshList, which scrolls to this row and offset once.
        pendingListPosition = position;
        pendingListTop = top;
    }

    @Override
    public void stopCalendarShareToUsers(List<Long> users) {
        CalendarLogger.log(false, "[ScheduleFragmentPresenter] stop sharing to ", String.valueOf(users));
    }

    @Override
    public void tryUploadReportData() {
        // Logs the number of days currently held in DAY_EVENTS.
        CalendarLogger.log(false, "[ScheduleFragmentPresenter] days loaded ", String.valueOf(DAY_EVENTS.size()));
    }

    @Override
    public void syncMailEvents() {
        CalendarSyncManager.getInstance().syncEvents();
    }

    @Override
    public void syncMailFolders() {
        CalendarSyncManager.getInstance().reloadMailFolders();
    }

    @Override
    public void renderSkinView(boolean render) {
    }
}
