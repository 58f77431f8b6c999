package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * What happened to the meetings the user started or was invited to, for whoever asked the call to
 * be made (a chat, a mini app): per meeting its events in order ("1" it arrived, "4" accepted,
 * "join", end codes...), and the state of the call being made now.
 */
public final class ConfRouter {

    private static final ConfRouter INSTANCE = new ConfRouter();
    public static final Supplier<ConfRouter> instance = new Supplier<ConfRouter>() {
        @Override
        public ConfRouter get() {
            return INSTANCE;
        }
    };

    public final Router router = new Router();
    public final CallState callState = new CallState();

    private ConfRouter() {
    }

    /** Events by meeting. */
    public static final class Router {
        private final Map<String, List<String>> events = new ConcurrentHashMap<>();

        private void add(String confId, String event) {
            if (confId == null) {
                return;
            }
            List<String> list = events.get(confId);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<String>());
                List<String> prev = ((ConcurrentHashMap<String, List<String>>) events).putIfAbsent(confId, list);
                if (prev != null) {
                    list = prev;
                }
            }
            list.add(event);
        }

        public void onEvent(String confId, String code) {
            add(confId, code);
        }

        public void onEvent(String confId, int code) {
            add(confId, String.valueOf(code));
        }

        public void onInvite(String confId) {
            add(confId, "invite");
        }

        public void onJoin(String confId) {
            add(confId, "join");
        }

        public void onJoinWithCode(String confId, String code) {
            add(confId, "join:" + code);
        }

        /** The events of confId so far, oldest first. */
        public List<String> getEvents(String confId) {
            List<String> list = confId == null ? null : events.get(confId);
            return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
        }
    }

    /** The call being made: its status ("1" creating, "2" joining, or the end code) until it finished. */
    public static final class CallState {
        private volatile String status;
        private volatile boolean finished;

        public void reset() {
            status = null;
            finished = false;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatus(int status) {
            this.status = String.valueOf(status);
        }

        public void finish() {
            finished = true;
        }

        public String getStatus() {
            return status;
        }

        public boolean isFinished() {
            return finished;
        }
    }
}
