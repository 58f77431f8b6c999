// Stand-in for the Doraemon request cache client: where fetched bodies are kept by key.
package com.alibaba.doraemon.request;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;

public class CacheClient {

    protected CacheClient() {
    }

    public static Cache getCache() {
        return (Cache) Doraemon.getArtifact(Cache.CACHE_ARTIFACT);
    }
}
