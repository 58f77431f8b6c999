package unnamed;

/** One day of the calendar card as the card shows it. */
public class CalendarDailyItem implements java.io.Serializable {
    public long itemDate;
    public int subType;
    public int subEventCount;
    public String subTitle;
    public String subColor;
    public int dayType;
}
