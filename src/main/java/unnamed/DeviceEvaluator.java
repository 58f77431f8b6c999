/*
 * Averages the runtime levels of a list of device trackers into one performance level,
 * re-evaluated every 30 seconds on a dedicated HandlerThread. State listeners registered in
 * attach2 and start create that thread lazily: Joining starts evaluation at once when the session
 * config allows it, and Running starts it after 30 seconds. When a run finds a new level, it
 * stores it and hands it to the StateLevelListeners. onDestroy quits the thread.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceEvaluatorService;
import com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceTracker;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE)
public class DeviceEvaluator extends BaseService implements DeviceEvaluatorService, Runnable {

    /**
     * Copy-on-write, so the notification loop can iterate while listeners are added or removed
     * from other threads.
     */
    final List<StateLevelListener> stateLevelListeners = new CopyOnWriteArrayList<StateLevelListener>();
    /**
     * Filled by the one-argument constructor or by attach2; run divides by its size, and with no
     * trackers the float division yields NaN, which Math.round turns into level 0.
     */
    private final List<DeviceTracker> trackers = new ArrayList<>();
    /**
     * Starts at 0, so the first run notifies listeners whenever the averaged level is nonzero.
     */
    private int performanceLevel;
    private HandlerThread handlerThread;
    private IConfSession session;
    private Handler handler;
    private volatile boolean destroyed;

    public DeviceEvaluator() {
    }

    public DeviceEvaluator(IConfSession session) {
        this.session = session;
        // Below Android O a CPU tracker joins the memory and fd trackers, so the average there
        // covers three trackers instead of two.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            trackers.add(new DeviceCpuTracker());
        }
        trackers.add(new DeviceMemoryTracker());
        trackers.add(new DeviceFdTracker());
    }

    @Override
    public final void attach2(Context applicationContext, IConfSession confSession) {
        super.attach2(applicationContext, confSession);
        this.session = confSession;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            trackers.add(new DeviceCpuTracker());
        }
        trackers.add(new DeviceMemoryTracker());
        trackers.add(new DeviceFdTracker());

        // Both this listener and the one added in start check handlerThread for null, so whichever
        // reacts first creates the single evaluation thread and later state changes leave it
        // running.
        this.session.addConfStateListener(new IConfSession.ConfStateListener() {
            @Override
            public void onStateChange(IConfSession.ConfState beforeState, IConfSession.ConfState afterState) {
                if (destroyed) {
                    return;
                }
                // Joining starts evaluation with no delay only when the session config enables
                // START_PERFORMANCE_EVALUATOR_AFTER_JOIN; otherwise nothing starts until Running.
                if (afterState == IConfSession.ConfState.Joining && session.getSessionConfig().getProperty(SessionConfig.GrayKey.START_PERFORMANCE_EVALUATOR_AFTER_JOIN)) {
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread("mcs_device_performance_tracker");
                        handlerThread.start();
                        handler = new Handler(handlerThread.getLooper());
                        handler.postDelayed(DeviceEvaluator.this, 0);
                    }
                } else if (afterState == IConfSession.ConfState.Running) {
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread("mcs_device_performance_tracker");
                        handlerThread.start();
                        handler = new Handler(handlerThread.getLooper());
                        handler.postDelayed(DeviceEvaluator.this, 30 * 1000);
                    }
                }
            }
        });
    }

    @Override
    public final void start() {
        super.start();
        // Clearing the flag before registering lets the new listener start a thread again after an
        // earlier onDestroy.
        destroyed = false;
        session.addConfStateListener(new IConfSession.ConfStateListener() {
            @Override
            public void onStateChange(IConfSession.ConfState beforeState, IConfSession.ConfState afterState) {
                if (destroyed) {
                    return;
                }
                if (afterState == IConfSession.ConfState.Joining && session.getSessionConfig().getProperty(SessionConfig.GrayKey.START_PERFORMANCE_EVALUATOR_AFTER_JOIN)) {
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread("mcs_device_performance_tracker");
                        handlerThread.start();
                        handler = new Handler(handlerThread.getLooper());
                        handler.postDelayed(DeviceEvaluator.this, 0);
                    }
                } else if (afterState == IConfSession.ConfState.Running) {
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread("mcs_device_performance_tracker");
                        handlerThread.start();
                        handler = new Handler(handlerThread.getLooper());
                        handler.postDelayed(DeviceEvaluator.this, 30 * 1000);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerThread != null) {
            // quit discards pending messages, so the scheduled run and its 30-second repost stop
            // with the looper.
            handlerThread.quit();
        }
        // The destroyed flag keeps later Joining or Running states from creating a new thread
        // until start() runs again.
        destroyed = true;
        handlerThread = null;
        stateLevelListeners.clear();
    }

    @Override
    public void addStateLevelStateListener(StateLevelListener listener) {
        if (!stateLevelListeners.contains(listener)) {
            stateLevelListeners.add(listener);
        }
    }

    @Override
    public void removeStateLevelListener(StateLevelListener listener) {
        stateLevelListeners.remove(listener);
    }

    @Override
    public int getCurrentPerformanceLevel() {
        return performanceLevel;
    }

    @Override
    public void run() {
        int sum = 0;
        for (DeviceTracker tracker : trackers) {
            sum += tracker.getRuntimeLevel();
        }
        // Rounds the mean half up: tracker levels 3, 4 and 4 sum to 11, and 11 / 3 = 3.67 rounds
        // to 4.
        final int level = Math.round((float) sum / trackers.size());
        if (level != performanceLevel) {
            DDLog.d("DeviceEvaluator", "DeviceTracker, device performance level change: " + level + ", before: " + performanceLevel);
            performanceLevel = level;
            if (!stateLevelListeners.isEmpty()) {
                // Listeners are reached through ThreadUtils.post rather than inline, and receive
                // the captured level rather than the field.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        for (StateLevelListener listener : stateLevelListeners) {
                            listener.onPerformanceLevelChange(level);
                        }
                    }
                });
            }
        }

        // Reschedules itself every 30 seconds on the same handler, so evaluation repeats until the
        // thread quits.
        if (handler != null) {
            handler.postDelayed(this, 30 * 1000);
        }
    }
}
