/*
 * Measures cold start as one full-flow record. Activity stage callbacks, connection events and
 * sync events each stamp a field of the shared LaunchTimeline and open or close a numbered
 * sub-flow on flowModel. Each end-of-phase event (home focus, session load done, sync done) calls
 * commitIfComplete. That method waits until every required phase has a time, adds the Application
 * phases from LauncherApplication, filters the run and commits flowModel through statistics at
 * most once. statistics and flowModel are public and set from outside: while flowModel is null no
 * sub-flows are recorded, and while either is null nothing is committed.
 */
package unnamed;

import com.alibaba.android.rimet.LauncherApplication;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.android.rimet.launch.LaunchMonitor;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.statistics.unify.UnifyStatistics;
import com.alibaba.wukong.ConnectionListener;
import com.alibaba.wukong.im.message.transfer2.MessageMultiDBManager;
import com.alibaba.wukong.sync.SyncPushObject;
import com.alibaba.wukong.sync.WKSyncStatusListener;

/**
 * 冷启动总耗时统计
 */
public class LaunchStatistics implements APPStateListener, ConnectionListener, WKSyncStatusListener {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile LaunchStatistics instance;
    private final boolean enabled;
    public final LaunchTimeline timeline = new LaunchTimeline();

    public UnifyStatistics statistics;
    public FullFlowUnifyStatisticsModel flowModel;

    /**
     * Set once commitIfComplete passes its readiness checks and never cleared, so the report
     * happens at most once per instance, even when the run is then rejected as invalid.
     */
    private boolean committed;

    private LaunchStatistics() {
        enabled = false;
    }

    /**
     * The lock is taken only while instance is null, and the second check inside it stops two
     * threads that both saw null from building two instances.
     */
    public static LaunchStatistics getInstance() {
        if (instance == null) {
            synchronized (LaunchStatistics.class) {
                if (instance == null) {
                    instance = new LaunchStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * Stage 0 stamps the start of home and opens sub-flow 3. Stage 1 stamps window focus, closes
     * sub-flow 3 and tries to commit. Any other stage value is ignored.
     */
    public final void onAttachStage(int stage) {
        long time = System.currentTimeMillis();
        switch (stage) {
            case 0:
                timeline.homeStart = time;
                recordSubFlow("3", true, 0);
                // The login state captured here is what isValid and onSessionLoaded later use, so
                // a run that starts logged out is never reported.
                timeline.loggedIn = ((RimetDDContext) AppContextHolder.getInstance().appContext).isLogin();
                break;
            case 1:
                timeline.homeFocus = time;
                recordSubFlow("3", false, 0);
                commitIfComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Stage 0 stamps the session start. Stage 1 opens sub-flow 4 and stamps the load start. Stage
     * 2 stamps the load end, closes sub-flow 4 and tries to commit.
     */
    public final void onCreateStage(int stage) {
        long time = System.currentTimeMillis();
        switch (stage) {
            case 0:
                timeline.sessionStart = time;
                break;
            case 1:
                recordSubFlow("4", true, 0);
                timeline.sessionLoadStart = time;
                break;
            case 2:
                timeline.sessionLoadDone = time;
                recordSubFlow("4", false, 0);
                commitIfComplete();
            default:
                break;
        }
    }

    /**
     * isValid rejects the run until this has been called.
     */
    public final void markReady() {
        timeline.ready = true;
    }

    @Override
    public void onConnected() {
        // Only the first connection counts, because a value above zero is taken as already
        // recorded, so later reconnects keep the first time.
        if (timeline.connectedTime <= 0) {
            timeline.connectedTime = System.currentTimeMillis();
            recordSubFlow("5", false, 0);
        }
    }

    @Override
    public void onDisconnected(String s) {
        //no op
    }

    @Override
    public void onStartConnect() {
        // The same first-time guard applies here; this opening of sub-flow 5 pairs with its close
        // in onConnected.
        if (timeline.startConnectTime <= 0) {
            timeline.startConnectTime = System.currentTimeMillis();
            recordSubFlow("5", true, 0);
        }
    }

    @Override
    public void onNetworkConnected() {
        if (timeline.networkConnectedTime <= 0) {
            timeline.networkConnectedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onSyncReceive(SyncPushObject syncPushObject) {
        long time = System.currentTimeMillis();
        // The first push starts the sync phase and charges the wait since the connection to
        // network cost. Each later push before sync is done charges the gap since the previous
        // batch finished processing. Example: connected at 1000, first push at 1200 adds 200;
        // processed at 1500, next push at 1550 adds 50, so the accumulator holds 250.
        if (timeline.syncStartTime <= 0) {
            timeline.syncStartTime = time;
            timeline.netCostAccumulator += (time - timeline.connectedTime);
            recordSubFlow("6", true, 0);
        } else if (timeline.syncDoneTime <= 0) {
            timeline.netCostAccumulator += (time - timeline.syncProcessedTime);
        }
    }

    @Override
    public void onSyncProcessed(SyncPushObject syncPushObject) {
        // Once sync is done, further batches change nothing.
        if (timeline.syncDoneTime > 0) {
            return;
        }
        timeline.syncProcessedTime = System.currentTimeMillis();
        // A batch ends sync when no more data is pending, or when isTooLong2 is set even though
        // hasMore is true. Only then is sub-flow 6 closed and a commit tried.
        boolean needSync = !syncPushObject.isTooLong2 && syncPushObject.hasMore;
        if (!needSync) {
            timeline.syncDoneTime = timeline.syncProcessedTime;
            recordSubFlow("6", false, 0);
            commitIfComplete();
        }
    }

    @Override
    public void onEnterForeground() {
        //no op
    }

    @Override
    public void onEnterBackground() {
        timeline.inBackground = true;
    }

    /**
     * A timestamp of zero or below means now, so live callbacks pass 0 while commitIfComplete
     * passes stored phase times. A begin opens the named sub-flow; otherwise the sub-flow is
     * closed with result Y.
     */
    public final void recordSubFlow(String step, boolean begin, long timestamp) {
        if (flowModel == null) {
            return;
        }
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }
        if (begin) {
            flowModel.startSubFlow(step, timestamp);
        } else {
            flowModel.endSubFlow(step, "Y", timestamp);
        }
    }

    /**
     * Every completion event calls this, and the checks below let only the last one through. Home
     * focus and session load must both be stamped, a sync that started must have finished, and
     * msgDbOpenCost must be positive. A sync that never started does not block the commit.
     */
    public final void commitIfComplete() {
        if (committed) {
            return;
        }
        if (timeline.homeFocus <= 0) {
            return;
        }
        if (timeline.sessionLoadDone <= 0) {
            return;
        }
        if (timeline.syncStartTime > 0 && timeline.syncDoneTime <= 0) {
            return;
        }
        if (timeline.msgDbOpenCost <= 0) {
            return;
        }
        // This flag is set before the validity and monitor checks, so a run rejected below is not
        // retried on a later call.
        committed = true;

        timeline.appStartTime = LauncherApplication.sAppStartTime;
        timeline.attachBaseContextTime = LauncherApplication.sAttachBaseContextDoneTime;
        timeline.onCreateStartTime = LauncherApplication.sOnCreateStartTime;
        timeline.onCreateDoneTime = LauncherApplication.sOnCreateDoneTime;

        // The combined session statistic is fed before the validity filter and applies its own
        // login and background check.
        TempSessionStatisticCombineUtils.onSessionLoaded(timeline.loggedIn, timeline.inBackground,
                LauncherApplication.sAppStartTime, timeline.sessionStart, timeline.sessionLoadDone);

        if (!timeline.isValid()) {
            return;
        }

        // The result of LaunchMonitor.a().b() must also be true, or nothing is committed.
        if (!LaunchMonitor.a().b()) {
            return;
        }

        if (flowModel != null) {
            flowModel.dimenRes1 = MessageMultiDBManager.a_2.a().c() ? "1" : "0";
        }

        // The Application phases are recorded as sub-flows 1 and 2 with their stored times instead
        // of the current time.
        recordSubFlow("1", true, timeline.appStartTime);
        recordSubFlow("1", false, timeline.attachBaseContextTime);
        recordSubFlow("2", true, timeline.onCreateStartTime);
        recordSubFlow("2", false, timeline.onCreateDoneTime);

        if (statistics != null && flowModel != null) {
            // Setting startTime to the process start makes the reported flow span from process
            // start to the last phase.
            flowModel.startTime = LauncherApplication.sAppStartTime;
            statistics.commit(flowModel.generalSuccessModel());
        }

        // The breakdown is logged even when statistics or flowModel is null.
        Logger.log("launch", "LaunchStatistic", timeline.describe());
    }
}
