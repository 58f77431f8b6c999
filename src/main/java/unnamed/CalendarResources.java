/*
 * Copies selected R ids, layouts, colors, dimensions and strings into constants held in nested
 * classes named like R's own, so calendar code reaches them through one class.
 */
package unnamed;

/**
 * Resource ids the calendar month view uses, taken from R.
 */
public final class CalendarResources {

    /**
     * Only static constants live here, so the class is never created.
     */
    private CalendarResources() {
    }

    /**
     * Each value is assigned from the R entry of the same name, so renaming or removing a resource
     * breaks compilation here rather than where it is used.
     */
    public static final class id {
        public static final int tv_from = R.id.tv_from;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_time = R.id.tv_time;
        public static final int ll_location = R.id.ll_location;
        public static final int tv_location = R.id.tv_location;
        public static final int calendar_full_month_weekday_bar = R.id.calendar_full_month_weekday_bar;
        public static final int calendar_full_month_pager = R.id.calendar_full_month_pager;
        public static final int calendar_tv_month_id = R.id.calendar_tv_month_id;
        public static final int calendar_tv_month_layer = R.id.calendar_tv_month_layer;
    }

    /**
     * A layout id only; inflating it still needs a LayoutInflater and a parent.
     */
    public static final class layout {
        public static final int calendar_layout_month_view = R.layout.calendar_layout_month_view;
    }

    /**
     * Color resource ids, not color values; resolve them through a Context before painting.
     */
    public static final class color {
        public static final int ui_common_blue3_color = R.color.ui_common_blue3_color;
        public static final int calendar_base_color_mask = R.color.calendar_base_color_mask;
        public static final int ui_common_level1_base_color = R.color.ui_common_level1_base_color;
    }

    public static final class dimen {
        public static final int dp20 = R.dimen.dp20;
    }

    /**
     * Label ids only: the text comes from resolving them through a Context, in its locale.
     */
    public static final class string {
        public static final int calendar_today = R.string.calendar_today;
        public static final int calendar_tomorrow = R.string.calendar_tomorrow;
    }
}
