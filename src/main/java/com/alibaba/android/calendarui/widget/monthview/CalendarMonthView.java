/*
 * Lays out one month of a calendar as a grid. A large month-number label and an optional
 * year-month overlay fill the whole view, and day cells follow the label seven to a row, each
 * sized from the shared MonthViewState. fillDays builds or reuses one FullMonthDayHolder view per
 * entry of calendars and wires its taps to the select and click listeners. onMeasure refreshes
 * each holder's event count and rebinds it when the count changed, and onLayout places cells by
 * child index. findDate maps a date onto this month's entries, setMonthIndexAlpha fades the label,
 * and showMonthTitle shows the overlay, which needs monthCalendar set first.
 */
package com.alibaba.android.calendarui.widget.monthview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppHolder;
import unnamed.CalendarResources;
import unnamed.CalendarUIHelper;
import unnamed.CalendarDateUtils;
import unnamed.DateHelper;
import unnamed.FullMonthDayHolder;
import unnamed.ICalendarDayViewAdapter;
import unnamed.MonthEventsBase;
import unnamed.MonthViewState;
import unnamed.CalendarUtils;

public final class CalendarMonthView extends ViewGroup {
    private final MonthViewState config;
    private OnItemClickListener onItemClickListener;
    private OnItemSelectListener onItemSelectListener;
    private ICalendarDayViewAdapter dayViewAdapter;
    /**
     * Month shown by the overlay in showMonthTitle; it must be set before that call.
     */
    Calendar monthCalendar;
    private TextView monthText;
    /**
     * Days to show, in cell order; findDate and fillDays copy it under this view's lock and then
     * iterate the copy.
     */
    List<Calendar> calendars = new ArrayList();
    private final boolean enabled;
    /**
     * Compared with Calendar.MONTH in findDate, so it is zero-based (January is 0); fillDays also
     * passes it as the first value to each holder's bind.
     */
    int monthIndex;
    /**
     * Overlay created by showMonthTitle; fillDays never reuses it as a day cell.
     */
    TextView monthLayer;

    public interface OnItemClickListener {
        void onItemClick(View view, Calendar calendar);
    }

    public interface OnItemSelectListener {
        void onItemSelect(Calendar calendar);
    }

    public CalendarMonthView(Context context, MonthViewState monthViewState) {
        super(context);
        this.enabled = false;
        setWillNotDraw(false);
        this.config = monthViewState;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Index 1 holds the first day cell once fillDays has run, so until then the view keeps the
        // size set by super.onMeasure.
        if (getChildAt(1) == null) {
            return;
        }
        int width = this.config.width;
        int height = this.config.height;
        setMeasuredDimension(width, height);
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childAt = getChildAt(childIndex);
            if (childAt != null) {
                if (childAt.getId() == CalendarResources.id.calendar_tv_month_id) {
                    // The label and the overlay both take the full configured size.
                    childAt.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else if (childAt.getId() == CalendarResources.id.calendar_tv_month_layer) {
                    childAt.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else {
                    // When a holder's event count changed, it is rebound with its own stored
                    // values so the cell redraws its events before it is measured; an unchanged
                    // count skips the rebind.
                    if (childAt != null && (childAt.getTag() instanceof FullMonthDayHolder)) {
                        FullMonthDayHolder fullMonthDayHolder = (FullMonthDayHolder) childAt.getTag();
                        int oldEventCount = fullMonthDayHolder.eventCount;
                        fullMonthDayHolder.refreshEventCount();
                        if (oldEventCount != fullMonthDayHolder.eventCount) {
                            fullMonthDayHolder.bind(fullMonthDayHolder.dayOfMonth, fullMonthDayHolder.position, fullMonthDayHolder.date, fullMonthDayHolder.isToday, fullMonthDayHolder.isSelected, fullMonthDayHolder.isInRange, fullMonthDayHolder.holidayMode);
                        }
                    }
                    // Every other child is a day cell and gets exactly cellWidth by cellHeight.
                    childAt.measure(MeasureSpec.makeMeasureSpec(this.config.cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.config.cellHeight, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childAt = getChildAt(childIndex);
            if (childAt == null) {
                return;
            }
            if (childAt.getId() == CalendarResources.id.calendar_tv_month_id) {
                childAt.layout(0, 0, childAt.getMeasuredWidth(), childAt.getMeasuredHeight());
            } else if (childAt.getId() == CalendarResources.id.calendar_tv_month_layer) {
                childAt.layout(0, 0, childAt.getMeasuredWidth(), childAt.getMeasuredHeight());
            } else {
                // Day cells follow the month label, seven per row
                int cellIndex = childIndex - 1;
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                // Example: childIndex 9 gives cellIndex 8, so column 8 % 7 = 1 and row 8 / 7 = 1,
                // and the cell spans (width, height) to (2*width, 2*height). The minus one assumes
                // the label is child 0, which is where fillDays puts it when it adds the label to
                // an empty view.
                int cellLeft = (cellIndex % 7) * measuredWidth;
                int row = cellIndex / 7;
                childAt.layout(cellLeft, row * measuredHeight, measuredWidth + cellLeft, measuredHeight + (measuredHeight * row));
            }
        }
    }

    /**
     * Returns the entry of this month whose day of month matches calendar. With no match, or a
     * null calendar, it returns the last entry of this month in list order; if no entry belongs to
     * the month, it returns the list's first element. A null or empty list yields the current
     * time. Example: the 31st against a list holding February 1 to 28 in date order returns the
     * 28th.
     */
    public final Calendar findDate(Calendar calendar) {
        if (this.calendars == null || this.calendars.isEmpty()) {
            return Calendar.getInstance();
        }
        List<Calendar> arrayList = new ArrayList<>(this.calendars.size());
        synchronized (this) {
            arrayList.addAll(this.calendars);
        }
        // Read from the live list, not the copy; it is kept only if no entry belongs to
        // monthIndex.
        Calendar fallback = this.calendars.get(0);
        for (Calendar day : arrayList) {
            // Entries from other months are skipped.
            if (day != null && day.get(Calendar.MONTH) == this.monthIndex) {
                if (calendar != null && day.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                    return day;
                }
                fallback = day;
            }
        }
        return fallback;
    }

    public final void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final void setICalendarDayViewAdapter(ICalendarDayViewAdapter iCalendarDayViewAdapter) {
        this.dayViewAdapter = iCalendarDayViewAdapter;
    }

    /**
     * Binds one day cell per list entry, reusing child position+1 when present and creating it otherwise.
     * checkSelectedDate runs only when isCurrentPage is true.
     */
    public final void fillDays(final Calendar calendar, boolean isCurrentPage) {
        // Nothing happens without an adapter or with no days; the adapter supplies the context,
        // config and popup manager that new holders need.
        if (this.dayViewAdapter != null && this.calendars != null && !this.calendars.isEmpty()) {
            List arrayList = new ArrayList(this.calendars.size());
            synchronized (this) {
                arrayList.addAll(this.calendars);
            }
            // The label is created only once, appended as the last child, which is index 0 on the
            // first fill of an empty view. Later calls only update its text; a calendar in March
            // (MONTH 2) shows "3".
            View findViewById = findViewById(CalendarResources.id.calendar_tv_month_id);
            if (findViewById == null) {
                this.monthText = new TextView(getContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.monthText.forceHasOverlappingRendering(false);
                }
                this.monthText.setId(CalendarResources.id.calendar_tv_month_id);
                this.monthText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 250.0f);
                this.monthText.setGravity(Gravity.CENTER);
                this.monthText.setIncludeFontPadding(false);
                AppHolder.getHelperInstance();
                this.monthText.setTextColor(AppHolder.getHelperInstance().getColor2(CalendarResources.color.ui_common_blue3_color));
                this.monthText.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addViewInLayout(this.monthText, -1, layoutParams, true);
            } else {
                this.monthText = (TextView) findViewById;
                this.monthText.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            }
            // After each fill the label keeps its space but is not shown;
            // setMonthIndexAlpha changes only its alpha.
            this.monthText.setVisibility(View.INVISIBLE);
            int position = 0;
            while (position < arrayList.size()) {
                final Calendar day = (Calendar) arrayList.get(position);
                // Cell i lives at child i + 1 because child 0 is the label.
                int childIndex = position + 1;
                View childAt = getChildAt(childIndex);
                // If the overlay occupies this slot, a fresh cell is made and inserted ahead of
                // it, which pushes the overlay toward the end.
                if (childAt != null && childAt == this.monthLayer) {
                    childAt = null;
                }
                ICalendarDayViewAdapter iCalendarDayViewAdapter = this.dayViewAdapter;
                int monthIndex = this.monthIndex;
                FullMonthDayHolder fullMonthDayHolder;
                View view;
                if (childAt == null) {
                    fullMonthDayHolder = new FullMonthDayHolder(iCalendarDayViewAdapter.context, this, iCalendarDayViewAdapter.config, iCalendarDayViewAdapter.popupManager);
                    view = fullMonthDayHolder.itemView;
                    // New item views are expected to carry layout params already; only the height
                    // is overwritten with cellHeight.
                    LayoutParams itemLayoutParams = view.getLayoutParams();
                    itemLayoutParams.height = iCalendarDayViewAdapter.config.cellHeight;
                    view.setLayoutParams(itemLayoutParams);
                } else {
                    fullMonthDayHolder = (FullMonthDayHolder) childAt.getTag();
                    view = childAt;
                }
                // A null day leaves the cell unbound, but the cell is still added and made
                // clickable.
                if (day != null) {
                    AppHolder.getDateHelperInstance();
                    boolean isToday = AppHolder.getDateHelperInstance().isToday(day);
                    AppHolder.getDateHelperInstance();
                    // calendar is the selected date for this fill, and the cell matching it is
                    // flagged as selected.
                    boolean isSelected = CalendarUtils.isSameDay(day, calendar);
                    FullMonthCalendarDetailPopupWindowManager popupManager = iCalendarDayViewAdapter.popupManager;
                    AppHolder.getDateHelperInstance();
                    // Marks the day whose detail popup is open; the manager clears selectedDate on
                    // dismiss, so no cell matches after that.
                    boolean isPopupDate = CalendarUtils.isSameDay(day, popupManager.selectedDate);
                    // Only the current page reports its selected day to the config adapter; other
                    // pages filled at the same time do not.
                    if (iCalendarDayViewAdapter.config.adapter != null && isSelected && isCurrentPage) {
                        iCalendarDayViewAdapter.config.adapter.checkSelectedDate(day);
                    }
                    fullMonthDayHolder.bind(monthIndex, position, day, isToday, isSelected, isPopupDate, AppHolder.getHolidayModeProviderInstance().getHolidayMode(day));
                }
                if (view != null) {
                    // Only newly created views are inserted; a reused child already sits at
                    // childIndex.
                    if (view != childAt) {
                        LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        }
                        addViewInLayout(view, childIndex, layoutParams, true);
                    }
                    final View cellView = view;
                    // The listener keeps day and calendar from this fill. Select fires only when
                    // the tapped day differs from that selected date, while click fires on every
                    // tap.
                    OnClickListener clickListener = new OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            AppHolder.getDateHelperInstance();
                            if (!CalendarUtils.isSameDay(day, calendar) && CalendarMonthView.this.onItemSelectListener != null) {
                                CalendarMonthView.this.onItemSelectListener.onItemSelect(day);
                            }
                            if (CalendarMonthView.this.onItemClickListener != null) {
                                CalendarMonthView.this.onItemClickListener.onItemClick(cellView, day);
                            }
                        }
                    };
                    view.setOnClickListener(clickListener);
                }
                // Equal to position + 1, moving on to the next entry.
                position = childIndex;
            }
        }
    }

    /**
     * Clamps to the range 0 to 1, so 1.4 becomes 1.0 and -0.2 becomes 0.0; it has no effect before
     * fillDays has created the label.
     */
    public final void setMonthIndexAlpha(float f) {
        if (f > 1.0f) {
            f = 1.0f;
        } else if (f < 0.0f) {
            f = 0.0f;
        }
        if (this.monthText != null) {
            this.monthText.setAlpha(f);
        }
    }

    public final void showMonthTitle() {
        // The overlay is built once and appended as the last child; onMeasure and onLayout size it
        // to the whole view.
        if (this.monthLayer == null) {
            this.monthLayer = new TextView(getContext());
            this.monthLayer.setId(CalendarResources.id.calendar_tv_month_layer);
            AppHolder.getHelperInstance();
            this.monthLayer.setBackgroundColor(AppHolder.getHelperInstance().getColor2(CalendarResources.color.calendar_base_color_mask));
            this.monthLayer.setGravity(Gravity.CENTER);
            this.monthLayer.setIncludeFontPadding(false);
            this.monthLayer.setTypeface(Typeface.DEFAULT_BOLD);
            AppHolder.getHelperInstance();
            this.monthLayer.setTextColor(AppHolder.getHelperInstance().getColor2(CalendarResources.color.ui_common_level1_base_color));
            // The size is in pixels, matching the pixel offset read from the dimension.
            this.monthLayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) AppHolder.requireApplication().getResources().getDimensionPixelOffset(CalendarResources.dimen.dp20));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addViewInLayout(this.monthLayer, -1, layoutParams);
        }
        TextView textView = this.monthLayer;
        AppHolder.getDateHelperInstance();
        // monthCalendar must be set before this call; its time is formatted as year and month for
        // the overlay text.
        long timeInMillis = this.monthCalendar.getTimeInMillis();
        textView.setText(CalendarDateUtils.formatYearMonth(AppHolder.Companion.getApplication(), timeInMillis));
        this.monthLayer.setVisibility(View.VISIBLE);
    }
}
