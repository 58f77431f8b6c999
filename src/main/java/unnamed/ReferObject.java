package unnamed;

/** Which mini app an offline web page was opened from, and when; kept by the page's url. */
public class ReferObject {
    public String url;
    public String miniAppId;
    public long time;

    /** A refer is kept only for a page url. */
    public boolean isValid() {
        return url != null && !url.isEmpty();
    }
}
