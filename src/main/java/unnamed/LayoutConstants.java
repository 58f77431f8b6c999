package unnamed;

/** Sizes shared by the circle's full-screen pages. */
public final class LayoutConstants {

    /** The height of the top bar over a full-screen feed (48dp). */
    public static final int topBarHeight = ActivityUtils.dp2px(ResourceUtils.context, 48.0f);

    private LayoutConstants() {
    }
}
