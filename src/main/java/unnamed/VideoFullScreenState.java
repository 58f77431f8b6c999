package unnamed;

/** Whether a page's video is showing full screen. */
public final class VideoFullScreenState {
    public static boolean isInFullScreenUI;

    private VideoFullScreenState() {
    }
}
