package unnamed;

/** Cuts a long text to a window around the keyword, so that the match stays in sight. */
public final class TextTruncator {

    private TextTruncator() {
    }

    /**
     * Text of at most max characters: unchanged when short enough; else the window of max
     * characters that starts a little before the keyword (from the start when the keyword is not
     * in it), marked with "..." where text was cut.
     */
    public static String truncate(String text, String keyword, int max) {
        if (text == null || max <= 0 || text.length() <= max) {
            return text;
        }
        int at = keyword == null || keyword.isEmpty() ? -1 : text.toLowerCase().indexOf(keyword.toLowerCase());
        int start = at < 0 ? 0 : Math.max(0, Math.min(at - max / 4, text.length() - max));
        int end = Math.min(text.length(), start + max);
        return (start > 0 ? "..." : "") + text.substring(start, end) + (end < text.length() ? "..." : "");
    }
}
