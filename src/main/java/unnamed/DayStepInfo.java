package unnamed;

/** One day's steps, the day as "yyyy-MM-dd". */
public class DayStepInfo {
    public String date;
    public int steps;

    @Override
    public String toString() {
        return date + ":" + steps;
    }
}
