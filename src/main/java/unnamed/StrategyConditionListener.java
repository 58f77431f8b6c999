/*
 * Turns a condition check into the answer of a strategy lookup. When the conditions hold, the held
 * model goes to the callback.
 */
package unnamed;

import com.alibaba.android.rimet.realm.strategy.RealmStrategyModel;
import com.alibaba.wukong.Callback;

/** Answers the strategy when its conditions hold, else null. */
public final class StrategyConditionListener implements StrategyConditionChecker.Result {
    final RealmStrategyCenter center;
    final Callback<RealmStrategyModel> callback;
    final RealmStrategyModel model;

    public StrategyConditionListener(RealmStrategyCenter center, Callback<RealmStrategyModel> callback, RealmStrategyModel model) {
        this.center = center;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void onChecked(boolean matched) {
        // A failed check still arrives as a success with null, so the caller tells a non-match by
        // the null model, not through onException.
        callback.onSuccess(matched ? model : null);
    }
}
