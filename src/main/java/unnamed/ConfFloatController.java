/*
 * Keeps one process-wide floating window for the current conference session, built on a
 * TeleConfFloatSession. show() first tears down any existing window through hide(), then creates a
 * new session. It stops early if no session could be made or if the permission check (run only
 * when that feature flag is on) fails. It then stores the session and starts its views. The
 * floatSession field is the shared state: hide() and the dismiss callback clear it, and
 * isShowing() and getStickyState() read it.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleConfFloatSession;

public final class ConfFloatController extends FloatController {

    /**
     * Current window session; null means no window is up. Both show() and the dismiss callback
     * write it.
     */
    TeleConfFloatSession floatSession;
    private boolean fixCrashCheck;

    private ConfFloatController() {
        // Read once, from the "conf" config group with a default of false; it selects which
        // isShowing() rule applies for the life of the singleton.
        this.fixCrashCheck = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_float_window_check_crash_issue", false);
    }

    @Override
    public void show() {
        // Hiding first means a second show() never leaves the earlier window on screen, and the
        // field holds only the newest session.
        hide();
        final TeleConfFloatSession floatSession = TeleConfFloatSession.create(AppContextHolder.getInstance().getContext(),
                ConfEngine.InstanceHolder.getInstance().getConfSession());
        if (floatSession == null) {
            return;
        }

        // The permission check runs only when the flag is on. If the check fails, the old window
        // has already been hidden, so nothing is left showing.
        if (ConferenceFeatureFlags.isFloatWindowPermissionOptEnabled()
                && !FloatPermissionUtils.canShowFloatWindow(AppContextHolder.getInstance().getContext())) {
            return;
        }

        this.floatSession = floatSession;
        this.floatSession.dismissCallback = new TeleConfFloatSession.DismissCallback() {

            @Override
            public void onDismiss(TeleConfFloatSession session) {
                // Clears the field only if it still points at the session being dismissed, so a
                // late dismiss from a replaced session cannot null out a newer one.
                if (ConfFloatController.this.floatSession == session) {
                    ConfFloatController.this.floatSession = null;
                }
            }
        };

        TeleConfFloatSession session = this.floatSession;
        DDLog.d("TeleConfFloatSession", "[TeleConfFloatSession] showFloatView");
        // With no conference session there is nothing to listen to. The field stays set anyway, so
        // isShowing() can report true for a window that was never shown.
        if (session.confSession == null) {
            return;
        }
        // Registers the session itself as a state listener on the conference, so it receives
        // conference state changes while the window lives.
        session.confSession.addConfStateListener(session);
        session.contentView.show();
        if (session.floatView != null) {
            session.floatView.show();
            // The float view's own show step, locking of the view state and the "show_float_ever"
            // mark all happen only when a float view exists.
            if (MCSViewState.getInstance(session.confSession) != null) {
                MCSViewState.getInstance(session.confSession).setLocked(true);
            }
            if (session.confSession.getLocalExtension() != null) {
                session.confSession.getLocalExtension().put("show_float_ever", "1");
            }
        }
    }

    @Override
    public void hide() {
        TeleConfFloatSession session = floatSession;
        if (session != null) {
            // Asks the session to hide its window before dropping the reference.
            session.hideFloatView();
            floatSession = null;
        }
    }

    @Override
    public boolean isShowing() {
        if (fixCrashCheck) {
            // floatSession 不为空即表示会议小窗已开启
            return this.floatSession != null;
        }
        // Without the config value, showing also requires float permission, so a stored session
        // with permission revoked reports false.
        return this.floatSession != null && FloatPermissionUtils.hasFloatPermission(AppContextHolder.getInstance().getContext());
    }

    @Override
    public int getStickyState() {
        TeleConfFloatSession session = floatSession;
        if (session != null && session.floatView != null) {
            return session.floatView.getCurrentStickyState();
        }
        // Reports 0 when there is no session or no float view.
        return 0;
    }

    public final static class InstanceHolder {

        /**
         * Created eagerly when the holder class is first loaded, which is the only way to reach
         * the private constructor.
         */
        private final static ConfFloatController INSTANCE = new ConfFloatController();

        private InstanceHolder() {}

        public static ConfFloatController getInstance() {
            return INSTANCE;
        }
    }

}
