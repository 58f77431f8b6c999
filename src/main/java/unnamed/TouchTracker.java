package unnamed;

/**
 * Counts the drags of the task island's ball.
 */
public final class TouchTracker {

    private TouchTracker() {
    }

    public static void reportTouch() {
        SpmTracker.getInstance().commitCountEvent("dingtalk_app", "portal_ball_touch", 1.0);
    }
}
