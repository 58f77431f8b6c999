/*
 * Forwards P2P online signaling pushes from the process-wide ConfPushEventDispatcher into the
 * session's P2pSession. The handler is added to the dispatcher in attach2 and in start, and
 * removed in onDestroy. onPushEvent acts only on events of type 1002: it converts their signaling
 * model with P2pSignalingConverter and then calls handleSignaling.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.mozisdk.mozi.session.p2p.P2pSession;

@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE)
public class P2pOnlinePushService extends BaseService implements ConfPushEventDispatcher.ConfPushEventHandler {

    private P2pSession p2pSession;

    public P2pOnlinePushService() {
    }

    public P2pOnlinePushService(P2pSession p2pSession) {
        this.p2pSession = p2pSession;
    }

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        // Only a P2pSession is accepted; any other session goes to ConfAssert and leaves
        // p2pSession unchanged, so after the no-argument constructor every later event is ignored.
        if (session instanceof P2pSession) {
            this.p2pSession = (P2pSession) session;
        } else {
            ConfAssert.check(false, "P2pOnlineSignalPushService confSession is not P2pSession");
        }
        ConfPushEventDispatcher.getInstance().addPushEventHandler(this);
    }

    @Override
    public final void start() {
        super.start();
        ConfPushEventDispatcher.getInstance().addPushEventHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfPushEventDispatcher.getInstance().removePushEventHandler(this);
    }

    @Override
    public void onPushEvent(ConfPushEvent confPushEvent) {
        if (confPushEvent == null || p2pSession == null) {
            return;
        }
        int eventType = confPushEvent.eventType;
        switch (eventType) {
            // p2p online signal push
            case 1002:
                // A null result from CastUtils.cast ends handling instead of being passed on.
                ConfPushEvent.P2pOnlineSignalPushEvent event = CastUtils.cast(confPushEvent, ConfPushEvent.P2pOnlineSignalPushEvent.class);
                if (event == null) {
                    return;
                }
                p2pSession.handleSignaling(P2pSignalingConverter.toP2pSignaling(event.signalingMode));
                break;
            default:
                break;
        }
    }
}
