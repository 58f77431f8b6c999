/*
 * Keeps one shared list of live-list listeners and hands each the same list of live conversations
 * on every notifyChanged call; listeners are registered on the public list itself.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.LiveListChangeListener;
import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners the conversations with a live going on, each time that list changes. */
public final class LiveListChangeNotifier {

    private static final LiveListChangeNotifier INSTANCE = new LiveListChangeNotifier();

    /**
     * Copy-on-write, so a listener added or removed during notifyChanged leaves the running loop
     * untouched.
     */
    public final List<LiveListChangeListener> listeners = new CopyOnWriteArrayList<>();

    private LiveListChangeNotifier() {
    }

    public static LiveListChangeNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyChanged(List<LiveConversationObject> list) {
        for (LiveListChangeListener listener : listeners) {
            listener.onLiveListChange(list);
        }
    }
}
