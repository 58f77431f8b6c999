package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;

/** Makes the cache that the base SDK's requests keep their bodies in. */
public class RequestInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        // requests keep their cacheable bodies in the cache artifact
        Doraemon.getArtifact(Cache.CACHE_ARTIFACT);
    }

    @Override
    public String getName() {
        return "RequestInitTask";
    }
}
