// Stand-in for an older okhttp's internal helpers (okhttp3.internal.Util): closing a socket without a failure.
package unnamed;

import java.io.IOException;
import java.net.Socket;

public final class Util {

    private Util() {
    }

    public static void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // Closing is best effort.
        }
    }
}
