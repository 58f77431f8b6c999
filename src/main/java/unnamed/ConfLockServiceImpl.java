/*
 * Reads, requests and applies the room lock state of one conference session. The state itself
 * lives in the session's ConfInfo. updateLockStatus only sends a room command and tells the
 * session-wide listener; the stored value changes only when onLockStatusChange is called with the
 * new status. That call then informs the session's own change listeners if the value really
 * changed. The session must be set through the constructor or attach2 before any other call.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ConfLockService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRoomCommandModel;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.doraemon.Doraemon;

@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.WHEN_USE)
public class ConfLockServiceImpl extends BaseService implements ConfLockService {

    /**
     * The Constant TAG.
     */
    private static final String TAG = "ConfLockServiceImpl";

    private IConfSession confSession;

    public ConfLockServiceImpl() {
    }

    public ConfLockServiceImpl(IConfSession confSession) {
        this.confSession = confSession;

        // In debug mode a null session throws at once; in other modes the null is kept.
        if (this.confSession == null && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new NullPointerException("confSession is null");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        confSession = session;

        if (confSession == null && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new NullPointerException("confSession is null");
        }
    }

    @Override
    public ConfInfo.LockStatus getLockStatus() {
        // Returns null while the session has no ConfInfo yet.
        if (confSession.getConfInfo() == null) {
            return null;
        }
        return confSession.getConfInfo().lockStatus;
    }

    @Override
    public void updateLockStatus(ConfInfo.LockStatus newStatus, final DDCallback callback) {
        if (null == newStatus) {
            CallbackUtils2.callbackError(callback, ErrorInfo2.create("newStatus is null"));
            return;
        }

        DDLog.d(TAG, StringUtils.concat("updateLockStatus: ", newStatus.toString()));
        IConfRpcService rpc = confSession.getConfRpcService();
        if (null == rpc) {
            CallbackUtils2.callbackError(callback, ErrorInfo2.create("no app service"));
        } else {
            // The session-wide listener hears about the requested state before the RPC is sent, so
            // it is told even if the command later fails; the stored lockStatus is not changed
            // here.
            ConfSessionListener.getInstance().onLockStatusUpdate(confSession, ConfInfo.LockStatus.LOCK == newStatus);
            MoziRoomCommandModel request = new MoziRoomCommandModel();
            request.conferenceId = confSession.getConfId();
            // Command code 1 locks; any status other than LOCK sends 2.
            request.commandType = (ConfInfo.LockStatus.LOCK == newStatus) ? 1 : 2;
            rpc.commandRoom(request, new RequestCallback() {
                @Override
                public void onException(String code, String reason, Throwable exception) {
                    ErrorInfo2 errorInfo = ErrorInfo2.create(code, reason);
                    DDLog.error(TAG, StringUtils.concat("updateLockStatus failed: ", ErrorInfo2.describe(errorInfo)));
                    CallbackUtils2.callbackError(callback, errorInfo);
                }

                @Override
                public void onLoadSuccess(Object resultModel) {
                    DDLog.d(TAG, "updateLockStatus success");
                    // Success carries no payload; the caller only learns that the command was
                    // accepted.
                    CallbackUtils2.callbackSuccess(callback, (Object) null);
                }
            });
        }
    }

    @Override
    public void onLockStatusChange(ConfInfo.LockStatus newStatus) {
        if (null == newStatus) {
            DDLog.error(TAG, "onLockStatusChange: newStatus is null");
            return;
        } else {
            DDLog.d(TAG, StringUtils.concat("onLockStatusChange: ", newStatus.toString()));
        }

        if (confSession.getConfInfo() == null) {
            return;
        }

        ConfInfo.LockStatus oldStatus = confSession.getConfInfo().lockStatus;
        // The new status is stored even when it equals the old one, but listeners are called only
        // on a real change; a first update from a null status counts as a change.
        confSession.getConfInfo().lockStatus = newStatus;

        if (newStatus != oldStatus && confSession.getConfChangeListeners() != null) {
            // Each listener gets both the old and the new value; null entries are skipped.
            for (IConfSession.ConfChangeListener l : confSession.getConfChangeListeners()) {
                if (l != null) {
                    l.onLockStatusChange(oldStatus, newStatus);
                }
            }
        }
    }
}
