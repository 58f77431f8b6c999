/*
 * Base type for conference behaviors: it holds the session and a terminated flag, and offers empty
 * state-change and release hooks for subclasses to override. getSession and getConfSession return
 * the same field.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

public class ConfBehavior {

    private IConfSession session;

    public final IConfSession getSession() {
        return session;
    }

    public void setSession(IConfSession session) {
        this.session = session;
    }

    public boolean terminated;

    public void terminate() {
        this.terminated = true;
    }

    public final boolean isTerminated() {
        return terminated;
    }

    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
    }

    public void release() {

    }

    /** The session, under the name some behaviors read it by. */
    public final IConfSession getConfSession() {
        return session;
    }
}
