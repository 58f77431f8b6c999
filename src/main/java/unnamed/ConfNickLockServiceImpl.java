/*
 * Reads, requests and applies the nickname lock state of one conference session, kept in the
 * session's ConfInfo. updateNickLockStatus sends a room command and tells the session-wide
 * listener, but does not change the stored state. onLockStatusChange writes the new state and, on
 * a real change, tells the listeners registered here rather than the session's change listeners.
 * Listeners are added and removed through the register methods, and the session must be set
 * through the constructor or attach2 first.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ConfNickLockService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRoomCommandModel;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.WHEN_USE)
public class ConfNickLockServiceImpl extends BaseService implements ConfNickLockService {

    /**
     * The Constant TAG.
     */
    private static final String TAG = "ConfLockServiceImpl";

    /**
     * A copy-on-write list, so a listener may register or unregister while onLockStatusChange is
     * iterating without a ConcurrentModificationException; that loop runs on a snapshot.
     */
    private final List<NickLockStatusChangeListener> nickLockListeners = new CopyOnWriteArrayList<NickLockStatusChangeListener>();

    private IConfSession confSession;

    public ConfNickLockServiceImpl() {
    }

    public ConfNickLockServiceImpl(IConfSession confSession) {
        this.confSession = confSession;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        confSession = session;
    }

    @Override
    public ConfInfo.NickLockStatus getNickLockStatus() {
        if (confSession.getConfInfo() == null) {
            return null;
        }
        return confSession.getConfInfo().nickLockStatus;
    }



    @Override
    public void registerNickLockStatusChange(NickLockStatusChangeListener listener) {
        // Duplicates are checked with equals, so the same listener is called at most once per
        // change.
        if (!nickLockListeners.contains(listener)) {
            nickLockListeners.add(listener);
        }
    }

    @Override
    public void unRegisterNickLockStatusChange(NickLockStatusChangeListener listener) {
        // Removing a listener that was never registered does nothing.
        nickLockListeners.remove(listener);
    }


    @Override
    public void updateNickLockStatus(ConfInfo.NickLockStatus newStatus, final DDCallback callback) {
        if (null == newStatus) {
            CallbackUtils2.callbackError(callback, ErrorInfo2.create("newStatus is null"));
            return;
        }

        DDLog.d(TAG, StringUtils.concat("updateNickLockStatus: ", newStatus.toString()));
        IConfRpcService rpc = confSession.getConfRpcService();
        if (null == rpc) {
            CallbackUtils2.callbackError(callback, ErrorInfo2.create("no app service"));
        } else {
            // The session-wide listener is told before the RPC is sent, whatever its outcome; the
            // stored nickLockStatus is not changed here.
            ConfSessionListener.getInstance().onNickLockStatusUpdate(confSession, ConfInfo.NickLockStatus.LOCK == newStatus);
            MoziRoomCommandModel request = new MoziRoomCommandModel();
            request.conferenceId = confSession.getConfId();
            // Command code 5 locks nicknames; any status other than LOCK sends 6.
            request.commandType = (ConfInfo.NickLockStatus.LOCK == newStatus) ? 5 : 6;
            rpc.commandRoom(request, new RequestCallback() {
                @Override
                public void onException(String code, String reason, Throwable exception) {
                    ErrorInfo2 errorInfo = ErrorInfo2.create(code, reason);
                    DDLog.error(TAG, StringUtils.concat("updateNickLockStatus failed: ", ErrorInfo2.describe(errorInfo)));
                    CallbackUtils2.callbackError(callback, errorInfo);
                }

                @Override
                public void onLoadSuccess(Object resultModel) {
                    DDLog.d(TAG, "updateNickLockStatus success");
                    CallbackUtils2.callbackSuccess(callback, (Object) null);
                }
            });
        }
    }

    @Override
    public void onLockStatusChange(ConfInfo.NickLockStatus newStatus) {
        if (null == newStatus) {
            DDLog.error(TAG, "onLockStatusChange: newStatus is null");
            return;
        } else {
            DDLog.d(TAG, StringUtils.concat("onLockStatusChange: ", newStatus.toString()));
        }

        if (confSession.getConfInfo() == null) {
            return;
        }

        ConfInfo.NickLockStatus oldStatus = confSession.getConfInfo().nickLockStatus;
        // Stored even when unchanged; notification below depends on a real change, and a first
        // update from null counts as one.
        confSession.getConfInfo().nickLockStatus = newStatus;

        if (newStatus != oldStatus) {
            // Unlike the room lock, listeners here receive only the new status, not the old one.
            for (NickLockStatusChangeListener l : nickLockListeners) {
                if (l != null) {
                    l.onNickLockStatusChange(newStatus);
                }
            }
        }
    }
}
