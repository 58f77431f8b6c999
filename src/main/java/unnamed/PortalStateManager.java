package unnamed;

import android.content.Context;

import com.alibaba.android.portal.PortalFloatView;

/**
 * Holds the task island's floating view while the island is on.
 */
public final class PortalStateManager {

    private static final PortalStateManager INSTANCE = new PortalStateManager();
    private PortalFloatView floatView;

    public static PortalStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized PortalFloatView getFloatView(Context context) {
        if (floatView == null) {
            floatView = new PortalFloatView(context.getApplicationContext());
        }
        return floatView;
    }

    /** Takes the ball and the list off the screen and drops the view. */
    public synchronized void release() {
        if (floatView != null) {
            floatView.detachFloatList();
            floatView.detachFloatBall();
            floatView = null;
        }
    }
}
