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
    public int weekStartDay = java.util.Calendar.SUNDAY;
    public String weekStartDayDescription = "";
    public MonthEventsBase<?> adapter;

    public void updateWeekStartDayDescription(String description) {
        weekStartDayDescription = description;
    }
}
