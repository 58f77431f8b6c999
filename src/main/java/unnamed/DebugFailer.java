/*
 * Throws a debug-only crash on the UI thread. The message is built from the caller's strings
 * followed by the stack trace of the call site. In any other running mode it does nothing.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.CallbackUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class DebugFailer {
    // In debug mode, throws on the UI thread with the given messages and the caller's stack trace
    public static void failInDebug(final String... messages) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            // The Throwable is created here, on the calling thread, so its stack trace shows the
            // caller of failInDebug and not the UI-thread runnable.
            final Throwable throwable = new Throwable();
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder message = new StringBuilder();
                    // A null varargs array is skipped. The strings are joined with no separator,
                    // so ("a", "b") gives "ab" before the newline.
                    if (messages != null) {
                        for (String string : messages) {
                            message.append(string);
                        }
                    }
                    message.append("\n");

                    StringWriter sw = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(sw));

                    message.append(sw.toString());
                    // Thrown inside the runnable, so the exception surfaces on the UI thread and
                    // not to the caller of failInDebug.
                    throw new RuntimeException(message.toString());
                }
            });
        }
    }
}
