/*
 * Shows and reuses the detail popup that lists one day's events, and tracks which date it is open
 * for. show checks its inputs, records selectedDate and notifies visibility listeners. It then
 * keeps the existing window or builds a new one, gives it a fresh adapter and shows the events
 * sorted by TIME_COMPARATOR. Dismissal clears selectedDate, notifies listeners and blocks show for
 * 200 ms through justDismissed; day cells read selectedDate to mark the day whose popup is open.
 */
package com.alibaba.android.calendarui.widget.monthview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityUtils;
import unnamed.AppHolder;
import unnamed.DateHelper;
import unnamed.FullMonthDetailAdapter;
import unnamed.FullMonthDetailPopupWindow;
import unnamed.FullMonthDetailPopupWindowListener;
import unnamed.MonthEventChip;
import unnamed.MonthViewState;

public final class FullMonthCalendarDetailPopupWindowManager {
    /**
     * Orders chips by start time, then by title text; a null chip counts as time 0 with an empty
     * title. Example: two chips both starting at 9:00, titled "Beta" and "Alpha", sort with Alpha
     * first.
     */
    public static final Comparator<MonthEventChip> TIME_COMPARATOR = new Comparator<MonthEventChip>() {
        @Override
        public final int compare(MonthEventChip monthEventChip, MonthEventChip monthEventChip2) {
            long timeInMillis = monthEventChip == null ? 0 : monthEventChip.event.getStartTime().getTimeInMillis();
            long timeInMillis2 = monthEventChip2 == null ? 0 : monthEventChip2.event.getStartTime().getTimeInMillis();
            return timeInMillis < timeInMillis2 ? -1 : timeInMillis > timeInMillis2 ? 1 : (monthEventChip == null ? "" : monthEventChip.event.getTitle()).toString().compareTo((monthEventChip2 == null ? "" : monthEventChip2.event.getTitle()).toString());
        }
    };
    /**
     * Date the popup is open for; it is null when no popup is open because the dismiss handler
     * clears it.
     */
    Calendar selectedDate;
    /**
     * Copy-on-write, so listeners can be added while a notification loop is running without
     * disturbing that loop.
     */
    private final CopyOnWriteArrayList<VisibilityListener> listeners = new CopyOnWriteArrayList<>();
    private MonthViewState config;
    public FullMonthDetailPopupWindow popupWindow;
    /**
     * True for 200 ms after a dismissal; show returns at once while it is set.
     */
    private boolean justDismissed;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean z);
    }

    /**
     * A listener that is already present is not added again.
     */
    public final void addVisibilityListener(VisibilityListener visibilityListener) {
        if (!this.listeners.contains(visibilityListener)) {
            this.listeners.add(visibilityListener);
        }
    }

    private void notifyVisibilityChanged(boolean z) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            VisibilityListener visibilityListener = (VisibilityListener) it.next();
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(z);
            }
        }
    }

    public FullMonthCalendarDetailPopupWindowManager(MonthViewState monthViewState) {
        this.config = monthViewState;
    }

    public final void show(Activity activity, int width, int height, View anchorView, View anchor, Calendar calendar, List<MonthEventChip> events) {
        // Nothing happens unless the activity is active, height is positive, both anchors and the
        // date are present, and no dismissal happened in the last 200 ms.
        if (ActivityUtils.isActive(activity) && height > 0 && anchorView != null && anchor != null && calendar != null && !this.justDismissed) {
            AppHolder.getTrackerInstance();
            this.selectedDate = calendar;
            // Listeners hear true before the window is actually shown.
            notifyVisibilityChanged(true);
            boolean reused = false;
            if (this.popupWindow != null) {
                String title = this.popupWindow.title;
                AppHolder.getDateHelperInstance();
                // The old window is kept only if its title equals the current language string and
                // the activity behind its content is still active. Otherwise a new window is
                // created with the current language.
                if (TextUtils.equals(title, AppHolder.getDateHelperInstance().getCurrentLanguage()) && this.popupWindow.getContentView() != null) {
                    // Walk up the context wrappers (at most ten) to the hosting activity
                    Context context = this.popupWindow.getContentView().getContext();
                    Activity contentActivity = null;
                    int depth = 0;
                    while (context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            contentActivity = (Activity) context;
                            break;
                        }
                        Context baseContext = ((ContextWrapper) context).getBaseContext();
                        // The walk stops when a wrapper returns itself as its base, or after ten
                        // steps, so a looping chain cannot spin forever.
                        if (context == baseContext || ++depth >= 10) {
                            break;
                        }
                        context = baseContext;
                    }
                    if (ActivityUtils.isActive(contentActivity)) {
                        // A non-positive width keeps the old window's width; the height is not
                        // updated when a window is reused.
                        if (width > 0) {
                            this.popupWindow.setWidth(width);
                        }
                        reused = true;
                    }
                }
            }
            if (!reused) {
                AppHolder.getDateHelperInstance();
                FullMonthDetailPopupWindow fullMonthDetailPopupWindow = new FullMonthDetailPopupWindow(activity, width, height, AppHolder.getDateHelperInstance().getCurrentLanguage(), this.config);
                this.popupWindow = fullMonthDetailPopupWindow;
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.setTouchable(true);
                this.popupWindow.setFocusable(false);
                // A transparent background together with outside touch lets touches outside the
                // popup dismiss it.
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public final void onDismiss() {
                        FullMonthCalendarDetailPopupWindowManager.this.selectedDate = null;
                        FullMonthCalendarDetailPopupWindowManager.this.notifyVisibilityChanged(false);
                        // The flag is reset on the main handler after 200 ms, so the tap that
                        // closed the popup cannot reopen it straight away.
                        FullMonthCalendarDetailPopupWindowManager.this.justDismissed = true;
                        AppHolder.getDateHelperInstance();
                        AppHolder.getDateHelperInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                FullMonthCalendarDetailPopupWindowManager.this.justDismissed = false;
                            }
                        }, 200);
                    }
                });
            }
            FullMonthDetailPopupWindow window = this.popupWindow;
            long timeInMillis = this.selectedDate.getTimeInMillis();
            // A new adapter is built on every show and carries the selected day's time in
            // milliseconds.
            window.adapter = new FullMonthDetailAdapter(window.activity, window.settings);
            window.adapter.selectedTime = timeInMillis;
            window.adapter.listener = new FullMonthDetailPopupWindowListener(window);
            window.eventList.setAdapter(window.adapter);
            // Sorts the caller's events list in place, so the list must be non-null and mutable.
            Collections.sort(events, TIME_COMPARATOR);
            this.popupWindow.show(anchorView, anchor, this.selectedDate, events);
        }
    }
}
