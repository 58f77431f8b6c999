/*
 * Shows a popup with the details of one selected calendar day. It can hold a weather header, the
 * day's event list or an empty-state panel, and an "add" footer. The constructor inflates the
 * content, applies labels and resources from `MonthViewState`, wires the click handlers and fixes
 * the size; a width of 0 or less falls back to the screen width. `show()` records the anchors and
 * date, points an arrow at the anchor, fills the header and the list or empty view, then clamps x
 * to the screen and places the popup above or below the anchor. The create button and the footer
 * both pass `selectedDate` to `settings.adapter.checkCalendar` and dismiss; the header reports a
 * weather record and dismisses. `adapter` must be assigned before `show()` is given a non-empty
 * event list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.calendarui.widget.base.WeatherRecordFrom;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

import java.util.Calendar;
import java.util.List;

public final class FullMonthDetailPopupWindow extends DDPopupWindow {
    public final String title;
    public final MonthViewState settings;
    /**
     * The fixed popup height; it is also the offset used to place the popup entirely above its
     * anchor.
     */
    private final int contentHeight;
    public final Activity activity;
    private final View contentView;
    public ListView eventList;
    public FullMonthDetailAdapter adapter;
    private View arrowUp;
    private View arrowDown;
    private View emptyView;
    private TextView createText;
    private TextView emptyTips;

    /**
     * Set on each `show()`; the click handlers read it when they fire, so they act on the date of
     * the latest `show()`.
     */
    private Calendar selectedDate;
    private View headerView;
    private TextView headerDayText;
    private TextView headerLunarText;
    private ImageView headerWeatherIcon;
    private TextView headerTemperatureText;
    private View footerView;
    /**
     * `anchor` positions the arrow and the vertical placement, while `anchorView` supplies the
     * popup's left edge and the midpoint for the upper/lower test.
     */
    private View anchor;
    private View anchorView;

    public FullMonthDetailPopupWindow(Activity activity, int width, int height, String title,
                                      MonthViewState settings) {
        this.activity = activity;
        this.contentHeight = height;
        this.title = title;
        this.settings = settings;

        // With no parent passed, the root's layout params from the XML are not applied; the popup
        // window then sizes the content itself through `setWidth` and `setHeight`.
        this.contentView = LayoutInflater.from(activity)
                .inflate(R.layout.calendar_popup_full_month_calendar_detail, null);
        setContentView(contentView);
        this.arrowUp = contentView.findViewById(R.id.iv_arrow_up);
        this.arrowDown = contentView.findViewById(R.id.iv_arrow_down);
        View bgView = contentView.findViewById(R.id.rl_bg);

        emptyView = contentView.findViewById(R.id.rl_empty);
        ImageView emptyImage = (ImageView) contentView.findViewById(R.id.iv_empty_guide_gif);
        createText = (TextView) contentView.findViewById(R.id.tv_empty_create);
        emptyTips = (TextView) contentView.findViewById(R.id.tv_empty_tips);

        eventList = (ListView) contentView.findViewById(R.id.lv_events);
        // A `ViewStub` can be inflated only once, so the header is inflated here a single time and
        // only shown or hidden in `show()`.
        headerView = ((ViewStub) contentView.findViewById(R.id.vs_header)).inflate();
        headerDayText = (TextView) headerView.findViewById(R.id.tv_day);
        headerLunarText = (TextView) headerView.findViewById(R.id.tv_lunar_day);
        headerWeatherIcon = (ImageView) headerView.findViewById(R.id.iv_weather);
        headerTemperatureText = (TextView) headerView.findViewById(R.id.tv_weather_temperature);

        this.createText.setText(this.settings.addLabel);

        if (this.settings.createBackgroundRes != null) {
            this.createText.setBackgroundResource(this.settings.createBackgroundRes);
        }
        if (this.settings.emptyImageRes != null) {
            emptyImage.setImageResource(this.settings.emptyImageRes);
        }

        footerView = LayoutInflater.from(activity)
                .inflate(R.layout.calendar_item_full_month_event_footer, eventList, false);

        TextView addTextView = (TextView) footerView.findViewById(R.id.tv_add);
        TextView addIconTextView = (TextView) footerView.findViewById(R.id.ift_add);
        addTextView.setText(this.settings.addLabel);
        addIconTextView.setText(this.settings.addIconText);

        addTextView.setTextColor(this.settings.addTextColor);
        addIconTextView.setTextColor(this.settings.addTextColor);

        // The footer becomes the list's last row, so the "add" entry scrolls with the events.
        eventList.addFooterView(footerView);

        Resources resources = activity.getResources();

        BackgroundUtils.setShadowBackground(bgView,
                resources.getColor(R.color.ui_common_fg_z1_color),
                resources.getDimensionPixelSize(
                        R.dimen.calendar_full_month_calendar_popup_bg_shape_radius),
                resources.getColor(
                        R.color.calendar_full_month_calendar_detail_shadow_color),
                resources.getDimensionPixelSize(
                        R.dimen.calendar_full_month_calendar_popup_bg_shadow_radius),
                resources.getDimensionPixelSize(
                        R.dimen.calendar_full_month_calendar_popup_bg_shadow_blur_radius));

        // The create button works like the footer: it hands the current date to the adapter when
        // one is set, and dismisses either way.
        createText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FullMonthDetailPopupWindow.this.settings.adapter != null) {
                    MonthViewState settings = FullMonthDetailPopupWindow.this.settings;
                    settings.adapter.checkCalendar(selectedDate);
                }
                AppHolder.getTrackerInstance();
                dismiss();
            }
        });

        // Tapping the weather header reports the record as coming from the month detail, then
        // closes the popup.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHolder.getWeatherProviderInstance().hasWeatherRecord(selectedDate,
                    WeatherRecordFrom.FROM_MONTH_DETAIL);
                dismiss();
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FullMonthDetailPopupWindow.this.settings.adapter != null) {
                    MonthViewState settings = FullMonthDetailPopupWindow.this.settings;
                    settings.adapter.checkCalendar(selectedDate);
                }
                AppHolder.getTrackerInstance();
                dismiss();
            }
        });

        // A width of 0 or less means "use the full screen width"; the height is always
        // `contentHeight`.
        if (width <= 0) {
            width = ScreenUtils.getScreenWidth(activity);
        }
        setWidth(width);
        setHeight(this.contentHeight);
    }

    public final void show(View anchorView, View anchor, Calendar selectedDate,
                           List<MonthEventChip> events) {
        // Without an anchor the popup cannot be placed, so nothing is stored and nothing is shown.
        if (anchor == null) {
            return;
        }
        this.anchorView = anchorView;
        this.anchor = anchor;
        this.selectedDate = selectedDate;

        // The arrow points at the horizontal centre of the anchor, shifted left by `arrowOffset`.
        // For example, an anchor at x 300 and 100 wide with an offset of 20 gives 330.
        int arrowX = ViewPositionUtils.getLocationX(this.anchor) + this.anchor.getWidth() / 2 - settings.arrowOffset;
        // When the anchor is in the lower half the popup opens above it, so the arrow at the
        // bottom points down; otherwise the top arrow points up.
        if (isAnchorInLowerHalf()) {
            this.arrowUp.setVisibility(View.INVISIBLE);
            this.arrowDown.setVisibility(View.VISIBLE);
            this.arrowDown.setTranslationX(arrowX);
        } else {
            this.arrowUp.setVisibility(View.VISIBLE);
            this.arrowDown.setVisibility(View.INVISIBLE);
            this.arrowUp.setTranslationX(arrowX);
        }

        long timeInMillis = selectedDate.getTimeInMillis();
        if (!AppHolder.getWeatherProviderInstance().isWeatherEnabled()) {
            this.headerView.setVisibility(View.GONE);
        } else {
            // With no weather for the day, the icon and temperature are also reset, so stale
            // values from an earlier day do not remain inside the hidden header.
            if (!AppHolder.getWeatherProviderInstance().hasWeatherOn(timeInMillis)) {
                this.headerView.setVisibility(View.GONE);
                this.headerWeatherIcon.setVisibility(View.GONE);
                this.headerTemperatureText.setText("");
            } else {
                this.headerView.setVisibility(View.VISIBLE);
                AppHolder.getDateHelperInstance();
                // Today's day number and lunar text use the blue colour; other days use the
                // level-1 and level-2 base colours.
                boolean isToday = AppHolder.getDateHelperInstance().isToday(this.selectedDate);

                if (this.selectedDate != null) {
                    this.headerDayText.setText(String.valueOf(this.selectedDate.get(Calendar.DAY_OF_MONTH)));
                    AppHolder.getHelperInstance();
                    this.headerDayText.setTextColor(ResourceUtils
                            .getColor(isToday ? R.color.ui_common_blue1_color : R.color.ui_common_level1_base_color));
                }

                if (this.selectedDate != null) {
                    this.headerLunarText.setText(AppHolder.getCalendarTextProviderInstance().getDateText(this.selectedDate));
                    AppHolder.getHelperInstance();
                    this.headerLunarText.setTextColor(ResourceUtils
                            .getColor(isToday ? R.color.ui_common_blue1_color : R.color.ui_common_level2_base_color));
                }

                this.headerWeatherIcon.setVisibility(View.VISIBLE);
                int iconSize = this.activity.getResources().getDimensionPixelSize(R.dimen.dp20);
                AppHolder.getWeatherProviderInstance().loadWeatherIcon(timeInMillis, headerWeatherIcon);
                AppHolder.getWeatherProviderInstance();
            }
        }

        // An empty or null event list shows the empty panel. Today gets the fixed tip text,
        // another date gets its formatted date followed by `dateSuffix`, and a null date leaves
        // the tip text unchanged.
        if (events == null || events.isEmpty()) {
            AppHolder.getDateHelperInstance();
            boolean isToday = AppHolder.getDateHelperInstance().isToday(this.selectedDate);
            if (isToday) {
                emptyTips.setText(settings.emptyTipsText);
            } else {
                if (this.selectedDate != null) {
                    AppHolder.getDateHelperInstance();
                    AppHolder.getHelperInstance();
                    String dateText = CalendarDateUtils.format(
                            (Context) AppHolder.Companion.getApplication(), this.selectedDate.getTimeInMillis());
                    emptyTips.setText(dateText + settings.dateSuffix);
                }
            }

            emptyView.setVisibility(View.VISIBLE);
            eventList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            eventList.setVisibility(View.VISIBLE);
            // The adapter's items are replaced wholesale and then reloaded, so no events from a
            // previous `show()` remain.
            FullMonthDetailAdapter adapter = this.adapter;
            adapter.items.clear();
            adapter.items.addAll(events);
            adapter.notifyDataSetChanged();
        }

        // The popup starts at `anchorView`'s left edge and is pulled left when it would overflow
        // the screen. For example, x 600 and width 500 on a 1080 screen gives 1100, which is more
        // than 1080, so x becomes 580. A popup wider than the screen is pinned to 0.
        int popupX = ViewPositionUtils.getLocationX(this.anchorView);
        int popupWidth = getWidth();
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        if (popupX + popupWidth > screenWidth) {
            popupX = screenWidth - popupWidth;
            if (popupX < 0) {
                popupX = 0;
            }
        }
        int popupY = isAnchorInLowerHalf() ? getLowerHalfY() : getUpperHalfY();
        AppHolder.getTrackerInstance().log("FullMonthCalendarDetailPopupWindow show, y:", String.valueOf(popupY));
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, popupX, popupY);
    }

    private boolean isAnchorInLowerHalf() {
        // The anchor counts as lower when its top lies below `anchorView`'s vertical middle minus
        // 5 dp. For example, with `anchorView` at y 100 and 800 tall, the line is at 495 minus 5
        // dp.
        return ViewPositionUtils.getLocationY(this.anchor)
                > ViewPositionUtils.getLocationY(this.anchorView) + this.anchorView.getHeight() / 2
                - ScreenUtils.dpToPx(activity, 5.0F);
    }

    private int getUpperHalfY() {
        // Placed below the anchor, the popup's top edge sits on the anchor's bottom edge.
        return ViewPositionUtils.getLocationY(this.anchor) + this.anchor.getHeight();
    }

    private int getLowerHalfY() {
        // Placed above the anchor, the popup's bottom edge sits on the anchor's top edge, because
        // the popup's height is `contentHeight`.
        return ViewPositionUtils.getLocationY(this.anchor) - contentHeight;
    }
}
