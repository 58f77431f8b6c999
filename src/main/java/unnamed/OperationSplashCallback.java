/*
 * Receives one org's splash list, logs its size with the org id, and passes the same list to the
 * manager.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;

import java.util.List;

/** Hands the scheduled operation splashes to the splash manager. */
public final class OperationSplashCallback {
    final SplashManager manager;
    final long orgId;

    public OperationSplashCallback(SplashManager manager, long orgId) {
        this.manager = manager;
        this.orgId = orgId;
    }

    public void onScheduled(List<SplashDataObject> splashes) {
        // splashes must not be null, because its size is read before the manager gets it.
        VariantLogger.log("splash", StringUtils.join("operation splashes @", String.valueOf(orgId), ": ",
                String.valueOf(splashes.size())));
        manager.setSplashes(splashes);
    }
}
