/*
 * Times a room join and reports it as one statistics event. The caller must set startTime from the
 * elapsed-realtime clock before any hook can record a value. The socket hook records its cost
 * once, while success or login completion records the total duration and reports. Failure reports
 * whatever has been measured, and loginCost is only ever set from outside. A cost of -1 means it
 * was not measured.
 */
package unnamed;

import android.os.SystemClock;

import owt.base.log.OwtLog;
import owt.base.statistics.McsStatistic;
import owt.base.statistics.StatisticEvent;

public final class RoomJoinMonitor extends MonitorBase {
    public long startTime;
    private long socketCost = -1;
    public long loginCost = -1;
    public long duration = -1;

    public final void onSocketConnected() {
        // Only the first call after startTime is set records a cost, and later calls keep the
        // original value.
        if (this.startTime > 0 && this.socketCost < 0) {
            this.socketCost = SystemClock.elapsedRealtime() - startTime;
        }
    }

    public final void onLoginFinished() {
        // The duration < 0 guard means success reports at most once.
        if (this.startTime > 0 && this.duration < 0) {
            this.duration = SystemClock.elapsedRealtime() - startTime;
            reportJoin();
        }
    }

    /**
     * Copies the current values into a fresh event. This method has no guards, so calling it
     * directly reports again.
     */
    public final void reportJoin() {
        OwtLog.i("RoomMonitor", "mcs join, socket cost = " + this.socketCost + ", login cost = " + this.loginCost + ", duration = " + this.duration);
        JoinRoomStatisticEvent event = new JoinRoomStatisticEvent();
        event.socketCost = this.socketCost;
        event.loginCost = this.loginCost;
        event.duration = this.duration;
        McsStatistic.onEvent(event);
    }

    public final static class JoinRoomStatisticEvent extends StatisticEvent {
        public long socketCost; // Socket 连接耗时
        public long loginCost; // Login 耗时
        public long duration; // 总耗时

        protected JoinRoomStatisticEvent() {
            super("owt_join_room");
        }
    }

    /** The join was answered: the join is timed and reported. */
    public final void onJoinSuccess() {
        onLoginFinished();
    }

    /** The join failed: it is reported with the costs measured so far. */
    public final void onJoinFail() {
        // The failure report leaves duration at -1.
        if (this.startTime > 0 && this.duration < 0) {
            reportJoin();
        }
    }
}
