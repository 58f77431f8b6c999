// Stand-in for an older okhttp's URL as its internals read it (okhttp3.HttpUrl's package-private host field):
// the scheme and host of a URL, parsed by the served okhttp3.HttpUrl.
package unnamed;

public final class HttpUrl {
    public final String host;
    private final boolean https;

    public HttpUrl(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.get(url);
        this.host = parsed.host();
        this.https = parsed.isHttps();
    }

    public boolean isHttps() {
        return https;
    }
}
