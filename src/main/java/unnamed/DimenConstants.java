package unnamed;

import android.content.res.Resources;

/** Sizes of the meeting screen's small decorations, in pixels of the device. */
public final class DimenConstants {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /** The gap between video tiles. */
    public static final int SMALL_SPACING = Math.round(2 * DENSITY);

    /** The inner padding and corner radius of a member tag. */
    public static final int PADDING = Math.round(4 * DENSITY);

    public static final int STROKE_WIDTH = Math.max(1, Math.round(0.5f * DENSITY));

    private DimenConstants() {
    }
}
