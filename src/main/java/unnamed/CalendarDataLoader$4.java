package unnamed;

/** On the loader's thread: the calendar's latest-schedule listeners load their events again. */
public final class CalendarDataLoader$4 implements Runnable {
    final CalendarDataLoader loader;

    public CalendarDataLoader$4(CalendarDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        CalendarSyncManager.getInstance().syncEvents();
    }
}
