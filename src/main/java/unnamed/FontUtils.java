package unnamed;

import android.widget.TextView;

/** The user's font size choice. */
public final class FontUtils {

    private FontUtils() {
    }

    /** True when the user set fonts larger than normal. */
    public static boolean isLargeFont(TextView view) {
        return view != null && view.getResources().getConfiguration().fontScale > 1f;
    }
}
