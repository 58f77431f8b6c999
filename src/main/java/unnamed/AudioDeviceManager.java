/*
 * Keeps one process-wide manager, built lazily from the app context, that makes route objects on
 * demand for speaker, receiver and a wired headset and tracks the active one in currentDevice. A
 * switch builds the requested route and activates it; only in the success callback is the old
 * route deactivated, the new one recorded and both listener lists told. Until a switch succeeds,
 * the speaker route made at construction counts as current. The Holder object and its aliases all
 * lead back to getInstance.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
import com.alibaba.android.mozisdk.audio.AudioDeviceListener;
import com.alibaba.android.mozisdk.audio.ReceiverAudioDevice;
import com.alibaba.android.mozisdk.audio.SpeakerAudioDevice;
import com.alibaba.android.mozisdk.audio.WiredHeadsetDevice;
import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.ConfMember;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audio output route of calls: which routes exist (speaker, receiver, a wired headset when
 * one is plugged in), which one is active, switching between them, and telling listeners.
 * The speaker is the route a call starts on.
 */
public final class AudioDeviceManager {

    /** Hands out the one manager (the same object under several names). */
    public static final class Holder {
        Holder() {
        }

        public static AudioDeviceManager getInstance() {
            return AudioDeviceManager.getInstance();
        }

        public AudioDeviceManager get() {
            return AudioDeviceManager.getInstance();
        }
    }

    /**
     * All four fields point to the same Holder, so each name reaches the same manager.
     */
    public static final Holder Companion = new Holder();
    public static final Holder HOLDER = Companion;
    public static final Holder holder = Companion;
    public static final Holder instance = Companion;

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile AudioDeviceManager sInstance;

    /** A route as the pickers show it. */
    public static final class AudioDevice {
        public final AbstractAudioDevice device;

        AudioDevice(AbstractAudioDevice device) {
            this.device = device;
        }

        public AudioType getAudioType() {
            return device.getAudioType();
        }

        public String getName() {
            return device.getDeviceName();
        }

        public int getAudioMode() {
            return device.getAudioMode();
        }

        /**
         * Compares with the manager's current type, not with the wrapped device's own state, so a
         * route newly built by getAudioDevices still reads as active when its type matches.
         */
        public boolean isActive() {
            return getInstance().getCurrentAudioType() == device.getAudioType();
        }

        @Override
        public String toString() {
            return device.toString();
        }
    }

    /** Switch to a headset automatically when one is plugged in. */
    public boolean autoSwitchEnabled = true;
    /** The active route. */
    public volatile AbstractAudioDevice currentDevice;

    private final Context context;
    /** The detectors of the devices that come and go (a Bluetooth headset). */
    public final List<com.alibaba.android.mozisdk.audio.AbstractAudioDeviceDetector> detectors = new CopyOnWriteArrayList<>();
    private final List<AudioDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AudioDeviceChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    private AudioDeviceManager(Context context) {
        this.context = context;
        // Without a context there is no current route and no detector, and getCurrentAudioType
        // then reports Speaker.
        this.currentDevice = context == null ? null : new SpeakerAudioDevice(context);
        if (context != null) {
            detectors.add(new BluetoothDeviceDetector(context));
        }
    }

    public static AudioDeviceManager getInstance() {
        if (sInstance == null) {
            synchronized (AudioDeviceManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two managers.
                if (sInstance == null) {
                    // If the app context is still null at this point, the manager is built without
                    // routes, and newDevice then returns null for every type.
                    sInstance = new AudioDeviceManager(AppContextHolder.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- listeners

    public void addAudioDeviceListener(AudioDeviceListener listener) {
        // Duplicates are ignored, so a listener registered twice is told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAudioDeviceListener(AudioDeviceListener listener) {
        listeners.remove(listener);
    }

    public void addListener(AudioDeviceListener listener) {
        addAudioDeviceListener(listener);
    }

    public void removeListener(AudioDeviceListener listener) {
        removeAudioDeviceListener(listener);
    }

    // ---------------------------------------------------------------- routes

    private boolean wiredHeadsetConnected() {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        // Only output devices are scanned, and wired headsets, wired headphones and USB headsets
        // all count as the wired headset route.
        for (AudioDeviceInfo info : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int t = info.getType();
            if (t == AudioDeviceInfo.TYPE_WIRED_HEADSET || t == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || t == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null means the route is not available: an unknown type, a missing context, or a wired
     * headset that is not plugged in.
     */
    private AbstractAudioDevice newDevice(AudioType type) {
        if (context == null || type == null) {
            return null;
        }
        switch (type) {
            case Speaker:
                return new SpeakerAudioDevice(context);
            case Receiver:
                return new ReceiverAudioDevice(context);
            case WiredHeadset:
                return wiredHeadsetConnected() ? new WiredHeadsetDevice(context) : null;
            default:
                return null;
        }
    }

    /** The routes that can be used now. */
    public List<AudioDevice> getAudioDevices() {
        List<AudioDevice> devices = new ArrayList<>();
        // The fixed order is the order the picker lists the routes; with no headset plugged in,
        // the list has two entries.
        for (AudioType type : new AudioType[]{AudioType.Speaker, AudioType.Receiver, AudioType.WiredHeadset}) {
            AbstractAudioDevice device = newDevice(type);
            if (device != null) {
                devices.add(new AudioDevice(device));
            }
        }
        return devices;
    }

    public AudioType getCurrentAudioType() {
        AbstractAudioDevice device = currentDevice;
        return device == null ? AudioType.Speaker : device.getAudioType();
    }

    public AudioType getAudioType() {
        return getCurrentAudioType();
    }

    public AudioType getActiveType() {
        return getCurrentAudioType();
    }

    /** Switches to the route of the type; a route that is not available leaves things as they are. */
    public void switchAudioType(final AudioType type) {
        // Asking for the type already active does nothing, so listeners never hear of a change
        // that did not happen.
        if (type == null || type == getCurrentAudioType()) {
            return;
        }
        final AbstractAudioDevice next = newDevice(type);
        if (next == null) {
            Logger.log("AudioDeviceManager", "no route for " + type);
            return;
        }
        // The old route is captured before activation, so the callback deactivates that route even
        // if currentDevice changes in the meantime.
        final AbstractAudioDevice previous = currentDevice;
        next.activate(new AbstractAudioDevice.ActivateCallback() {
            @Override
            public void onActivateSuccess(AbstractAudioDevice device) {
                // The old route is deactivated only after the new one reports success, so a route
                // stays active throughout the switch.
                if (previous != null) {
                    previous.deactivate();
                }
                currentDevice = device;
                // Change listeners hear first, with both the old and the new route; then each
                // device listener gets the new device and its type, with Self as the cause.
                for (AudioDeviceChangeListener l : changeListeners) {
                    l.onAudioDeviceChanged(previous, device);
                }
                for (AudioDeviceListener l : listeners) {
                    l.onAudioDeviceChange(device);
                    l.onAudioTypeChange(device.getAudioType(), ConfMember.StateCause.Self);
                }
            }
        });
    }

    public void setAudioType(AudioType type) {
        switchAudioType(type);
    }

    /** Back to the route a call starts on: a plugged-in headset, else the speaker. */
    public void resetAudioType() {
        // With autoSwitchEnabled off, a plugged-in headset is ignored and the speaker is chosen;
        // if the chosen type is already active, nothing happens.
        switchAudioType(autoSwitchEnabled && wiredHeadsetConnected() ? AudioType.WiredHeadset : AudioType.Speaker);
    }

    public void addChangeListener(AudioDeviceChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeChangeListener(AudioDeviceChangeListener listener) {
        changeListeners.remove(listener);
    }
}
