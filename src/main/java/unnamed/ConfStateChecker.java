package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** Checks on the current session and launch data before a meeting page opens. */
public final class ConfStateChecker {

    private ConfStateChecker() {
    }

    /** A session between creating and its end keeps the user busy; an ended or missing one does not. */
    public static boolean isBusy(IConfSession session) {
        if (session == null) {
            return false;
        }
        IConfSession.ConfState state = session.getState();
        return state != null && state != IConfSession.ConfState.Init && state != IConfSession.ConfState.Ended;
    }

    /** extInfo names the classroom scene (the launch goes to the classroom module). */
    public static boolean isValidExtInfo(String extInfo) {
        return ClassroomUtils.isClassroom(extInfo);
    }
}
