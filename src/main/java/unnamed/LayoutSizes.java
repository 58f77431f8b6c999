/*
 * Converts the replay screen's fixed dp sizes to pixels once, when the class initializes, using
 * the system display metrics. The values are static finals, so they stay fixed for the life of the
 * process.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

/** Fixed sizes of the replay screen's layout, in px for this device (given in dp). */
public final class LayoutSizes {

    private LayoutSizes() {
    }

    /**
     * Scales dp by the system density and rounds to the nearest pixel. For example, at density
     * 2.0, 160dp gives 320px and 12dp gives 24px.
     */
    private static int px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static final int barrageInputWidthDefault = px(160f);
    public static final int barrageWidthOffset = px(32f);
    public static final int fullscreenBarrageBottom = px(72f);
    public static final int landscapeBarrageBottom = px(64f);
    public static final int portraitBarrageBottom = px(96f);
    public static final int landscapeTopHeight = px(88f);
    public static final int landscapeBottomHeight = px(120f);
    public static final int portraitTopHeight = px(64f);
    public static final int portraitBottomHeight = px(96f);
    public static final int operateFrameTopOffset = px(8f);
    public static final int sideMarginSmall = px(12f);
}
