package unnamed;

import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector;

/** The large screen's main place, the one the large-screen page shows. */
public final class DefaultScreenHolder {

    private DefaultScreenHolder() {
    }

    public static LargeScreenNodeSelector.Screen getDefaultScreen() {
        return LargeScreenNodeSelector.Screen.Screen1;
    }
}
