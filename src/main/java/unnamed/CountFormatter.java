package unnamed;

import java.util.Locale;

/** Short counts for a page's title: 999, then 1.2K, 12.3K, then 1.2M; a trailing ".0" is dropped. */
public final class CountFormatter {

    private CountFormatter() {
    }

    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(Math.max(count, 0));
        }
        if (count < 1000000) {
            return shorten(count / 1000.0) + "K";
        }
        return shorten(count / 1000000.0) + "M";
    }

    private static String shorten(double value) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
