package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers. */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream, ignoring null and close failures. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.log("StreamUtils", "close failed: " + e);
        }
    }
}
