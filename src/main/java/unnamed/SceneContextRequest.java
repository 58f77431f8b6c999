package unnamed;

import com.alibaba.android.dingtalkim.context.DataConverter;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;

/**
 * A request for scene data: its key (code), kind (type), where it is looked up (strategy) and how
 * its JSON is turned into the object.
 */
public class SceneContextRequest<T> {
    public String key;
    public SceneContextType sceneType;
    public DataConverter<T> converter;
    public DataStrategy dataStrategy;

    public String getCode() {
        return key;
    }

    public void setCode(String code) {
        this.key = code;
    }

    public SceneContextType getType() {
        return sceneType;
    }

    public void setType(SceneContextType type) {
        this.sceneType = type;
    }

    public DataStrategy getStrategy() {
        return dataStrategy;
    }

    public void setStrategy(DataStrategy strategy) {
        this.dataStrategy = strategy;
    }
}
