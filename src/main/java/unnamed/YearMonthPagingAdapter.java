package unnamed;

/** A month event adapter that loads its events by the year and month the month view shows. */
public interface YearMonthPagingAdapter {
    void updateYearMonth(int year, int month);
}
