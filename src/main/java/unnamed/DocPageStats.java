package unnamed;

import android.util.Log;

/** Counts the document pages opened through the navigator. */
public final class DocPageStats {
    private DocPageStats() {
    }

    public static void record(String url) {
        Log.i("DocPageStats", "open " + url);
    }
}
