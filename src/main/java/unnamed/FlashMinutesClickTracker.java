package unnamed;

/** Click statistics of the minutes pages. */
public final class FlashMinutesClickTracker {

    private FlashMinutesClickTracker() {
    }

    public static void trackClick(String name) {
        Logger.log("FlashMinutesClickTracker", name);
    }
}
