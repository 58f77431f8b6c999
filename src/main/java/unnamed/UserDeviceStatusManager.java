/*
 * Lazily created singleton that, when constructed, wires the device-status wrapper to its inputs:
 * the sync handler's received listener, network status changes, and local foreground and
 * background broadcasts. Through the Application's lifecycle callbacks it counts started
 * activities and sends those broadcasts itself. The wrapper's receiver therefore hears a
 * foreground move when the count leaves zero and a background move when it returns to zero.
 * Listener registration edits the wrapper's maps directly, and logout is posted to the wrapper's
 * main-thread handler.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager;
import com.dingtalk.deviceStatus.IAllUserDeviceStatusChangeListener;
import com.dingtalk.deviceStatus.IUserDeviceStatusChangeListener;
import com.dingtalk.deviceStatus.IUserDeviceStatusInfo;
import com.dingtalk.deviceStatus.sync.DeviceStatusSyncHandler;

import java.util.ArrayList;

/**
 * The app's entry to the online status of contacts' devices. It owns the one
 * {@link UserDeviceStatusWrapper}: hands it the pushed statuses, the network and LWP changes, and
 * the app's moves between foreground and background (broadcast locally as
 * "com.alibaba.android.rimet.foreground"/"background" when the first screen starts or the last
 * one stops).
 */
public final class UserDeviceStatusManager {

    static final String ACTION_FOREGROUND = "com.alibaba.android.rimet.foreground";
    static final String ACTION_BACKGROUND = "com.alibaba.android.rimet.background";

    private static volatile UserDeviceStatusManager instance;

    /**
     * Shared with the receivers built in the constructor; package-visible so the listener methods
     * here can reach its maps.
     */
    final UserDeviceStatusWrapper wrapper = new UserDeviceStatusWrapper();
    /**
     * Number of activities between start and stop, read and written only in the lifecycle
     * callbacks below.
     */
    private int startedActivities;

    private UserDeviceStatusManager(final Context context) {
        // The handler is set before anything can post to it, such as onLogout.
        wrapper.handler = new Handler(Looper.getMainLooper());
        // Assigning the field replaces any listener the sync handler held, so pushed statuses go
        // to this wrapper.
        DeviceStatusSyncHandler.getInstance().receivedListener = new DeviceStatusReceiver(wrapper);
        NetWorkStatusManager.getInstance().addListener(new NetworkStatusListener(wrapper));
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FOREGROUND);
        filter.addAction(ACTION_BACKGROUND);
        // The receiver is an inner object of the wrapper, so it acts on this wrapper's state.
        LocalBroadcastManager.getInstance(context).registerReceiver(wrapper.new ForegroundBackgroundReceiver(), filter);
        // Only an Application context can register lifecycle callbacks; with any other context
        // this class sends no foreground or background broadcast.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    // Post-increment: only the start that takes the count from 0 to 1 broadcasts.
                    // A second screen starting over the first sends nothing.
                    if (startedActivities++ == 0) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_FOREGROUND));
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // The guard keeps the count from going negative when a stop arrives without a
                    // counted start, e.g. for an activity started before registration.
                    if (startedActivities > 0 && --startedActivities == 0) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_BACKGROUND));
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static UserDeviceStatusManager getInstance() {
        if (instance == null) {
            synchronized (UserDeviceStatusManager.class) {
                if (instance == null) {
                    // Double-checked locking on the volatile field builds only one instance, from
                    // the context held by AppContextHolder.
                    instance = new UserDeviceStatusManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    /** The cached statuses of uid's devices at once; a change comes later to the listeners. */
    public IUserDeviceStatusInfo getUserDeviceStatus(long uid) {
        return wrapper.getUserDeviceStatus(uid);
    }

    public void addUserDeviceStatusChangeListener(long uid, IUserDeviceStatusChangeListener listener) {
        // Listeners are kept per uid under the wrapper's string key; the list is created on the
        // first add.
        String key = UserDeviceStatusWrapper.uidToKey(uid);
        ArrayList<IUserDeviceStatusChangeListener> listeners = wrapper.userListeners.get(key);
        if (listeners == null) {
            listeners = new ArrayList<>();
            wrapper.userListeners.put(key, listeners);
        }
        // A listener added twice for the same uid is kept only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserDeviceStatusChangeListener(long uid, IUserDeviceStatusChangeListener listener) {
        ArrayList<IUserDeviceStatusChangeListener> listeners = wrapper.userListeners.get(UserDeviceStatusWrapper.uidToKey(uid));
        if (listeners != null) {
            // Removing an unknown listener does nothing, and an emptied list stays in the map.
            listeners.remove(listener);
        }
    }

    public void addAllUserDeviceStatusChangeListener(IAllUserDeviceStatusChangeListener listener) {
        // Duplicates are ignored here, as they are for per-user listeners.
        if (!wrapper.allUserListeners.contains(listener)) {
            wrapper.allUserListeners.add(listener);
        }
    }

    public void removeAllUserDeviceStatusChangeListener(IAllUserDeviceStatusChangeListener listener) {
        wrapper.allUserListeners.remove(listener);
    }

    /** Signing out forgets every status and pending request. */
    public void onLogout() {
        // Runs on the main thread, after the work already queued there.
        wrapper.handler.post(new LogoutTask(wrapper));
    }
}
