/*
 * A startup task that runs after the auth task and only in the main process. It registers five
 * sync data handlers with the sync service, at most once per process.
 */
package unnamed;

import com.alibaba.android.user.namecard.utils.CardNewsRedDotHandler;
import com.alibaba.android.user.namecard.utils.CardRedDotHandler;
import com.alibaba.android.user.namecard.utils.ExchangeCardHandler;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.sync.SyncService;

import java.util.List;

/** Registers the account module's sync handlers (profile changes, name cards) in the main process. */
public class UserSyncInitTask extends BaseNamedTask {

    /** The handlers are registered once a process; the sync service keeps them. */
    private static final java.util.concurrent.atomic.AtomicBoolean REGISTERED = new java.util.concurrent.atomic.AtomicBoolean();

    @Override
    public List<String> dependencyOn() {
        // Names AuthInitTask as the task this one depends on.
        return ListUtils.listOf("AuthInitTask");
    }

    @Override
    public final void run(LaunchContext launchContext) {
        // compareAndSet flips the flag atomically, so only the first call registers, even if run
        // is called twice at once. Every later call returns without touching the sync service.
        if (!REGISTERED.compareAndSet(false, true)) {
            return;
        }
        // The two profile handlers are created fresh here, while the three card handlers are
        // shared singletons.
        SyncService sync = SyncService.getInstance();
        sync.registerSyncDataHandler(new MySelfProfileSyncHandler());
        sync.registerSyncDataHandler(new OtherProfileSyncHandler());
        sync.registerSyncDataHandler(CardRedDotHandler.getInstance());
        sync.registerSyncDataHandler(CardNewsRedDotHandler.getInstance());
        sync.registerSyncDataHandler(ExchangeCardHandler.getInstance());
    }

    @Override
    public final List<Process> processInclude() {
        return ListUtils.listOf(Process.MAIN);
    }

    @Override
    public String getName() {
        return "UserSyncInitTask";
    }
}
