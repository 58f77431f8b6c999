/*
 * Passes the phone's call state on to app listeners. register wraps each listener in a system
 * PhoneStateListener and keeps the pair in a static map. unregister takes the pair out and stops
 * the system listener. Both methods are synchronized on the class, so the map is only touched
 * under that lock.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the meeting about the phone's own calls (ringing, off hook, idle), so it can give way.
 */
public final class CallStateObserver {

    public interface Listener {
        /** One of TelephonyManager's CALL_STATE_* values. */
        void onCallStateChanged(int state);
    }

    /**
     * Keyed by the app listener, so registering the same listener twice is ignored and unregister
     * can find its system wrapper.
     */
    private static final Map<Listener, PhoneStateListener> REGISTERED = new HashMap<>();

    private CallStateObserver() {
    }

    public static synchronized void register(Context context, final Listener listener) {
        TelephonyManager telephony = telephony(context);
        if (telephony == null || listener == null || REGISTERED.containsKey(listener)) {
            return;
        }
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                listener.onCallStateChanged(state);
            }
        };
        try {
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            // Stored only after listen succeeds, so a listener refused for lack of permission is
            // not kept and can be registered again later.
            REGISTERED.put(listener, phoneStateListener);
        } catch (SecurityException e) {
            // Newer systems tell call states only with the phone-state permission.
            Logger.log("CallStateObserver", "no call state: " + e.getMessage());
        }
    }

    public static synchronized void unregister(Context context, Listener listener) {
        // The entry is removed first, so a null context still drops it but cannot stop the system
        // listener; an unknown listener does nothing.
        PhoneStateListener phoneStateListener = REGISTERED.remove(listener);
        TelephonyManager telephony = telephony(context);
        if (phoneStateListener != null && telephony != null) {
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
