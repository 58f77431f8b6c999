/*
 * Starts pre-login config fetching in the main process when the pre-login switch is on. execute
 * enables and starts pre-login in the Gaea service, posts tracking reports, and registers a
 * connection listener. That listener decides when to call schedulePreLoginFetch, which posts a
 * fetch only while preLoginPending is false, and cancels a delayed retry once the connection is
 * up. State shared by the callbacks lives in the instance fields and in two AtomicBooleans
 * captured by the listener.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.launch.LaunchMonitor;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.ConnectionListener;
import com.alibaba.wukong.WKManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreLoginGaeaInitTask extends BaseTask {
    private boolean debugMode;
    /**
     * -1 means no count has been seen yet; the count-change check only fires after a positive
     * count has been stored.
     */
    private int lastUserCount = -1;

    /**
     * Set by schedulePreLoginFetch and cleared only when a non-release user count change restarts
     * pre-login; while true, no further fetch is scheduled.
     */
    private volatile boolean preLoginPending = false;
    /**
     * A single instance is kept so removeCallbacks can cancel exactly the runnable that
     * postDelayed queued.
     */
    private Runnable retryRunnable;

    private static void fetchConfig() {
        GaeaServiceInterface.getInterfaceImpl().fetchPreLoginConfig();
    }

    private static void trackPreLogin2() {
        PreLoginConfigReporter.reportPreLoginDelayed("PreLogin2");
    }

    private static void trackPreLogin3() {
        PreLoginConfigReporter.reportPreLoginDelayed("PreLogin3");
    }

    public PreLoginGaeaInitTask() {
        super();

        this.retryRunnable = () -> PreLoginGaeaInitTask.this.retryPreLogin();
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.toList(Process.MAIN);
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.toList("DoraemonTask", "HealthTask");
    }

    @Override
    public final void execute(LaunchContext ctx) {
        if (!HomeSwitches.isPreLoginEnabled()) {
            return;
        }
        this.debugMode = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;

        GaeaServiceInterface.getInterfaceImpl().setPreLoginEnable(true);
        PreLoginConfigReporter.reportPreLoginDelayed("PreLogin1");

        // The two reports are posted 150 ms and 20 s after execute, on top of the immediate
        // PreLogin1 report.
        MainThreadHandler.getHandler().postDelayed(() -> PreLoginGaeaInitTask.trackPreLogin2(), 150L);
        MainThreadHandler.getHandler().postDelayed(() -> PreLoginGaeaInitTask.trackPreLogin3(),  20000L);

        GaeaServiceInterface.getInterfaceImpl().initService(ctx.baseContext);
        GaeaServiceInterface.getInterfaceImpl().startPreLogin();

        boolean hasToken  = PreferenceManager.getDefaultSharedPreferences(ctx.baseContext).getBoolean("sp_key_pre_login_has_token", false);

        AtomicBoolean connected = new AtomicBoolean(false);
        // retryPending starts true, so without a token the first qualifying network callback
        // fetches at once and clears it; with a token, or on later callbacks once it is false, a
        // retry is posted 500 ms later instead.
        AtomicBoolean retryPending = new AtomicBoolean(true);

        WKManager.registerConnectionListener(new ConnectionListener() {
           @Override
           public final void onConnected() {
               if(PreLoginGaeaInitTask.this.debugMode) {

               }
               connected.set(true);
               if (retryPending.get()) {
                   // Connecting cancels the delayed retry, so a fetch only follows the 500 ms wait
                   // when no connection has come up by then.
                   MainThreadHandler.getHandler().removeCallbacks(PreLoginGaeaInitTask.this.retryRunnable);
                   if(PreLoginGaeaInitTask.this.debugMode) {

                   }
                   retryPending.set(false);
               }
           }

            @Override
            public final void onDisconnected(String reason) {
                if(PreLoginGaeaInitTask.this.debugMode) {

                }
                // A disconnect triggers a fetch only if no connection has been seen, no fetch is
                // pending and launch has finished.
                if (!connected.get() && (!PreLoginGaeaInitTask.this.preLoginPending) && LaunchMonitor.getInstance().isLaunchFinished()) {
                    if(PreLoginGaeaInitTask.this.debugMode) {

                    }
                    PreLoginGaeaInitTask.this.schedulePreLoginFetch();
                }
            }

            @Override
            public final void onStartConnect() {
                if(PreLoginGaeaInitTask.this.debugMode) {

                }
            }

            @Override
            public final void onNetworkConnected() {
                if(PreLoginGaeaInitTask.this.debugMode) {

                }
                // Outside release mode, a changed user count after a positive earlier count
                // restarts pre-login and clears the pending flag so a new fetch can be scheduled;
                // counts 2 then 3 restart, 0 then 1 do not.
                if(Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                    int userCount = ContactInterface.getInstance().getUserCount();
                    if ((PreLoginGaeaInitTask.this.lastUserCount > 0) && (userCount != PreLoginGaeaInitTask.this.lastUserCount)) {
                        GaeaServiceInterface.getInterfaceImpl().startPreLogin();
                        PreLoginGaeaInitTask.this.preLoginPending = false;
                    }
                    PreLoginGaeaInitTask.this.lastUserCount = userCount;
                }

                if(!PreLoginGaeaInitTask.this.preLoginPending && LaunchMonitor.getInstance().isLaunchFinished()) {
                    // with a token, wait briefly for the long connection before fetching
                    if (hasToken || !retryPending.get()) {
                        retryPending.set(true);
                        MainThreadHandler.getHandler().postDelayed(PreLoginGaeaInitTask.this.retryRunnable, 500L);
                        return;
                    }
                    if(PreLoginGaeaInitTask.this.debugMode) {

                    }
                    PreLoginGaeaInitTask.this.schedulePreLoginFetch();
                    retryPending.set(false);
                }
            }
        });
    }

    private void schedulePreLoginFetch() {
        if (preLoginPending) {
            return;
        }
        preLoginPending = true;
        MainThreadHandler.getHandler().post(() ->  PreLoginGaeaInitTask.fetchConfig());
    }

    private void retryPreLogin() {
        schedulePreLoginFetch();
    }

    @Override
    public String getName() {
        return "PreLoginGaeaInitTask";
    }
}
