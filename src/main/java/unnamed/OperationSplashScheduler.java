package unnamed;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;

import java.util.List;

/** Picks the operation splashes of an org from the realm splashes kept. */
public final class OperationSplashScheduler {

    public void schedule(long orgId, OperationSplashCallback callback) {
        List<SplashDataObject> splashes = RealmSplashManager.filterSplash(orgId, true,
                RealmSplashManager.Holder.INSTANCE.splashSource.getSplash(orgId));
        callback.onScheduled(splashes);
    }
}
