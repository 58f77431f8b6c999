package unnamed;

/**
 * Resource ids the calendar month view uses, taken from R.
 */
public final class CalendarResources {

    private CalendarResources() {
    }

    public static final class id {
        public static final int tv_from = R.id.tv_from;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_time = R.id.tv_time;
        public static final int ll_location = R.id.ll_location;
        public static final int tv_location = R.id.tv_location;
    }
}
