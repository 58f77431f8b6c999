package unnamed;

import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector;

/**
 * Sizes (px) of the running page's bars and offsets, and the large-screen slot of the one-to-one
 * small window.
 */
public final class ViewDimens {

    /** The slot of LargeScreenNodeSelector that the peer's small window shows. */
    public static final LargeScreenNodeSelector.Screen P2P_SMALL_SCREEN = LargeScreenNodeSelector.Screen.Screen2;

    public static int titleBarHeight = DpUtils.dpToPx(null, 48);
    public static int shareBarHeight = DpUtils.dpToPx(null, 40);
    public static int compactTopOffset = DpUtils.dpToPx(null, 8);
    public static int pausedBottomOffset = DpUtils.dpToPx(null, 56);

    private ViewDimens() {
    }
}
