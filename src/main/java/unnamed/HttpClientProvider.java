/*
 * Eagerly created singleton holding one OkHttpClient, shared so calls reuse its connection pool
 * and threads.
 */
package unnamed;

import okhttp3.OkHttpClient;

/** The app's shared HTTP client. */
public final class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public final OkHttpClient client = new OkHttpClient();

    private HttpClientProvider() {
    }

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static HttpClientProvider get() {
        return INSTANCE;
    }
}
