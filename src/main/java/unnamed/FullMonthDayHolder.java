/*
 * Builds and binds one day cell of a full-month calendar grid. The constructor inflates the cell,
 * caches its child views and wires the close button, which hides itself and dismisses the popup
 * window held by the shared popup manager. `bind()` stores the day's state and then refreshes
 * these parts from the shared `MonthViewState` settings: day number, weather icon, lunar and
 * holiday labels, up to three event chips with a "more" label, bottom divider, close button and
 * backgrounds. `bind()` calls `refreshEventCount()` first, so the row limit always matches the
 * current `settings.cellHeight` before events are laid out.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.calendarui.widget.base.HolidayModeEnum;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.calendarui.widget.base.WeatherRecordFrom;
import com.alibaba.android.calendarui.widget.monthview.FullMonthCalendarDetailPopupWindowManager;
import com.alibaba.android.calendarui.widget.monthview.RoundCornerTextView;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One holder is reused across `bind()` calls, and every state field below is overwritten on each
 * call, so each branch of `bind()` has to set its views explicitly instead of relying on what a
 * previous day left behind.
 */
public final class FullMonthDayHolder {
    final FullMonthCalendarDetailPopupWindowManager popupManager;
    public final View itemView;
    public boolean isToday;
    public boolean isSelected;
    public boolean isInRange;
    public Calendar date;
    public int dayOfMonth;
    /**
     * Rows that fit the whole cell height with no "more" label, as set by `refreshEventCount()`;
     * `bind()` compares the day's event count against it to decide whether the label is needed.
     */
    public int eventCount;
    public int position;
    public HolidayModeEnum holidayMode;
    private final MonthViewState settings;
    private final Activity activity;
    private ImageView weatherIcon;
    private TextView dayText;
    private TextView holidayText;

    private View dayBackground;
    private TextView lunarText;
    private RoundCornerTextView eventView1;
    private RoundCornerTextView eventView2;
    private RoundCornerTextView eventView3;
    private TextView moreText;
    private View bottomLine;
    private View closeLayout;
    private IconFontTextView closeIcon;

    public FullMonthDayHolder(Activity activity, ViewGroup parent,
                              final MonthViewState settings,
                              FullMonthCalendarDetailPopupWindowManager popupManager) {
        this.activity = activity;
        itemView = LayoutInflater.from(this.activity)
                .inflate(R.layout.calendar_item_full_month_day_pure_color_background, parent, false);
        // Tagging the root view with its holder lets code that only has the view get this holder
        // back through `getTag()`.
        itemView.setTag(this);
        this.settings = settings;
        this.popupManager = popupManager;

        weatherIcon = (ImageView) itemView.findViewById(R.id.iv_weather);
        dayBackground = itemView.findViewById(R.id.background);
        dayText = (TextView) itemView.findViewById(R.id.tv_day);
        lunarText = (TextView) itemView.findViewById(R.id.tv_lunar_day);
        holidayText = (TextView) itemView.findViewById(R.id.tv_holiday);
        eventView1 = (RoundCornerTextView) itemView.findViewById(R.id.tv_event_1);
        eventView2 = (RoundCornerTextView) itemView.findViewById(R.id.tv_event_2);
        eventView3 = (RoundCornerTextView) itemView.findViewById(R.id.tv_event_3);
        moreText = (TextView) itemView.findViewById(R.id.tv_more);
        bottomLine = itemView.findViewById(R.id.v_bottom_line);
        closeLayout = itemView.findViewById(R.id.ll_close);
        closeIcon = (IconFontTextView) itemView.findViewById(R.id.icon_close);

        closeIcon.setText(this.settings.closeIconText);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close area is hidden before the popup is closed; the window reference is
                // then cleared so later checks of `popupWindow` see no open window, and the null
                // check keeps a second click from dismissing again.
                setCloseVisible(false);
                FullMonthCalendarDetailPopupWindowManager manager = FullMonthDayHolder.this.popupManager;
                if (manager.popupWindow != null) {
                    manager.popupWindow.dismiss();
                    manager.popupWindow = null;
                }
            }
        });
    }

    public final void bind(int dayOfMonth, int position, Calendar date, boolean isToday,
                           boolean isSelected, boolean isInRange, HolidayModeEnum holidayMode) {
        this.dayOfMonth = dayOfMonth;
        this.position = position;
        this.date = date;
        this.isToday = isToday;
        this.isSelected = isSelected;
        this.isInRange = isInRange;
        this.holidayMode = holidayMode;
        // This must run before the event section below, which compares the day's event list size
        // against `eventCount`.
        this.refreshEventCount();
        if (date != null && dayText != null) {
            boolean inThisMonth = this.dayOfMonth == date.get(Calendar.MONTH);
            TextPaint paint = dayText.getPaint();
            // Today's number is drawn bold, and `customDayText` replaces it only when the flag is
            // on and the text is non-empty; otherwise, and on every other day, the numeric day of
            // month is shown.
            if (isToday) {
                paint.setFakeBoldText(true);
                if (settings.useCustomDayText
                        && !TextUtils.isEmpty(settings.customDayText)) {
                    dayText.setText(settings.customDayText);
                } else {
                    dayText.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
                }
            } else {
                paint.setFakeBoldText(false);
                dayText.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            }
            if (this.settings.dayTextColor != null) {
                this.dayText.setTextColor(this.settings.dayTextColor);
            }
            // The three flags map onto view states, so state-dependent colours or drawables can
            // react: selected stays selected, enabled means today, and activated carries the month
            // comparison above.
            dayText.setSelected(isSelected);
            dayText.setEnabled(isToday);
            dayText.setActivated(inThisMonth);

            // The priority is selected, then today, then normal, and the same order picks the fill
            // colour below.
            dayBackground.setBackgroundResource(isSelected
                            ? R.drawable.calendar_bg_calendar_item_selected : isToday
                            ? R.drawable.calendar_bg_calendar_item_today : R.drawable.calendar_bg_calendar_item_normal);
            Drawable bgDrawable = dayBackground.getBackground();
            // The colour is applied only when the resource yields a `GradientDrawable`; any other
            // drawable keeps the colour from its resource.
            if (bgDrawable instanceof GradientDrawable) {
                ((GradientDrawable) bgDrawable).setColor(isSelected
                        ? settings.selectedDayBgColor
                        : isToday ? settings.todayDayBgColor : settings.normalDayBgColor);
            }
        }

        // The icon is hidden when there is no date or activity, when weather is disabled, or when
        // the provider has no weather for that day. Only otherwise does it become visible, with a
        // click reported as coming from the month list.
        if (date != null && activity != null) {
            if (!AppHolder.getWeatherProviderInstance().isWeatherEnabled()) {
                weatherIcon.setVisibility(View.GONE);
            } else {
                if (!AppHolder.getWeatherProviderInstance().hasWeatherOn(date.getTimeInMillis())) {
                    weatherIcon.setVisibility(View.GONE);
                } else {
                    weatherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHolder.getWeatherProviderInstance().hasWeatherRecord(date,
                                WeatherRecordFrom.FROM_MONTH_LIST);
                        }
                    });
                    weatherIcon.setVisibility(View.VISIBLE);
                    weatherIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Resources resources = activity.getResources();
                    int iconSize = resources.getDimensionPixelOffset(R.dimen.dp16);
                    AppHolder.getWeatherProviderInstance().loadWeatherIcon(date.getTimeInMillis(), weatherIcon);

                }
            }
        } else {
            weatherIcon.setVisibility(View.GONE);
        }

        if (this.date != null && lunarText != null) {
            boolean inThisMonth = this.dayOfMonth == this.date.get(Calendar.MONTH);
            if (settings.lunarTextColor != null) {
                lunarText.setTextColor(settings.lunarTextColor);
            }
            lunarText.setText(AppHolder.getCalendarTextProviderInstance().getDateText(this.date));
            lunarText.setSelected(isSelected);
            lunarText.setEnabled(isToday);
            lunarText.setActivated(inThisMonth);
        }

        if (this.date != null && holidayText != null) {
            // Only `WORK` and `REST` show a label with its configured colour; any other mode,
            // including null, clears the text and leaves the colour as it was.
            if (this.holidayMode == HolidayModeEnum.WORK) {
                holidayText.setText(settings.workText);
                holidayText.setTextColor(settings.workTextColor);
            } else if (this.holidayMode == HolidayModeEnum.REST) {
                holidayText.setText(settings.restText);
                holidayText.setTextColor(settings.restTextColor);
            } else {
                holidayText.setText(null);
            }
        }

        if (settings.adapter != null && this.date != null) {
            // The date is cloned before its time fields are zeroed, so the caller's `Calendar` is
            // not changed; the chip cache is queried with midnight of that day.
            Calendar day = (Calendar) this.date.clone();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            List<MonthEventChip> events = settings.adapter.getMonthEventChipsCache()
                    .getChipsForDates(Collections.singletonList(day));
            // The events are sorted with the popup manager's comparator, so the first three after
            // sorting are the ones bound to the visible rows.
            Collections.sort(events, FullMonthCalendarDetailPopupWindowManager.TIME_COMPARATOR);
            int visibleEventsCount = this.eventCount;
            // On overflow the "more" label takes space, so the row limit is recomputed from the
            // cell height minus the label's measured height minus 6 dp. For example, a 95 dp cell
            // with a 14 dp label leaves 75 dp, which gives 2 rows, and 5 events then show "more"
            // with a count of 3.
            if (events.size() > this.eventCount) {
                moreText.setVisibility(View.VISIBLE);
                // Measuring with `UNSPECIFIED` gives the label's natural height before layout has
                // run, which the subtraction above needs.
                moreText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                visibleEventsCount = computeVisibleEventCount(
                        settings.cellHeight
                                - moreText.getMeasuredHeight()
                                - ScreenUtils.dpToPx(activity, 6.0F));
                AppHolder.getHelperInstance();
                int moreCount = events.size() - visibleEventsCount;
                moreText.setText(AppHolder.Companion.getApplication().getResources()
                        .getString(R.string.month_view_calendar_week_view_has_more_event_AT,
                                String.valueOf(moreCount)));
            } else {
                // `INVISIBLE` rather than `GONE` keeps the label's space reserved, so cells with
                // and without overflow keep the same layout.
                moreText.setVisibility(View.INVISIBLE);
            }
            // Rows within the limit start `INVISIBLE` and become visible only when `bindEventView`
            // gets an event for them; rows past the limit are `GONE`. With a limit of 3 and a
            // single event, rows 2 and 3 stay invisible but keep their space.
            eventView1.setVisibility(visibleEventsCount > 0 ? View.INVISIBLE : View.GONE);
            eventView2.setVisibility(visibleEventsCount >= 2 ? View.INVISIBLE : View.GONE);
            eventView3.setVisibility(visibleEventsCount >= 3 ? View.INVISIBLE : View.GONE);

            if (events.size() > 0 && visibleEventsCount > 0) {
                bindEventView(eventView1, events.get(0));
            }
            if (events.size() >= 2 && visibleEventsCount >= 2) {
                bindEventView(eventView2, events.get(1));
            }
            if (events.size() >= 3 && visibleEventsCount >= 3) {
                bindEventView(eventView3, events.get(2));
            }

        }

        // The divider shows only for positions 0 through 34; any negative position, or any
        // position of 35 or more, gets `INVISIBLE`.
        boolean visible = position >= 0 && position < 35;
        bottomLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        // The close button appears only on a cell that is both selected and in range.
        setCloseVisible(isSelected && isInRange);

        // The cell background uses the same selected, then today, then normal priority as the
        // day-number background, with a separate set of colours.
        itemView.setBackgroundResource(isSelected
                ? R.drawable.calendar_bg_month_view_item_selected : isToday
                ? R.drawable.calendar_bg_month_view_item_today
                : R.drawable.calendar_bg_month_view_item_normal);
        Drawable bgDrawable = itemView.getBackground();
        if (bgDrawable instanceof GradientDrawable) {
            ((GradientDrawable) bgDrawable).setColor(
                    isSelected ? settings.selectedCellBgColor
                            : isToday ? settings.todayCellBgColor : settings.normalCellBgColor);
        }
    }

    public final void refreshEventCount() {
        this.eventCount = computeVisibleEventCount(settings.cellHeight);
    }

    // Number of event rows that fit into the given cell height
    private int computeVisibleEventCount(int height) {
        // The thresholds map height to rows, and the result is never below 1. At 89 dp or more
        // there are 3 rows, from 73 dp up to 89 dp there are 2, and below that there is 1. For
        // example, 80 dp gives 2.
        if (height
                >= ScreenUtils.dpToPx(activity, 89.0F)) {
            return 3;
        } else if (height
                >= ScreenUtils.dpToPx(activity, 73.0F)) {
            return 2;
        } else {
            return 1;
        }
    }

    private void bindEventView(RoundCornerTextView view, MonthEventChip event) {
        // A missing activity or event hides the row completely instead of leaving it blank.
        if (activity == null || event == null) {
            view.setVisibility(View.GONE);
            return;
        }
        Resources resource = activity.getResources();
        view.setVisibility(View.VISIBLE);
        view.setText(event.event.getTitle());

        final CharSequence text = view.getText();
        // A title made only of `*` characters gets 1 dp of top padding, while any other non-empty
        // title gets none. Right and bottom padding are reset to 0 and left padding is kept. An
        // empty title leaves the padding untouched.
        if (!TextUtils.isEmpty(text)) {
            boolean onlyAsterisk = true;
            for (char ch : text.toString().toCharArray()) {
                if ('*' != ch) {
                    onlyAsterisk = false;
                    break;
                }
            }

            if (onlyAsterisk) {
                view.setPadding(view.getPaddingLeft(),
                    resource.getDimensionPixelSize(R.dimen.dp1), 0, 0);
            } else {
                view.setPadding(view.getPaddingLeft(), 0, 0, 0);
            }
        }

        if (view.getPaint() != null) {
            if (!event.event.isFinished()) {
                // The strike-through bit is cleared or set with AND-NOT and OR so that the paint's
                // other flags survive; finished events are drawn struck through.
                view.getPaint().setFlags(
                        view.getPaint().getFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG));
            } else {
                view.getPaint().setFlags(view.getPaint().getFlags() | (Paint.STRIKE_THRU_TEXT_FLAG));
            }
            event.event.updateState();
            view.setTextColor(Color.TRANSPARENT);
        }

        // The title and state are applied again after the paint changes, and `refresh()` then
        // redraws the chip with them.
        view.setText(event.event.getTitle());
        event.event.updateState();
        view.refresh();
    }


    public final void setCloseVisible(boolean visible) {
        // `GONE` removes the close area from layout when it is hidden, rather than only making it
        // invisible.
        this.closeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
