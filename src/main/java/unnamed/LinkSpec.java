package unnamed;

/** A link found in a text: the URL and where it stands. */
public final class LinkSpec {
    public String url;
    public int start;
    public int end;

    public LinkSpec(String url, int start, int end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }
}
