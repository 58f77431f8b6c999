package unnamed;

/**
 * A recorded video: its file, duration in ms, size in pixels and the cover image's file.
 */
public class VideoRecordResult {

    public String path;
    public long duration;
    public int width;
    public int height;
    public String coverPath;
}
