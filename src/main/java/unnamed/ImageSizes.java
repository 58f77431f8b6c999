package unnamed;

/** The sizes pictures are fetched in, in pixels. */
public final class ImageSizes {
    public static final int AVATAR_SIZE = 120;

    private ImageSizes() {
    }
}
