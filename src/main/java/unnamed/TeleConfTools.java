/*
 * Static helpers for conference screens. They find the foreground activity and the background
 * state through the lifecycle artifact, read the screen, lock and orientation state, hold one
 * process-wide wake lock, check the SIM, and send local incoming and ending broadcasts. The wake
 * lock is shared static state: acquire creates it only when none is stored and release clears it,
 * so a second acquire before a release is ignored. Where a context argument may be null, the
 * screen, lock, wake-lock and broadcast helpers fall back to the application context holder.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public class TeleConfTools {

    /**
     * Set by acquireCpuWakeLock and cleared by releaseCpuWakeLock; while it is non-null, further
     * acquires return early.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Cached lifecycle artifact used by isAppInBackground; it is looked up lazily and looked up
     * again on each call while still null.
     */
    private static LifecycleMonitor lifecycleMonitor;

    /**
     * Retrieve current foreground activity
     */
    public static Activity getForegroundActivity() {
        // Looked up on every call, unlike the cached monitor that isAppInBackground uses.
        LifecycleMonitor lifecycle = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycle == null) {
            return null;
        }
        return lifecycle.getForegroundTopActivity();
    }

    public static boolean isScreenOn(final Context context) {
        Context _context = context != null ? context : AppContextHolder.getInstance().getContext();
        PowerManager powerManager = (PowerManager) _context.getSystemService(Context.POWER_SERVICE);
        // Defaults to true, so a missing power service or a query that throws reports the screen
        // as on.
        boolean _isScreenOn = true;
        if (powerManager != null) {
            // Below API 20 the older isScreenOn query is used; from API 20 on, isInteractive is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                try {
                    _isScreenOn = powerManager.isScreenOn();
                } catch (Throwable e) {
                    Logger
                            .log("tele_conf", "TeleConfTools", "isScreenOn api exception: " + e.getMessage());
                }
            } else {
                try {
                    _isScreenOn = powerManager.isInteractive();
                } catch (Throwable e) {
                    Logger.log("tele_conf", "TeleConfTools", "isInteractive api exception: " + e.getMessage());
                }
            }
        }
        return _isScreenOn;
    }

    public static boolean isKeyguardLocked(final Context context) {
        Context _context = context != null ? context : AppContextHolder.getInstance().getContext();
        KeyguardManager keyguardManager = (KeyguardManager) _context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
        // With no keyguard service available, the device is treated as locked.
        return true;
    }

    public static boolean isLockedOrScreenOff() {
        // Passes null to both checks, so each one reads the application context; either a locked
        // keyguard or a screen that is off makes this true.
        return isKeyguardLocked(null) || !isScreenOn(null);
    }

    public static boolean isLandscape(final Context context) {

        Point screenSize = null;
        if (context != null) {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                final Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    screenSize = new Point();
                    display.getSize(screenSize);
                }
            }
        }

        // Landscape only when width exceeds height, e.g. 1920x1080 gives true. A null context, a
        // missing window manager or display, or a square size gives false.
        return screenSize != null && screenSize.x > screenSize.y;
    }

    public static void acquireCpuWakeLock(final Context context, final String appId) {
        // Logged before the early return, so repeated acquires still show up in the log.
        Logger3.log("TeleConfTools", "Acquiring cpu wake lock source=" + appId);

        Context _context = context != null ? context : AppContextHolder.getInstance().getContext();

        // Only the first acquire creates a lock. Later callers' appId is only logged, so a single
        // release from any caller frees the lock for all of them.
        if (wakeLock != null) {
            return;
        }

        try {
            PowerManager pm = (PowerManager) (_context.getSystemService(Context.POWER_SERVICE));
            // A screen-dim lock that also turns the screen on when acquired and keeps it lit
            // briefly after release, not only a CPU lock.
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                    "TeleConfTools");
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void releaseCpuWakeLock(final String appId) {
        Logger3.log("TeleConfTools", "Releasing cpu wake lock source=" + appId);

        try {
            if (wakeLock != null) {
                wakeLock.release();
                // Cleared only after release returns; if release throws, the field keeps the lock.
                wakeLock = null;
            }
        } catch (Exception e) {
            Logger3.log("TeleConfTools", "Releasing cpu wake lock error source=" + appId);
            e.printStackTrace();
        }
    }

    public static boolean hasSimCard(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only the ready state returns true. Absent, unknown and every other state fall
            // through to false, as does a caught security exception.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                return false;
            } else if (tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
                return false;
            } else if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void sendConfIncomingBroadcast(final Context context, final int callType) {
        Context _context = context != null ? context : AppContextHolder.getInstance().getContext();

        // Sent through the local broadcast manager, so only receivers registered in this process
        // get it; call_type carries the caller's value unchanged.
        final Intent intent = new Intent("com.alibaba.dingtalk.telebase.action.CONF_INCOMING");
        intent.putExtra("call_type", callType);
        LocalBroadcastManager.getInstance(_context).sendBroadcast(intent);
    }

    public static void sendConfEndingBroadcast(final Context context, final int callType) {
        Context _context = context != null ? context : AppContextHolder.getInstance().getContext();

        // Ending counterpart of the incoming broadcast, carrying the same call_type extra.
        final Intent intent = new Intent("com.alibaba.dingtalk.telebase.action.CONF_ENDING");
        intent.putExtra("call_type", callType);
        LocalBroadcastManager.getInstance(_context).sendBroadcast(intent);
    }

    public static boolean isAppInBackground() {
        if (lifecycleMonitor == null) {
            lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        }
        // Returns false when no lifecycle artifact is available.
        return lifecycleMonitor != null && lifecycleMonitor.isBackground();
    }

}
