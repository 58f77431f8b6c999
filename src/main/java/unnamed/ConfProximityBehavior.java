/*
 * Controls the proximity sensor during a conference. attachSession decides once whether proximity
 * is disabled for this conference and registers for audio device changes, camera changes of the
 * local member and the conference ending. activate records the wish to use the sensor.
 * updateProximity runs on activation, audio route changes and camera changes, and starts or stops
 * the controller from the current route and camera state. onEnd stops the sensor and removes the
 * device and member listeners.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
import com.alibaba.android.mozisdk.audio.AudioDeviceListener;
import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

public class ConfProximityBehavior extends BaseComponent implements AudioDeviceListener, ConfMember.StateChangeListener {
    /**
     * Fixed at attach time. When true, updateProximity does nothing at all, so the sensor keeps
     * whatever state it had.
     */
    private boolean disableProximity;
    private ProximitySensorController proximityController = new ProximitySensorController();
    /**
     * Set by activate. The sensor never starts while this is false.
     */
    public boolean proximityWanted;

    public static ConfProximityBehavior forSession(IConfSession a) {
        return getComponent(a, ConfProximityBehavior.class);
    }

    @Override
    public final void attachSession(IConfSession a) {
        super.attachSession(a);
        // Disabled by the conference mode, or in video and video-call conferences when the
        // open_proximity_in_conf switch is off (it defaults to on).
        this.disableProximity = ConfModeUtils.isProximityDisabled(a) || ((ConfUtils.isVideoConf(this.session) || ConfUtils.isVideoCallConf(this.session)) && !GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "open_proximity_in_conf", true));
        AudioDeviceManager.instance.get().addListener(this);
        ProximitySensorController controller = this.proximityController;
        controller.sensorHub = SensorHub.getInstance().getProximityHub();
        // The sensor hub is used only when the v2 optimization switch is off, which is its
        // default.
        if (!GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "proximity_sensor_opt_v2", false)) {
            controller.useSensorHub = true;
        }
        if (a != null) {
            a.addConfStateListener(new IConfSession.ConfStateListener() {
                @Override
                public final void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
                    // Any transition into Ended triggers cleanup, whatever the previous state was.
                    if (newState == IConfSession.ConfState.Ended) {
                        ConfProximityBehavior.this.onEnd();
                    }
                }
            });
            ConfMember self = a.getSelf();
            if (self != null) {
                self.addStateChangeListener(this);
            }
        }
    }

    public final void activate() {
        this.proximityWanted = true;
        updateProximity();
    }

    @Override
    public final void onEnd() {
        this.proximityController.stop();
        AudioDeviceManager.instance.get().removeListener(this);
        if (this.session != null) {
            ConfMember self = this.session.getSelf();
            if (self != null) {
                self.removeStateChangeListener(this);
            }
        }
    }

    @Override
    public void onAudioDeviceAvailable(AbstractAudioDevice abstractAudioDevice) {
    }

    @Override
    public void onAudioDeviceChange(AbstractAudioDevice abstractAudioDevice) {
        updateProximity();
    }

    @Override
    public void onAudioDeviceUnavailable(AbstractAudioDevice abstractAudioDevice) {
    }

    @Override
    public void onStateChange(ConfMember.StateChangeEvent stateChangeEvent) {
        // Only camera changes of the local member matter; events for other members or other state
        // types are ignored.
        if (!(this.session == null || stateChangeEvent == null || stateChangeEvent.member == null || this.session.getSelf() != stateChangeEvent.member || stateChangeEvent.type != ConfMember.StateType.Camera)) {
            updateProximity();
        }
    }

    public final void updateProximity() {
        if (this.proximityController != null && !this.disableProximity) {
            // The sensor is used only with the earpiece and, in video conferences, only without camera unless allowed
            if (this.proximityWanted && !ConfModeUtils.isProximityDisabled(this.session) && AudioDeviceManager.instance.get().getAudioType() == AudioType.Receiver
                    && (ConferenceFeatureFlags.isOffscreenWithoutCameraCloseEnabled()
                    || !ConfUtils.isVideoCallConf(this.session) && !ConfUtils.isVideoConf(this.session)
                    || this.session != null && !this.session.isCameraOpen())) {
                this.proximityController.start();
                return;
            }
            // Every other case stops the sensor, for example after a switch from the earpiece to
            // the speaker.
            this.proximityController.stop();
        }
    }
}
