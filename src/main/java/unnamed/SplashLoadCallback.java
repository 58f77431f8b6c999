/*
 * Handles the async answer for an org's kept splashes. It filters them for that org and stores the
 * result as the org's splashes to show, together with whether any are left.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.wukong.Callback;

import java.util.List;

/** Makes the org's valid splashes the ones shown next. */
public final class SplashLoadCallback implements Callback<List<SplashDataObject>> {
    final RealmSplashManager manager;
    final long orgId;

    public SplashLoadCallback(RealmSplashManager manager, long orgId) {
        this.manager = manager;
        this.orgId = orgId;
    }

    @Override
    public void onSuccess(List<SplashDataObject> result) {
        // The third argument records whether filtering left anything. It is false for an empty
        // list, so a result with no valid splash is stored as disabled.
        List<SplashDataObject> valid = RealmSplashManager.filterSplash(orgId, true, result);
        RealmSplashManager.setSplash(orgId, valid, !valid.isEmpty());
    }

    @Override
    public void onException(String code, String reason) {
        VariantLogger.log("splash", StringUtils.join("select realm splash failed ", code, reason));
    }

    /**
     * Progress is not used; only the final list matters.
     */
    @Override
    public void onProgress(List<SplashDataObject> data, int progress) {
    }
}
