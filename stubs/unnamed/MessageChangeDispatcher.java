// Stand-in for the IM engine's dispatcher of message changes (read/view status) to its listeners, on the
// main thread.
package unnamed;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.MessageChangeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageChangeDispatcher {

    /** Told the changes of one type; source 1 for changes kept earlier and applied now, 0 for new ones. */
    public interface Listener {
        void onChanges(int type, int source, List<MessageChangeModel> changes);
    }

    public static final class Holder {
        private static final MessageChangeDispatcher INSTANCE = new MessageChangeDispatcher();

        private Holder() {
        }

        public static MessageChangeDispatcher getInstance() {
            return INSTANCE;
        }
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private MessageChangeDispatcher() {
    }

    public static void addListener(Listener l) {
        if (l != null && !LISTENERS.contains(l)) {
            LISTENERS.add(l);
        }
    }

    public static void removeListener(Listener l) {
        LISTENERS.remove(l);
    }

    public static void dispatch(final int type, final int source, List<MessageChangeModel> changes) {
        if (changes == null || changes.isEmpty()) {
            return;
        }
        final List<MessageChangeModel> copy = new ArrayList<>(changes);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Listener l : LISTENERS) {
                    l.onChanges(type, source, copy);
                }
            }
        });
    }
}
