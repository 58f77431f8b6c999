package unnamed;

import com.alibaba.doraemon.request.CacheClient;

/**
 * The app's request cache client: fetched bodies are kept in the shared request cache.
 */
public class CacheClientImpl extends CacheClient {
}
