/*
 * Tracks the conference's cloud-recording state and which members are recording locally, and tells
 * registered listeners when either changes. Cloud recording moves through a small state machine in
 * changeCloudRecordState: start and stop requests claim an intermediate state before the RPC is
 * sent, and the RPC callbacks settle the final state. Remote value changes also re-derive the
 * state from the session's cloudRecordStatus entry. Member add, remove and state-change events
 * keep localRecordMembers in step with each member's recording and attend state. attach and start
 * both add this object as a member listener and pass it to the remote extension's a; onDestroy
 * removes the member listener.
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

@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE)
public class RecordServiceImpl extends BaseService implements IConfSession.MemberListener, RecordService, ValueExtension.ValueChangeListener {

    /**
     * Each listener is kept once, because registration ignores null and duplicates. Every status
     * replacement is pushed to the listeners in registration order.
     */
    private final List<OnCloudRecordStatusChangeListener> cloudRecordListeners = new ArrayList<OnCloudRecordStatusChangeListener>();

    private final List<OnLocalRecordMemberChangeListener> localRecordListeners = new ArrayList<OnLocalRecordMemberChangeListener>();

    /**
     * Members currently recording locally; getLocalRecordMembers hands out this list itself, so
     * callers see later additions and removals.
     */
    private final List<ConfMember> localRecordMembers = new ArrayList<ConfMember>();

    /**
     * Starts in Stopped and is replaced by setCloudRecordStatus on each accepted transition.
     */
    private RecordService.a_2 cloudRecordStatus = new a_2(CloudRecordState.Stopped);

    @Override
    public final void attach(Context context, IConfSession session) {
        // Registration happens here and again in start, so either entry point leaves the service
        // listening to member and remote value events.
        super.attach(context, session);
        session.addMemberListener(this);
        session.getRemoteExtension().a(this);
    }

    @Override
    public final void start() {
        super.start();
        session.addMemberListener(this);
        session.getRemoteExtension().a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /* 移除远程事件监听器 */
        session.getRemoteExtension().b(this);
        session.removeMemberListener(this);
    }

    @Override
    public void startCloudRecord() {
        MoziStartRecordModel request = new MoziStartRecordModel();
        request.conferenceId = session.getConfId();
        //判断状态
        if (!changeCloudRecordState(CloudRecordState.Starting)) {
            // Reached when the state was not Stopped, for example a second start while Starting or
            // Recording. The request is dropped after logging, and no listener is notified.
            DDLog.c("RecordServiceImpl",
                    StringUtils.concat("startCloudRecord: illegal state change, nowState=[",
                            cloudRecordStatus.a.name(), "]"));
            return;
        }
        // The session listener is told of a reset before the RPC is sent, whatever the RPC's later
        // outcome.
        ConfSessionListener.getListener().onSessionReset(session);

        // On failure the state drops back to Stopped and the error code and reason go to the
        // session listener. On success the state becomes Recording and code 200 is reported.
        session.getConfRpcService().startCloudRecord(request, new RequestCallback() {
            @Override
            public void onException(String errorCode, String reason, Throwable cause) {
                DDLog.c("RecordServiceImpl",
                        StringUtils.concat("startCloudRecord.onException: code = [",
                                StringUtils.toSafeString(errorCode),
                                "], reason = [", StringUtils.toSafeString(reason), "]"));
                changeCloudRecordState(CloudRecordState.Stopped);
                ConfSessionListener.getListener().onSessionMessagePair(session, errorCode, reason);
            }

            @Override
            public void onLoadSuccess(Object o) {
                changeCloudRecordState(CloudRecordState.Recording);
                ConfSessionListener.getListener().onSessionMessagePair(session, "200", "");
            }
        });
    }

    @Override
    public void stopCloudRecord() {
        MoziStopRecordModel request = new MoziStopRecordModel();
        request.conferenceId = session.getConfId();
        //判断状态
        if (!changeCloudRecordState(CloudRecordState.Stopping)) {
            // Only a Recording state may move to Stopping; any other state makes the stop be
            // logged and ignored.
            DDLog.c("RecordServiceImpl",
                    StringUtils.concat("stopCloudRecord: illegal state change, nowState=[",
                            cloudRecordStatus.a.name(), "]"));
            return;
        }
        // The released notification precedes the RPC, just as startCloudRecord sends its reset
        // before its request.
        ConfSessionListener.getListener().onSessionReleased(session);
        session.getConfRpcService().stopCloudRecord(request, new RequestCallback() {
            @Override
            public void onException(String errorCode, String reason, Throwable cause) {
                DDLog.c("RecordServiceImpl",
                        StringUtils.concat("stopCloudRecord.onException: code = [",
                                StringUtils.toSafeString(errorCode),
                                "], reason = [", StringUtils.toSafeString(reason), "]"));
                // A failed stop puts the state back to Recording rather than Stopped, so a later
                // stopCloudRecord passes the Recording check again.
                changeCloudRecordState(CloudRecordState.Recording);
                ConfSessionListener.getListener().onSessionTextPair(session, errorCode, reason);
            }

            @Override
            public void onLoadSuccess(Object o) {
                changeCloudRecordState(CloudRecordState.Stopped);
                ConfSessionListener.getListener().onSessionTextPair(session, "200", "");
            }
        });
    }

    @Override
    public void registerOnCloudRecordStatusChangeListener(
            OnCloudRecordStatusChangeListener listener) {
        // Null is ignored. contains uses equals, so a listener equal to one already registered is
        // not added a second time.
        if (null == listener) {
            return;
        }

        if (!cloudRecordListeners.contains(listener)) {
            cloudRecordListeners.add(listener);
        }
    }

    @Override
    public void unregisterOnCloudRecordStatusChangeListener(
            OnCloudRecordStatusChangeListener listener) {
        if (null == listener) {
            return;
        }

        // List.remove drops the first equal entry and does nothing for a listener that was never
        // registered.
        cloudRecordListeners.remove(listener);
    }

    @Override
    public void registerOnLocalRecordMemberChanged(OnLocalRecordMemberChangeListener listener) {
        if (null == listener) {
            return;
        }

        if (!localRecordListeners.contains(listener)) {
            localRecordListeners.add(listener);
        }
    }

    @Override
    public void unregisterOnLocalRecordMemberChanged(OnLocalRecordMemberChangeListener listener) {
        if (null == listener) {
            return;
        }

        localRecordListeners.remove(listener);
    }

    @Override
    public a_2 getCloudRecordStatus() {
        // Returns the current status object itself. A transition replaces the field rather than
        // the object, so a reference held by a caller keeps the old state.
        return cloudRecordStatus;
    }

    @Override
    public List<ConfMember> getLocalRecordMembers() {
        return localRecordMembers;
    }

    /**
     * 云录制状态转移
     */
    private boolean changeCloudRecordState(CloudRecordState tmpState) {
        // Starting and Stopping are guarded and allowed only from Stopped and from Recording
        // respectively. Recording and Stopped are accepted from any state and return true, which
        // lets RPC callbacks and remote updates overwrite whatever is current. Aborted replaces
        // the status but falls through to return false.
        if (tmpState == CloudRecordState.Starting) {
            if (cloudRecordStatus.a != CloudRecordState.Stopped) {
                return false;
            }

            setCloudRecordStatus(new a_2(CloudRecordState.Starting));
            return true;
        } else if (tmpState == CloudRecordState.Stopping) {
            if (cloudRecordStatus.a != CloudRecordState.Recording) {
                return false;
            }

            setCloudRecordStatus(new a_2(CloudRecordState.Stopping));
            return true;
        } else if (tmpState == CloudRecordState.Recording) {

            // Recorder id and nick are taken from the recorder_id and recorder_nick entries at the
            // moment of the transition; the fourth field stays null.
            String recorderId = session.getRemoteExtension().b("recorder_id");
            String recorderNick = session.getRemoteExtension().b("recorder_nick");
            setCloudRecordStatus(
                    new a_2(CloudRecordState.Recording, recorderId, recorderNick, null));
            return true;
        } else if (tmpState == CloudRecordState.Stopped) {
            setCloudRecordStatus(new a_2(CloudRecordState.Stopped));
            return true;
        } else if (tmpState == CloudRecordState.Aborted) {
            // Aborted also carries the cloudRecordStopReason entry in its fourth field.
            String recorderId = session.getRemoteExtension().b("recorder_id");
            String recorderNick = session.getRemoteExtension().b("recorder_nick");
            String cloudRecordStopReason = session.getRemoteExtension().b("cloudRecordStopReason");
            setCloudRecordStatus(
                    new a_2(CloudRecordState.Aborted, recorderId, recorderNick,
                            cloudRecordStopReason));
        }
        return false;
    }

    @Override
    public void onValueChange(String key, String oldVal, String val) {
        // A change to cloudRecordStatus, recorder_nick or recorder_id re-derives the state from
        // the current cloudRecordStatus entry: "1" gives Recording and anything else gives
        // Stopped. A change to cloudRecordStopReason whose new value is record_abort marks the
        // state Aborted and sends record_abort to the session listener. Other keys are ignored.
        boolean cloudStatusKey = "cloudRecordStatus".equals(key);
        boolean recordNickKey = "recorder_nick".equals(key);
        boolean recordIdKey = "recorder_id".equals(key);
        boolean cloudRecordStopKey = "cloudRecordStopReason".equals(key);
        boolean recordAbortStatus = "record_abort".equals(val);
        if (cloudStatusKey || recordNickKey || recordIdKey) {
            String cloudRecordStatus = session.getRemoteExtension().b("cloudRecordStatus");
            if (cloudRecordStatus.equals("1")) {
                changeCloudRecordState(CloudRecordState.Recording);
            } else {
                changeCloudRecordState(CloudRecordState.Stopped);
            }
        } else if (cloudRecordStopKey) {
            if (recordAbortStatus) {
                changeCloudRecordState(CloudRecordState.Aborted);
                ConfSessionListener.getListener().onSessionMessage(session, "record_abort");
            }
        }
    }

    private void setCloudRecordStatus(a_2 cloudRecordStatus) {
        // Listeners receive both the replaced and the new status. The field is updated first, so
        // getCloudRecordStatus called inside a listener already returns the new status.
        final a_2 oldStatus = this.cloudRecordStatus;
        this.cloudRecordStatus = cloudRecordStatus;
        for (OnCloudRecordStatusChangeListener listener : cloudRecordListeners) {
            listener.onCloudRecordStatusChange(oldStatus, cloudRecordStatus);
        }
    }

    private void addLocalRecordMember(ConfMember fetchedMember) {
        // Duplicates are skipped silently, so onLocalRecordStarted fires once per member until
        // that member is removed.
        if (localRecordMembers.contains(fetchedMember)) {
            return;
        }

        localRecordMembers.add(fetchedMember);
        for (OnLocalRecordMemberChangeListener listener : localRecordListeners) {
            listener.onLocalRecordStarted(fetchedMember);
        }
    }

    private void removeLocalRecordMember(ConfMember member) {
        // Members that are not in the list produce no onLocalRecordStopped callback.
        if (!localRecordMembers.contains(member)) {
            return;
        }

        localRecordMembers.remove(member);
        for (OnLocalRecordMemberChangeListener listener : localRecordListeners) {
            listener.onLocalRecordStopped(member);
        }
    }

    @Override
    public void onMemberAdd(ConfMember member) {
        // A member who joins while already recording is listed at once; unlike
        // onMemberStateChange, this path does not check the attend state.
        if (member.isRecording()) {
            addLocalRecordMember(member);
        }
    }

    @Override
    public void onMemberRemove(ConfMember member) {
        // Every removal is forwarded; removeLocalRecordMember itself ignores members that were
        // never listed.
        removeLocalRecordMember(member);
    }

    @Override
    public void onMemberStateChange(ConfMember.StateChangeEvent event) {
        ConfMember.StateType type = event.type;
        // Only Recording and Attend changes are handled. A member is listed while recording and
        // Active, and is removed as soon as either condition fails, for example when recording
        // stops or the attend state leaves Active.
        if (type == ConfMember.StateType.Recording || type == ConfMember.StateType.Attend) {
            final ConfMember member = event.member;
            if (!member.isRecording() || member.getAttendState() != ConfMember.AttendState.Active) {
                removeLocalRecordMember(member);
            } else {
                addLocalRecordMember(member);
            }
        }
    }

}
