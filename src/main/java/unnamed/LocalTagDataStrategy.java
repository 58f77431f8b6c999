package unnamed;

import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;

import java.util.concurrent.ConcurrentHashMap;

/** Scene data kept on the device from earlier lookups (one store for all). */
public class LocalTagDataStrategy implements DataStrategy {

    private static final ConcurrentHashMap<String, String> STORE = new ConcurrentHashMap<>();

    @Override
    public String getData(SceneContextType type, String code) {
        return STORE.get(type + "/" + code);
    }

    public void put(SceneContextType type, String code, String json) {
        STORE.put(type + "/" + code, json);
    }
}
