package unnamed;

/** The steps of the last seven days, one entry a day. */
public class WeekStepResult {
    public DayStepInfo[] days;
}
