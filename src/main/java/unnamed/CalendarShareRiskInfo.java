package unnamed;

import java.util.List;

/** A warning that the calendar is shared with people it may not be meant for: the message, its detail page and those people. */
public class CalendarShareRiskInfo {
    public String message;
    public String detailUrl;
    public List<Long> users;
}
