/*
 * Holds an app link's url, fixed at construction, plus its path, minimum version and fallback url,
 * filled in later through setters while the link is resolved.
 */
package unnamed;

/** An app link being resolved: its url, and the path, minimum version and fallback it carries. */
public class AppLinkInfo {
    /**
     * Final, so a copy keeps the url; only the other three fields change after construction.
     */
    private final String url;
    private String path;
    private String minVersion;
    private String fallbackUrl;

    public AppLinkInfo(String url) {
        this.url = url;
    }

    /**
     * Copies every field of other, which the subclasses use to turn a parsed link into a more
     * specific one; other must not be null.
     */
    public AppLinkInfo(AppLinkInfo other) {
        this.url = other.url;
        this.path = other.path;
        this.minVersion = other.minVersion;
        this.fallbackUrl = other.fallbackUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }
}
