/*
 * Creates a MonthViewState and fills its sizes, colours and labels in one pass from the context's
 * resources, so each call yields a fresh state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/** Builds the month view's state from the app's calendar colours, texts and sizes. */
public final class ViewStateFactory {
    private ViewStateFactory() {
    }

    public static MonthViewState create(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        MonthViewState state = new MonthViewState();
        // Dimensions come back as whole pixels through getDimensionPixelSize, converted from the
        // resource's density-scaled value.
        state.weekDayBarHeight = res.getDimensionPixelSize(R.dimen.calendar_full_month_weekday_bar_height);
        state.popupMargin = res.getDimensionPixelSize(R.dimen.dp20);
        state.arrowOffset = res.getDimensionPixelSize(R.dimen.calendar_full_month_arrow_offset);
        // Several fields share one resource. The today day background and the selected cell
        // background both use the cell-selected colour. The normal day, today cell and normal cell
        // backgrounds all use the same foreground colour.
        state.selectedDayBgColor = res.getColor(R.color.ui_common_blue1_color);
        state.todayDayBgColor = res.getColor(R.color.calendar_full_month_cell_selected_color);
        state.normalDayBgColor = res.getColor(R.color.ui_common_fg_z1_color);
        state.selectedCellBgColor = res.getColor(R.color.calendar_full_month_cell_selected_color);
        state.todayCellBgColor = res.getColor(R.color.ui_common_fg_z1_color);
        state.normalCellBgColor = res.getColor(R.color.ui_common_fg_z1_color);
        state.workText = res.getString(R.string.calendar_holiday_work);
        state.workTextColor = res.getColor(R.color.ui_common_level1_base_color);
        state.restText = res.getString(R.string.calendar_holiday_rest);
        state.restTextColor = res.getColor(R.color.ui_common_blue1_color);
        state.closeIconText = res.getString(R.string.calendar_full_month_close);
        state.addLabel = res.getString(R.string.calendar_full_month_add);
        // The add icon text is a literal, unlike the other texts, which are read from string
        // resources.
        state.addIconText = "+";
        state.addTextColor = res.getColor(R.color.ui_common_blue1_color);
        state.emptyTipsText = res.getString(R.string.calendar_full_month_empty_today);
        state.dateSuffix = res.getString(R.string.calendar_full_month_empty_suffix);
        return state;
    }
}
