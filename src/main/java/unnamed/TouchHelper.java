package unnamed;

/** Counts the taps on the anchor's picture (double taps are told apart by time). */
public final class TouchHelper {
    private long lastClick;
    private int clicks;

    public void handleClick() {
        long now = System.currentTimeMillis();
        clicks = now - lastClick < 300L ? clicks + 1 : 1;
        lastClick = now;
    }
}
