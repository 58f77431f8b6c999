package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The member list of one conference session. Its members reach the session through it, and tell
 * it of each state change, which it passes on to the listeners of the whole list.
 */
public class ConfSessionMembers implements ConfMember.StateChangeListener {

    public final IConfSession session;
    private final List<ConfMember.StateChangeListener> listeners = new CopyOnWriteArrayList<>();

    public ConfSessionMembers(IConfSession session) {
        this.session = session;
    }

    public void addStateChangeListener(ConfMember.StateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateChangeListener(ConfMember.StateChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStateChange(ConfMember.StateChangeEvent event) {
        for (ConfMember.StateChangeListener listener : listeners) {
            listener.onStateChange(event);
        }
    }
}
