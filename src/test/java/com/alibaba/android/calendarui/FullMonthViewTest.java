/*
 * Checks the full-month grid that MonthView builds inside an Activity. The test finds the month
 * page the pager is scrolled to and counts its day cells, which are the children tagged with a
 * FullMonthDayHolder. It then taps the cell for the 1st and reads the detail popup through the
 * private detailPopupManager and selectedDate fields. Taps are made in a fixed order, with the
 * main looper's clock moved between them, so the popup's reopen delay can be tested.
 */
package com.alibaba.android.calendarui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.calendarui.widget.monthview.FullMonthCalendarDetailPopupWindowManager;
import com.alibaba.android.calendarui.widget.monthview.MonthView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import unnamed.AppHolder;
import unnamed.FullMonthDayHolder;
import unnamed.FullMonthDetailPopupWindow;
import unnamed.R;

/** The full-month grid: six weeks of day cells; a tapped day opens its detail popup. */
@RunWith(RobolectricTestRunner.class)
public class FullMonthViewTest {

    @Test
    public void tappingADayOpensItsDetailPopup() throws Exception {
        // setup() brings the activity up to the resumed state, so the view can be attached and
        // laid out on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHolder.setApplication(activity.getApplication());
        MonthView monthView = new MonthView(activity);
        activity.setContentView(monthView);
        // Runs the tasks queued on the main looper so the pager's pages are in place before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup pager = monthView.findViewById(R.id.calendar_full_month_pager);
        ViewGroup month = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge matches the pager's scroll offset is the one in view. If no
            // child matches, month stays null and the assertion below fails.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                month = (ViewGroup) pager.getChildAt(i);
            }
        }
        assertNotNull(month);
        // The month label, then 42 day cells; the first cell is the week start on or before the 1st.
        int cells = 0;
        for (int i = 0; i < month.getChildCount(); i++) {
            cells += month.getChildAt(i).getTag() instanceof FullMonthDayHolder ? 1 : 0;
        }
        assertEquals(42, cells);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Gives the number of cells before the 1st in a week that starts on Sunday. For example,
        // if the 1st is a Wednesday, DAY_OF_WEEK is 4, so (4 - 1 + 7) % 7 = 3 and the 1st is child
        // 4, because child 0 is the month label.
        int lead = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7;
        View firstOfMonth = month.getChildAt(1 + lead);
        assertEquals("1", ((TextView) firstOfMonth.findViewById(R.id.tv_day)).getText().toString());

        firstOfMonth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FullMonthCalendarDetailPopupWindowManager manager = popupManager(monthView);
        FullMonthDetailPopupWindow popup = manager.popupWindow;
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // No events that day: the empty view shows the date with its suffix (or today's tip).
        View content = popup.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.rl_empty).getVisibility());
        assertTrue(((TextView) content.findViewById(R.id.tv_empty_tips)).getText().length() > 0);

        // A tap within 200 ms of a dismiss is ignored; later it opens again.
        popup.dismiss();
        // Once the popup is dismissed, the manager's selectedDate is null.
        assertNull(popupSelectedDate(manager));
        firstOfMonth.performClick();
        assertTrue(!popup.isShowing());
        // Moves the looper clock 250 ms forward, which is past the 200 ms window, so the next tap
        // counts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        firstOfMonth.performClick();
        // Reads manager.popupWindow again rather than the earlier popup, so the check holds
        // whichever instance the manager now keeps.
        assertTrue(manager.popupWindow.isShowing());
    }

    /**
     * Reads a private field by reflection. Renaming detailPopupManager makes this throw
     * NoSuchFieldException.
     */
    private static FullMonthCalendarDetailPopupWindowManager popupManager(MonthView view) throws Exception {
        Field field = MonthView.class.getDeclaredField("detailPopupManager");
        field.setAccessible(true);
        return (FullMonthCalendarDetailPopupWindowManager) field.get(view);
    }

    private static Object popupSelectedDate(FullMonthCalendarDetailPopupWindowManager manager) throws Exception {
        Field field = FullMonthCalendarDetailPopupWindowManager.class.getDeclaredField("selectedDate");
        field.setAccessible(true);
        return field.get(manager);
    }
}
