package unnamed;

import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;

/**
 * Asks its strategies in order and answers the first data found; data found past a local store
 * is kept in it. Without strategies: the local store, then the server.
 */
public class CompositeDataStrategy implements DataStrategy {

    final DataStrategy[] strategies;

    public CompositeDataStrategy() {
        this(new DataStrategy[]{LocalTagDataStrategyFactory.getInstance().getLocalTagDataStrategy(),
                RemoteTagDataStrategyFactory.getInstance().getRemoteTagDataStrategy()});
    }

    public CompositeDataStrategy(DataStrategy[] strategies) {
        this.strategies = strategies;
    }

    @Override
    public String getData(SceneContextType type, String code) {
        for (int i = 0; i < strategies.length; i++) {
            String json = strategies[i] == null ? null : strategies[i].getData(type, code);
            if (json != null) {
                for (int j = 0; j < i; j++) {
                    if (strategies[j] instanceof LocalTagDataStrategy) {
                        ((LocalTagDataStrategy) strategies[j]).put(type, code, json);
                    }
                }
                return json;
            }
        }
        return null;
    }
}
