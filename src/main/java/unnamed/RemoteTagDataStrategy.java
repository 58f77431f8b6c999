/*
 * Answers a scene-data lookup by asking the shared scene-context server with the type and code,
 * passing null as the third argument.
 */
package unnamed;

import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;

/** Scene data asked of the scene-context server. */
public class RemoteTagDataStrategy implements DataStrategy {

    @Override
    public String getData(SceneContextType type, String code) {
        return SceneContextServer.getInstance().query(type, code, null);
    }
}
