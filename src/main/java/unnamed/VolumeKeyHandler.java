package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The volume keys on the meeting page: while a call rings in, the first press silences the ring
 * (the ring stream is muted until the call stops ringing) and the key goes no further.
 */
public final class VolumeKeyHandler {

    private static final VolumeKeyHandler INSTANCE = new VolumeKeyHandler();

    private IConfSession silencedSession;

    private VolumeKeyHandler() {
    }

    public static VolumeKeyHandler getInstance() {
        return INSTANCE;
    }

    /** True when the key silenced a ringing call; reason is logged. */
    public boolean handleVolumeKey(String reason) {
        final IConfSession session = ConfEngine.getInstance().getCurrentSession();
        if (session == null || session.getState() != IConfSession.ConfState.Incoming || session == silencedSession) {
            return false;
        }
        final AudioManager audioManager = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        Logger.log("VolumeKeyHandler", "silence ring: " + reason);
        silencedSession = session;
        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
        session.addConfStateListener(new IConfSession.ConfStateListener() {
            @Override
            public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
                if (newState != IConfSession.ConfState.Incoming) {
                    session.removeConfStateListener(this);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
                }
            }
        });
        return true;
    }
}
