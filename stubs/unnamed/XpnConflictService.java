// Stand-in for the push server's conflict-report service: a notification opened by another user
// than the one signed in is kept here (token, open id, time) and acknowledged.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.ArrayList;
import java.util.List;

public final class XpnConflictService {

    public static final class ConflictEvent {
        public final String token;
        public final long openId;
        public final long time;

        ConflictEvent(String token, long openId, long time) {
            this.token = token;
            this.openId = openId;
            this.time = time;
        }
    }

    private static final XpnConflictService INSTANCE = new XpnConflictService();
    private final List<ConflictEvent> events = new ArrayList<>();

    public static XpnConflictService getInstance() {
        return INSTANCE;
    }

    public void reportConflictEvent(String token, long openId, ApiEventListener<Object> listener) {
        ConflictEvent event = new ConflictEvent(token, openId, System.currentTimeMillis());
        synchronized (events) {
            events.add(event);
        }
        if (listener != null) {
            listener.onDataReceived(event);
        }
    }

    public List<ConflictEvent> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
