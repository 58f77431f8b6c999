/*
 * Runs a callback the first time a conference session reaches the Running state, then unregisters
 * itself; the constructor only stores the session and callback, so registering the listener is up
 * to the caller.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

public final class ConfStateOneShotListener implements IConfSession.ConfStateListener {
    Runnable callback;
    IConfSession session;

    @Override // com.alibaba.android.mozisdk.conf.IConfSession.ConfStateListener
    public final void onStateChange(IConfSession.ConfState confState, IConfSession.ConfState newState) {
        if (newState == IConfSession.ConfState.Running) {
            if (this.callback != null) {
                this.callback.run();
            }
            detach();
        }
    }

    public ConfStateOneShotListener(IConfSession iConfSession, Runnable runnable) {
        this.session = iConfSession;
        this.callback = runnable;
    }

    /**
     * Can also cancel the listener before Running is reached; clearing both references turns any
     * later state change into a no-op, so the callback runs at most once.
     */
    public final void detach() {
        if (this.session != null) {
            this.session.removeConfStateListener(this);
        }
        this.session = null;
        this.callback = null;
    }
}
