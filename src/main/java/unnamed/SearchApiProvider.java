/*
 * The first request lazily creates one in-memory search API, and every later caller gets that same
 * instance.
 */
package unnamed;

import com.alibaba.android.search.api.ISearchAPI;
import com.alibaba.android.search.api.InMemorySearchApi;

/** The search server's client the contact search uses. */
public final class SearchApiProvider {

    private static volatile ISearchAPI api;

    private SearchApiProvider() {
    }

    public static ISearchAPI getApi() {
        // Double-checked locking; volatile makes the finished instance visible to other threads.
        if (api == null) {
            synchronized (SearchApiProvider.class) {
                if (api == null) {
                    api = new InMemorySearchApi();
                }
            }
        }
        return api;
    }
}
