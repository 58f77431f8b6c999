package com.alibaba.android.dingtalk.live.util;

import android.content.pm.ActivityInfo;
import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Follows the device's tilt and tells its listener the screen orientation it calls for (one of
 * ActivityInfo's SCREEN_ORIENTATION_ values), once each time that orientation changes.
 */
public final class ScreenRotateHelper {

    /** Told the orientation the device is now held in. */
    public interface OrientationListener {
        void onOrientationChange(int orientation);
    }

    private final OrientationEventListener sensor;
    OrientationListener listener;
    int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public ScreenRotateHelper(Context context) {
        sensor = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                int orientation = toScreenOrientation(degrees);
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && orientation != lastOrientation) {
                    lastOrientation = orientation;
                    if (listener != null) {
                        listener.onOrientationChange(orientation);
                    }
                }
            }
        };
    }

    /** The orientation for a tilt in degrees: within 30 degrees of upright or a side; else none (flat or between). */
    static int toScreenOrientation(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        if (degrees >= 330 || degrees <= 30) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (degrees >= 60 && degrees <= 120) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        if (degrees >= 240 && degrees <= 300) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** Whether the system's auto-rotate setting is on. */
    public static boolean isGravityEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void enable() {
        if (sensor.canDetectOrientation()) {
            sensor.enable();
        }
    }

    public void disable() {
        sensor.disable();
    }

    /** Stops following the device and lets go of the listener. */
    public void release() {
        sensor.disable();
        listener = null;
    }
}
