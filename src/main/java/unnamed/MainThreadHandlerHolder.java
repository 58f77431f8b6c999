package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * The handler that runs the queued SharedPreferences work (its message 1 runs the pending work),
 * when one has been handed in; null until then.
 */
public final class MainThreadHandlerHolder {
    public static volatile Handler handler;

    private MainThreadHandlerHolder() {
    }

    /** Hands its message to the message's handler when run. */
    public static final class ClearMessageRunnable implements Runnable {
        private final Message message;

        public ClearMessageRunnable(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            message.getTarget().dispatchMessage(message);
        }
    }
}
