package unnamed;

/** A link in a line of chat text: where it goes and the text it covers. */
public final class UrlSpanInfo {
    public String url;
    public String text;

    public UrlSpanInfo(String url, String text) {
        this.url = url;
        this.text = text;
    }
}
