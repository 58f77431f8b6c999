/*
 * Sends session-list page events to a static set of observers. addIfAbsent keeps each observer
 * only once. dispatch reads a copy-on-write snapshot, so an observer can register or unregister
 * during a dispatch without changing the current round.
 */
package unnamed;

import com.alibaba.android.dingtalkim.session.load.notify.Event;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the session list's observers of its page events. */
public final class SessionEventDispatcher {

    public interface Observer {
        void onEvent(Event event);
    }

    private static final CopyOnWriteArrayList<Observer> OBSERVERS = new CopyOnWriteArrayList<>();

    private SessionEventDispatcher() {
    }

    public static void register(Observer observer) {
        OBSERVERS.addIfAbsent(observer);
    }

    public static void unregister(Observer observer) {
        OBSERVERS.remove(observer);
    }

    public static void dispatch(Event event) {
        for (Observer observer : OBSERVERS) {
            observer.onEvent(event);
        }
    }
}
