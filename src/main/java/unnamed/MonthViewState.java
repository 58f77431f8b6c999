/*
 * Holds plain mutable fields that the month pager, cells and popup read and write directly.
 * Nothing here computes or checks them, so unset int fields stay 0 and unset boxed Integer fields
 * stay null.
 */
package unnamed;

/** The measured sizes and settings of the full-month view, shared by its pager, cells and popup. */
public class MonthViewState {
    public int width;
    public int height;
    public int contentHeight;
    public int cellWidth;
    public int cellHeight;
    public int weekDayBarHeight;
    public int popupWidth;
    public int popupHeight;
    public int popupMargin;
    public boolean monthShowTodayText;
    /**
     * Defaults to Calendar.SUNDAY. Its description starts empty and is set separately.
     */
    public int weekStartDay = java.util.Calendar.SUNDAY;
    public String weekStartDayDescription = "";
    public MonthEventsBase<?> adapter;
    public int arrowOffset;
    public boolean useCustomDayText;
    public String customDayText;
    public Integer dayTextColor;
    public Integer lunarTextColor;
    public int selectedDayBgColor;
    public int todayDayBgColor;
    public int normalDayBgColor;
    public int selectedCellBgColor;
    public int todayCellBgColor;
    public int normalCellBgColor;
    public String workText;
    public int workTextColor;
    public String restText;
    public int restTextColor;
    public String closeIconText;
    public String addLabel;
    public String addIconText;
    public int addTextColor;
    public Integer createBackgroundRes;
    public Integer emptyImageRes;
    public String emptyTipsText;
    public String dateSuffix;

    /**
     * Only replaces the text and leaves weekStartDay unchanged, so a caller changing the start day
     * updates both.
     */
    public void updateWeekStartDayDescription(String description) {
        weekStartDayDescription = description;
    }
}
