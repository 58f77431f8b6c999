package unnamed;

/** The user's next schedule item, as the calendar entrance shows it: a countdown to it. */
public class ScheduleItem {
    /** Time left until the item starts, in milliseconds. */
    public long remainingMillis;
}
