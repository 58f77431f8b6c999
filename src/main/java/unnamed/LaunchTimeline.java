/*
 * Holds the wall-clock stamps of one cold start, written by LaunchStatistics; a time of zero means
 * that phase has not been seen yet. isValid filters out runs that should not be reported, and
 * describe turns the stamps into a one-line breakdown of costs in milliseconds.
 */
package unnamed;

public final class LaunchTimeline {

    public long appStartTime;
    public long attachBaseContextTime;
    public long onCreateStartTime;
    public long onCreateDoneTime;

    public long homeStart;
    public long homeFocus;
    public long sessionStart;
    public long sessionLoadStart;
    public long sessionLoadDone;

    public long startConnectTime;
    public long networkConnectedTime;
    public long connectedTime;

    public long syncStartTime;
    public long syncProcessedTime;
    public long syncDoneTime;

    public long msgDbOpenCost;

    /**
     * Network wait summed over sync pushes by LaunchStatistics.onSyncReceive; describe adds it to
     * the connect handshake time to get net.
     */
    long netCostAccumulator;

    boolean ready;
    boolean loggedIn;
    boolean inBackground;

    /**
     * A run counts only if the app never went to the background, markReady was called, the user
     * was logged in when home started, and home started soon enough after onCreate.
     */
    final boolean isValid() {
        if (inBackground) {
            return false;
        }
        if (!ready) {
            return false;
        }
        if (!loggedIn) {
            return false;
        }
        // gap between Application.onCreate end and home start
        if (homeStart - onCreateDoneTime > 500) {
            // Example: onCreate done at 1000 and home start at 1600 give a gap of 600, which is
            // over the 500 ms limit, so the run is dropped.
            return false;
        }
        return true;
    }

    final String describe() {
        // total ends at whichever of session load and sync finished later. When sync never
        // started, syncDoneTime is 0, so sessionLoadDone wins and syncCost is 0. Example: app
        // start 0, load done 2000, sync done 2500, connect from 300 to 700 and an accumulator of
        // 250 give total 2500, net 650 and local 1850.
        long total = Math.max(sessionLoadDone, syncDoneTime) - appStartTime;
        long net = (connectedTime - startConnectTime) + netCostAccumulator;
        long local = total - net;
        long applicationAttachCost = (attachBaseContextTime - appStartTime);
        long applicationCreateCost = (onCreateDoneTime - onCreateStartTime);
        long home2WindowFocus = (homeFocus - homeStart);

        long home2SessionCost = (sessionStart - homeStart);
        long sessionLoadCost = (sessionLoadDone - sessionLoadStart);
        long attach2StartConnect = (startConnectTime - appStartTime);
        long connectCost = (networkConnectedTime - startConnectTime);
        long regCost = (connectedTime - networkConnectedTime);
        long syncCost = (syncDoneTime - syncStartTime);

        StringBuilder sb = new StringBuilder();
        sb.append("StatisticItem，");
        sb.append("total=").append(total).append(", ")
                .append("net=").append(net).append(", ")
                .append("local=").append(local)
                .append(", ")

                .append("applicationAttachCost=").append(applicationAttachCost).append(", ")
                .append("applicationCreateCost=").append(applicationCreateCost).append(", ")
                .append("home2WindowFocus=").append(home2WindowFocus).append(", ")

                .append("home2SessionCost=").append(home2SessionCost).append(", ")
                .append("msgDbOpenCost=").append(msgDbOpenCost).append(", ")
                .append("sessionLoadCost=").append(sessionLoadCost).append(", ")
                .append("attach2StartConnect=").append(attach2StartConnect).append(", ")
                .append("connectCost=").append(connectCost).append(", ")
                .append("regCost=").append(regCost).append(", ")
                .append("syncCost=").append(syncCost);
        return sb.toString();
    }
}
