package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Which calls the app holds now, so an incoming one can be declined while busy, and how many
 * meetings hold the audio focus.
 */
public final class CallStateManager {

    private static final CallStateManager INSTANCE = new CallStateManager();

    private final AtomicInteger audioFocusRecords = new AtomicInteger();

    private CallStateManager() {
    }

    public static CallStateManager getInstance() {
        return INSTANCE;
    }

    /** A meeting runs (joined, not just ringing). */
    public boolean isConfRunning() {
        IConfSession session = ConfEngine.getInstance().getCurrentSession();
        return session != null && session.getState() == IConfSession.ConfState.Running;
    }

    /** A one-to-one VoIP call of the call module; that module is not in this build. */
    public boolean isVoipRunning() {
        return false;
    }

    /** A projection to a room screen of the projection module runs. */
    public boolean isOnlineProjectionRunning() {
        IConfSession session = ConfEngine.getInstance().getCurrentSession();
        return session != null && session.getConfInfo() != null
                && "online_projection".equals(session.getConfInfo().bizType)
                && session.getState() == IConfSession.ConfState.Running;
    }

    public void addAudioFocusRecord() {
        audioFocusRecords.incrementAndGet();
    }

    public void removeAudioFocusRecord() {
        if (audioFocusRecords.decrementAndGet() < 0) {
            audioFocusRecords.set(0);
        }
    }

    public int getAudioFocusRecords() {
        return audioFocusRecords.get();
    }
}
