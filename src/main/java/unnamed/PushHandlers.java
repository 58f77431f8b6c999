/*
 * Keeps one process-wide list of the cast module's push handlers, reached through the holder's
 * instance; adding a handler skips null and any handler already listed.
 */
package unnamed;

import com.alibaba.dingtalk.projection.FocusInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The handlers registered for the cast module's pushes. */
public final class PushHandlers {
    public static final class Holder {
        public static final PushHandlers INSTANCE = new PushHandlers();
    }

    /**
     * Copy-on-write, so adds and removes from several threads need no lock of their own.
     */
    private final List<FocusInterface.PushHandler> handlers = new CopyOnWriteArrayList<>();

    public void add(FocusInterface.PushHandler handler) {
        // Presence is judged by the handler's equals, so an equal handler is kept only once.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void remove(FocusInterface.PushHandler handler) {
        handlers.remove(handler);
    }
}
