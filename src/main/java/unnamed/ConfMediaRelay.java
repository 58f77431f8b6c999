package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The media relay of a relay-scene meeting: attached to the meeting's session before its call, it
 * stays with it until the meeting ends. The RTC stand-in carries no media, so nothing is relayed.
 */
public final class ConfMediaRelay implements IConfSession.ConfStateListener {

    IConfSession session;

    public void attach(IConfSession session) {
        if (session == null || this.session != null) {
            return;
        }
        this.session = session;
        session.addConfStateListener(this);
    }

    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        if (newState == IConfSession.ConfState.Ended && session != null) {
            session.removeConfStateListener(this);
            session = null;
        }
    }
}
