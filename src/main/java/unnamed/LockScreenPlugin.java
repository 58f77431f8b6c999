/*
 * Shows a lock toggle whose visibility and locked flag live in a LockScreenState passed to the
 * widget. On UI_VISIBILITY_CHANGE, a temporary lock shows the toggle for three seconds, using a
 * delayed hide posted to the main-thread handler; otherwise the toggle is visible exactly while
 * the screen is locked. A click flips the locked flag and publishes the new value as
 * UI_SCREEN_LOCK_CHANGED. onDestroy cancels any pending hide and removes the widget's layout.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.lockscreen.LockScreenWidget;

public class LockScreenPlugin extends BasePlugin implements LockScreenWidget.ICallback {

    private final LockScreenState lockState = new LockScreenState();
    private final ViewGroup container;
    private final RelativeLayout.LayoutParams layoutParams;


    /**
     * A single instance, so removeCallbacks can cancel whatever was posted earlier.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            lockState.setVisible(false);
        }
    };
    private LockScreenWidget widget;


    public LockScreenPlugin(ViewGroup container, RelativeLayout.LayoutParams layoutParams) {
        this.container = container;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onEvent(Event event, Object data) {
        if (event == Event.UI_VISIBILITY_CHANGE) {
            refreshLockState();
        }
    }

    private void refreshLockState() {
        // 临时锁 3秒
        if (getLiveRoomState().isTemporaryLock) {
            lockState.setVisible(true);
            // Removing before reposting restarts the window, so repeated events keep the toggle
            // visible until three seconds after the last one.
            MainThreadHandler.getInstance().removeCallbacks(hideRunnable);
            MainThreadHandler.getInstance().postDelayed(hideRunnable, 3 * 1000);
        } else {
            // 正常锁屏逻辑
            MainThreadHandler.getInstance().removeCallbacks(hideRunnable);
            lockState.setVisible(!getLiveRoomState().isScreenUnlocked);
        }
    }

    @Override
    public void onLockScreenClick() {
        boolean wasLocked = lockState.locked.value;
        TrackingHelper.track("Lock-Screen", "options", wasLocked ? "unlock" : "lock");
        // The published value is the same negated value that was just stored.
        lockState.setLocked(!wasLocked);
        publishEvent(Event.UI_SCREEN_LOCK_CHANGED, !wasLocked);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MainThreadHandler.getInstance().removeCallbacks(hideRunnable);
        // widget stays null if createWidget never ran.
        if (widget != null) {
            widget.parent.removeView(widget.layout);
        }
    }

    @Override
    public final void createWidget() {
        LiveRoomState state = getLiveRoomState();
        // The locked flag is seeded from the temporary-lock flag, not from isScreenUnlocked.
        lockState.setLocked(state.isTemporaryLock);
        refreshLockState();
        widget = new LockScreenWidget(container, layoutParams, lockState);
        widget.callback = this;
    }
}
