/*
 * Converts fixed dp sizes to pixels once, when the class loads, using the app context's display
 * density.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;

/** Sizes (px) of the buttons of a live room. */
public final class LiveDimens {
    public static final int SWITCH_PADDING = dp(8);
    public static final int LINK_MIC_SIZE = dp(40);
    public static final int CLOSE_PADDING = dp(8);
    public static final int CLOSE_SIZE = dp(40);

    private LiveDimens() {
    }

    static int dp(float dp) {
        // The result is rounded, not truncated. At density 2.625, dp(40) gives 105 and dp(8) gives
        // 21.
        return Math.round(dp * Doraemon.getContext().getResources().getDisplayMetrics().density);
    }
}
