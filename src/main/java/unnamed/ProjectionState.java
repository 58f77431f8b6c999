package unnamed;

import android.content.Intent;

import com.alibaba.android.projection.data.FocusConstants;

/**
 * The running screen share to a projector as the rest of the app sees it: its status, whether it
 * goes through a conference (online) and the screen-capture grant it uses.
 */
public final class ProjectionState {
    private static final ProjectionState INSTANCE = new ProjectionState();

    public volatile FocusConstants.AppShareStatus status = FocusConstants.AppShareStatus.Idle;
    public volatile boolean isOnline;
    public volatile Intent captureIntent;

    private ProjectionState() {
    }

    public static ProjectionState getInstance() {
        return INSTANCE;
    }

    /** The projector took the share: it is running. */
    public void markAccepted() {
        status = FocusConstants.AppShareStatus.Running;
    }

    public void reset() {
        status = FocusConstants.AppShareStatus.Idle;
        isOnline = false;
        captureIntent = null;
    }
}
