/*
 * Listeners are kept without duplicates or nulls, dispatch passes each non-null system message to
 * them, and onDestroy drops them all after the base class tears down.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.MessageService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the system messages of a conference to its listeners.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class MessageServiceImpl extends BaseService implements MessageService {
    /**
     * Copy-on-write, so a listener removed or added during dispatch does not disturb the
     * iteration, which runs over the list as it was when dispatch began.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public MessageServiceImpl() {
    }

    public MessageServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public void addMessageListener(MessageListener listener) {
        // Duplicates are judged by equals, so a listener added twice is called once per message.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** A system message the server sent into the conference goes to every listener. */
    public void dispatch(MessageListener.SystemMessage message) {
        if (message != null) {
            for (MessageListener listener : listeners) {
                listener.onSystemMessage(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listeners.clear();
    }
}
