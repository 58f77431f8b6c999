/*
 * Describes cloud recording as an immutable status object and reports each change to listeners
 * with both the old and the new status; it also tracks which members record locally, with starts
 * and stops going to separate callbacks.
 */
package com.alibaba.android.mozisdk.conf.record;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.service.ApiService;

import java.util.List;

/**
 * Cloud recording of the conference, and members recording locally.
 */
public interface RecordService extends ApiService {

    enum CloudRecordState {
        Stopped,
        Starting,
        Recording,
        Stopping,
        Aborted
    }

    /**
     * State of the cloud recording and who started it. Short names kept for some callers:
     * a = state, b = recorder uid.
     */
    class CloudRecordStatus {
        public final CloudRecordState state;
        public final CloudRecordState a;
        public final String recorderUid;
        public final String ownerUid;
        public final String b;
        public final String ownerName;
        public final String reason;

        /**
         * Leaves uid, name and reason null, for a status with no known recorder.
         */
        public CloudRecordStatus(CloudRecordState state) {
            this(state, null, null, null);
        }

        /**
         * Each value is stored under more than one field name: state and a hold the same state,
         * while recorderUid, ownerUid and b hold the same uid; the recorder name goes into
         * ownerName.
         */
        public CloudRecordStatus(CloudRecordState state, String recorderUid, String recorderName, String reason) {
            this.state = state;
            this.a = state;
            this.recorderUid = recorderUid;
            this.ownerUid = recorderUid;
            this.b = recorderUid;
            this.ownerName = recorderName;
            this.reason = reason;
        }
    }

    /** The same status under its short name. */
    class a_2 extends CloudRecordStatus {
        /**
         * Fills the same fields through the CloudRecordStatus constructors, so an a_2 reads like
         * any other status.
         */
        public a_2(CloudRecordState state) {
            super(state);
        }

        public a_2(CloudRecordState state, String recorderUid, String recorderName, String reason) {
            super(state, recorderUid, recorderName, reason);
        }
    }

    interface OnCloudRecordStatusChangeListener {
        void onCloudRecordStatusChange(CloudRecordStatus oldStatus, CloudRecordStatus newStatus);
    }

    interface OnLocalRecordMemberChangeListener {
        void onLocalRecordStarted(ConfMember member);

        void onLocalRecordStopped(ConfMember member);
    }

    /**
     * All status fields are final, so a changed status always comes as a new object.
     */
    CloudRecordStatus getCloudRecordStatus();

    void startCloudRecord();

    void stopCloudRecord();

    List<ConfMember> getLocalRecordMembers();

    void registerOnCloudRecordStatusChangeListener(OnCloudRecordStatusChangeListener listener);

    void unregisterOnCloudRecordStatusChangeListener(OnCloudRecordStatusChangeListener listener);

    void registerOnLocalRecordMemberChanged(OnLocalRecordMemberChangeListener listener);

    void unregisterOnLocalRecordMemberChanged(OnLocalRecordMemberChangeListener listener);
}
