/*
 * Tracks whether the conference is being recorded in the cloud and lets the user start or stop
 * that recording through the session's RPC service. Local start and stop calls move the state
 * Stopped → Starting → Recording → Stopping → Stopped. Remote-extension value changes can push the
 * state to Recording, Stopped or Aborted. Every change passes through tryTransition and setStatus,
 * which replaces the status object and notifies the registered listeners with the old and new
 * value. The session must come from the one-argument constructor or from attach2 before any other
 * call, because the methods read its remote extension or RPC service.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.framework.extension.ValueExtension;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziStartRecordModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziStopRecordModel;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理云录制的相关业务
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.MCS)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE)
@Deprecated
public class CloudRecordServiceImpl extends BaseService implements RecordService, ValueExtension.ValueChangeListener {

    private List<OnCloudRecordStatusChangeListener> listeners;
    private CloudRecordStatus status;
    /**
     * Set by the one-argument constructor or by attach2; the no-argument constructor leaves it
     * null until attach2 runs.
     */
    private IConfSession session4;

    public CloudRecordServiceImpl(IConfSession session) {
        listeners = new ArrayList<>();
        status = new CloudRecordStatus(CloudRecordState.Stopped);
        session4 = session;
        session4.getRemoteExtension().addValueChangeListener(this);
    }

    public CloudRecordServiceImpl() {
        listeners = new ArrayList<>();
        status = new CloudRecordStatus(CloudRecordState.Stopped);
    }

    /**
     * Stores the session and subscribes to its remote-extension changes, so onValueChange receives
     * cloudRecordStatus and recorder updates from here on.
     */
    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);

        session4 = session;
        session4.getRemoteExtension().addValueChangeListener(this);
    }

    /**
     * Unsubscribes from the remote extension of the stored session, so value changes stop reaching
     * this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        session4.getRemoteExtension().removeValueChangeListener(this);
    }

    @Override
    public void startCloudRecord() {
        final MoziStartRecordModel startRecordModel = new MoziStartRecordModel();
        startRecordModel.conferenceId = session4.getConfId();

        // Only Stopped may move to Starting. Entering Starting before the RPC is sent means a
        // second call made while the request is pending fails here and sends nothing.
        if (!tryTransition(CloudRecordState.Starting)) {
            DDLog.error("CloudRecordServiceImpl", StringUtils.concat(
                "startCloudRecord: illegal state change, nowState=[", status.state.name(), "]"));
            return;
        }
        onRadioStartCloudRecord();

        session4.getConfRpcService().startCloudRecord(startRecordModel, new RequestCallback() {
            @Override
            public final void onException(String code, String reason, Throwable throwable) {
                DDLog.error("CloudRecordServiceImpl", StringUtils.concat(
                    "startCloudRecord.onException: code = [", StringUtils.nullSafe(code), "], reason = [",
                    StringUtils.nullSafe(reason), "]"));

                // Stopped is always accepted, so a failed request takes the state back to Stopped
                // and listeners see Starting → Stopped before the error code and reason are
                // forwarded.
                tryTransition(CloudRecordState.Stopped);
                onRadioStartCloudRecord(code, reason);
            }

            @Override
            public final void onLoadSuccess(Object result) {
                // Entering Recording reads recorder_id and recorder_nick from the remote extension
                // at this moment; the literal "200" and an empty reason are forwarded as the
                // success result.
                tryTransition(CloudRecordState.Recording);
                onRadioStartCloudRecord("200", "");
            }
        });
    }

    @Override
    public void stopCloudRecord() {
        final MoziStopRecordModel stopRecordModel = new MoziStopRecordModel();
        stopRecordModel.conferenceId = session4.getConfId();

        // Only Recording may move to Stopping, which likewise rejects a repeat call while the stop
        // request is in flight.
        if (!tryTransition(CloudRecordState.Stopping)) {
            DDLog.error("CloudRecordServiceImpl", StringUtils.concat(
                "stopCloudRecord: illegal state change, nowState=[", status.state.name(), "]"));
            return;
        }
        onRadioStopCloudRecord();

        session4.getConfRpcService().stopCloudRecord(stopRecordModel, new RequestCallback() {
            @Override
            public final void onException(String code, String reason, Throwable throwable) {
                DDLog.error("CloudRecordServiceImpl", StringUtils.concat(
                    "stopCloudRecord.onException: code = [", StringUtils.nullSafe(code), "], reason = [",
                    StringUtils.nullSafe(reason), "]"));

                // A failed stop returns to Recording and re-reads the recorder fields, since the
                // recording is taken to be still running.
                tryTransition(CloudRecordState.Recording);
                onRadioStopCloudRecord(code, reason);
            }

            @Override
            public final void onLoadSuccess(Object result) {
                tryTransition(CloudRecordState.Stopped);
                onRadioStopCloudRecord("200", "");
            }
        });
    }

    @Override
    public void registerOnCloudRecordStatusChangeListener(OnCloudRecordStatusChangeListener listener) {
        // Membership is tested with equals, so registering an equal listener twice has no effect
        // and it is notified once per change.
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterOnCloudRecordStatusChangeListener(OnCloudRecordStatusChangeListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    @Override
    public void registerOnLocalRecordMemberChanged(OnLocalRecordMemberChangeListener listener) {
        //TODO 暂时不支持本地录制
        ConfAssert.notSupported("CloudRecordServiceImpl#registerOnLocalRecordMemberChanged");
    }

    @Override
    public void unregisterOnLocalRecordMemberChanged(OnLocalRecordMemberChangeListener listener) {
        //TODO 暂时不支持本地录制
        ConfAssert.notSupported("CloudRecordServiceImpl#unregisterOnLocalRecordMemberChanged");
    }

    /**
     * Each transition replaces this object instead of changing it, so a reference held by a caller
     * keeps the status it had when read.
     */
    @Override
    public CloudRecordStatus getCloudRecordStatus() {
        return status;
    }

    @Override
    public List<ConfMember> getLocalRecordMembers() {
        // Reports the call as unsupported; if notSupported returns, the caller gets null rather
        // than a list.
        ConfAssert.notSupported("CloudRecordServiceImpl#getLocalRecordMembers");
        return null;
    }

    /**
     * Applies a state change and reports whether it was accepted. Starting is accepted only from
     * Stopped, and Stopping only from Recording. Recording and Stopped are accepted from any
     * state, even the same one, and they notify listeners again. Aborted stores the recorder and
     * stop-reason values but returns false. Any other target is refused without change.
     */
    private boolean tryTransition(CloudRecordState targetState) {
        if (CloudRecordState.Starting == targetState) {
            if (CloudRecordState.Stopped != status.state) {
                return false;
            }
            setStatus(new CloudRecordStatus(CloudRecordState.Starting));
        } else if (CloudRecordState.Stopping == targetState) {
            if (CloudRecordState.Recording != status.state) {
                return false;
            }
            setStatus(new CloudRecordStatus(CloudRecordState.Stopping));
        } else if (CloudRecordState.Recording == targetState) {
            String recorder_id = session4.getRemoteExtension().getValue("recorder_id");
            String recorder_nick = session4.getRemoteExtension().getValue("recorder_nick");
            setStatus(new CloudRecordStatus(CloudRecordState.Recording, recorder_id, recorder_nick, null));
        } else if (CloudRecordState.Stopped == targetState) {
            setStatus(new CloudRecordStatus(CloudRecordState.Stopped));
        } else if (CloudRecordState.Aborted == targetState) {
            String recorder_id = session4.getRemoteExtension().getValue("recorder_id");
            String recorder_nick = session4.getRemoteExtension().getValue("recorder_nick");
            String stopReason = session4.getRemoteExtension().getValue("cloudRecordStopReason");
            setStatus(new CloudRecordStatus(CloudRecordState.Aborted, recorder_id, recorder_nick, stopReason));
            return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Swaps in the new status before notifying, so a listener that calls getCloudRecordStatus sees
     * the new value. Callbacks run on the caller's thread. Registering or unregistering inside a
     * callback changes the ArrayList while it is iterated, which makes its iterator throw
     * ConcurrentModificationException.
     */
    private void setStatus(CloudRecordStatus status) {
        // 设置当前状态的标记
        CloudRecordStatus lastStatus = this.status;
        this.status = status;

        for (OnCloudRecordStatusChangeListener listener : listeners) {
            listener.onCloudRecordStatusChange(lastStatus, status);
        }
    }

    private void onRadioStartCloudRecord() {
        ConfSessionListener.getListener().onSessionReset(session4);
    }

    private void onRadioStartCloudRecord(String code, String reason) {
        ConfSessionListener.getListener().onSessionMessagePair(session4, code, reason);
    }

    private void onRadioStopCloudRecord() {
        ConfSessionListener.getListener().onSessionReleased(session4);
    }

    private void onRadioStopCloudRecord(String code, String reason) {
        ConfSessionListener.getListener().onSessionTextPair(session4, code, reason);
    }

    private void onRadioAbortCloudRecord(String code, String reason) {
        ConfSessionListener.getListener().onSessionMessage(session4, "record_abort");
    }

    /**
     * A cloudRecordStopReason change to "record_abort" moves the state to Aborted. Changes to
     * cloudRecordStatus, recorder_id or recorder_nick derive the state again. Every other key is
     * ignored.
     */
    @Override
    public void onValueChange(String key, String last, String current) {
        boolean statusChanged = "cloudRecordStatus".equals(key);
        boolean recorderChanged = "recorder_nick".equals(key) || "recorder_id".equals(key);
        boolean aborted = "cloudRecordStopReason".equals(key) && "record_abort".equals(current);

        if (!statusChanged && !recorderChanged) {
            if (aborted) {
                // The Aborted status is stored even though tryTransition returns false for it; the
                // result is not checked here.
                tryTransition(CloudRecordState.Aborted);
                onRadioAbortCloudRecord(key, current);
            }
            return;
        }

        // 由于三个值（cloudRecordStatus，recorder_id，recorder_nick）无法保证原子性，根据cloudRecordStatus来判断录制状态
        if (session4.getRemoteExtension().getValue("cloudRecordStatus").equals("1")) {
            // Whichever of the three keys changed, only a cloudRecordStatus of "1" yields
            // Recording. For example, a recorder_nick update while the value is "1" re-enters
            // Recording with the new nick. A recorder_id update during a pending start, while the
            // value is not yet "1", sets Stopped.
            tryTransition(CloudRecordState.Recording);
            return;
        }
        tryTransition(CloudRecordState.Stopped);
    }
}
