package com.alibaba.android.dingtalk.live.ui.gesture;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.live.util.ScreenRotateHelper;

import unnamed.LiveGrayUtils;
import unnamed.R;

/**
 * Whether the live room turns with the device (the gravity rotation switch); and, for a player
 * page, its screen lock: the page's lock button locks and unlocks, telling the page, and the
 * device's tilt reaches the page while it is resumed.
 */
public final class ScreenRotationController {

    /** Told when the screen is locked or unlocked. */
    public interface ScreenLockStateChangeListener {
        void onScreenLockStateChanged(boolean locked);
    }

    public final ScreenRotateHelper rotateHelper;
    public ScreenLockStateChangeListener lockStateListener;
    public boolean locked;
    private boolean resumed;
    private boolean rotateEnabled;

    public ScreenRotationController(Activity activity) {
        rotateHelper = new ScreenRotateHelper(activity);
        View lockButton = activity.findViewById(R.id.tv_lock_screen);
        if (lockButton != null) {
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locked = !locked;
                    if (!locked && resumed && !rotateEnabled) {
                        rotateHelper.enable();
                        rotateEnabled = true;
                    }
                    if (lockStateListener != null) {
                        lockStateListener.onScreenLockStateChanged(locked);
                    }
                }
            });
        }
    }

    public static boolean isRotationEnabled() {
        return LiveGrayUtils.isGravityScreenRotationEnabled();
    }

    public void setOrientationListener(ScreenRotateHelper.OrientationListener listener) {
        rotateHelper.setOrientationListener(listener);
    }

    /** While locked the screen keeps its orientation. */
    public void resume() {
        resumed = true;
        if (!locked) {
            rotateHelper.enable();
            rotateEnabled = true;
        }
    }

    public void pause() {
        resumed = false;
        rotateEnabled = false;
        rotateHelper.disable();
    }
}
