/*
 * Carries a strategy check's answer for a scene to an InterceptListener. The result is logged
 * under "strategy" and then passed on, true meaning the scene is intercepted.
 */
package unnamed;

import com.alibaba.android.rimet.realm.strategy.InterceptListener;
import com.alibaba.android.rimet.realm.strategy.RealmStrategyModel;

/** A strategy whose conditions hold intercepts the scene. */
public final class StrategyInterceptCallback implements StrategyConditionChecker.Result {
    final RealmStrategyCenter center;
    final String scene;
    final RealmStrategyModel model;
    final InterceptListener listener;

    public StrategyInterceptCallback(RealmStrategyCenter center, String scene, RealmStrategyModel model, InterceptListener listener) {
        this.center = center;
        this.scene = scene;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onChecked(boolean matched) {
        // Both outcomes are logged; for scene "share" a failed check logs "share intercepted:
        // false".
        VariantLogger.log("strategy", StringUtils.join(scene, " intercepted: ", String.valueOf(matched)));
        listener.onInterceptResult(matched);
    }
}
