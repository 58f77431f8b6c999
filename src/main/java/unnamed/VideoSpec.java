package unnamed;

/**
 * Requested size and frame rate of a subscribed video stream.
 */
public class VideoSpec {
    public int width;
    public int height;
    public int frameRate;
    public int fps;

    /** Two specs are equal when both are null or all values match. */
    public static boolean isEqual(VideoSpec a, VideoSpec b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.width == b.width && a.height == b.height && a.frameRate == b.frameRate && a.fps == b.fps;
    }
}
