/*
 * Keeps at most one popup in a single process-wide instance, reached through
 * Companion.getInstance(). Callers store the popup in popupWindow; dismiss closes it and forgets
 * it, so isShowing stays false until a new popup is stored.
 */
package com.alibaba.android.calendar.manager;

import android.widget.PopupWindow;

/** The schedule page's one full-month day-detail popup, which back and hiding the page close. */
public final class FullMonthCalendarDetailPopupWindowManager {
    public static final Companion Companion = new Companion();
    private static final FullMonthCalendarDetailPopupWindowManager INSTANCE = new FullMonthCalendarDetailPopupWindowManager();

    public PopupWindow popupWindow;

    public static final class Companion {
        public FullMonthCalendarDetailPopupWindowManager getInstance() {
            return INSTANCE;
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so that a later dismiss does nothing and the popup is no longer held.
            popupWindow = null;
        }
    }
}
