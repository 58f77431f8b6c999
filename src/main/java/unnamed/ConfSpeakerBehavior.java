/*
 * Moves audio from the earpiece to the speaker while a conference is incoming, when the ring
 * optimization flag is on, and resets the route once the session leaves Incoming. setSession
 * registers for state changes and applies the switch immediately if the session is already
 * incoming. release adds a local-extension listener that shows a volume boost notice when
 * intelligibility is enabled. terminate removes both listeners and drops the session.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.framework.extension.ValueExtension;

public final class ConfSpeakerBehavior extends ConfBehavior implements IConfSession.ConfStateListener,
        ValueExtension.ValueChangeListener {
    private IConfSession session;
    /**
     * Records that this behavior changed the route, so only its own change is undone.
     */
    private boolean switchedToSpeaker = false;

    @Override
    public final void setSession(IConfSession a) {
        super.setSession(a);
        this.session = a;
        this.session.addConfStateListener(this);
        if (this.session.getState() == IConfSession.ConfState.Incoming){
            this.applySpeakerIfIncoming();
        }
    }

    @Override
    public final void release() {
        super.release();
        // Uses the stored session, so this depends on setSession having run and terminate not yet
        // clearing it.
        this.session.getLocalExtension().addValueChangeListener(this);
    }

    @Override
    public final void terminate() {
        super.terminate();
        if (this.session != null) {
            this.session.removeConfStateListener(this);
            this.session.getLocalExtension().removeValueChangeListener(this);
            this.session = null;
        }
    }

    @Override
    public final void onStateChange(IConfSession.ConfState conf2, IConfSession.ConfState conf3) {
        if (conf3 == IConfSession.ConfState.Incoming) {
            this.applySpeakerIfIncoming();
        } else if (conf2 == IConfSession.ConfState.Incoming && this.switchedToSpeaker) {
            AudioDeviceManager.instance.get().resetAudioType();
            this.switchedToSpeaker = false;
        }
    }

    private void applySpeakerIfIncoming() {
        if (ConferenceFeatureFlags.isConfIncomingRingOptEnabled() && AudioDeviceManager.instance.get().getAudioType() == AudioType.Receiver) {
            AudioDeviceManager.instance.get().setAudioType(AudioType.Speaker);
            this.switchedToSpeaker = true;
        }
    }

    @Override
    public final void onValueChange(String key, String oldValue, String newValue) {
        // Fills 200% into the notice string, and only when the new value enables intelligibility.
        if ("key_volume_intelligibility".equals(key) && "volume_intelligibility_enable".equals(newValue)) {
            NotifyManager.getInstance().commonStringNotify(NotifyManager.getContext().getString(
                    R.string.dt_mozi_volume_was_intensify_android, new Object[]{"200%"}));
        }
    }
}
