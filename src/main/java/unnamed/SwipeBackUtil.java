package unnamed;

/** Whether mini-app pages close by swiping back, which picks the swipe-back host classes. */
public final class SwipeBackUtil {
    private SwipeBackUtil() {
    }

    public static boolean isSwipeBackEnabled() {
        return com.alibaba.lightapp.runtime.RuntimeUtil.getBooleanConfig("mini_app_swipe_back_enable", false);
    }
}
