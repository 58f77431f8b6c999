package unnamed;

/** A schedule item shown as text instead of a countdown; empty text means the plain calendar title. */
public class ScheduleTextItem extends ScheduleItem {
    public String text;
}
