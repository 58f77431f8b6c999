/*
 * Gives the mail module the application context from AppContextHolder and the account API from
 * MailAccountManager, and keeps observers of data changes keyed by data class. Callers register an
 * observer for a DataGroupModel subclass, and notifyChanged finds the list for the exact runtime
 * class of the changed data and calls each observer with that class and the data.
 */
package unnamed;

import android.content.Context;

import com.alibaba.alimei.framework.AlimeiContentObserver;
import com.alibaba.alimei.framework.datasource.DataGroupModel;
import com.alibaba.alimei.sdk.api.AccountApi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The mail module's entry: the app context, the account API and the observers of mail data changes. */
public final class AppContextProvider {
    /**
     * Keyed by the concrete class; the concurrent map lets registering and notifying run on
     * different threads.
     */
    private static final Map<Class<?>, List<AlimeiContentObserver>> OBSERVERS = new ConcurrentHashMap<>();

    private AppContextProvider() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static AccountApi getAccountApi() {
        return MailAccountManager.getAccountApi();
    }

    public static void registerObserver(Class<? extends DataGroupModel> clazz, AlimeiContentObserver observer) {
        // computeIfAbsent creates each class's list once, and the copy-on-write list lets
        // notifyChanged iterate while another thread adds; the contains check keeps one observer
        // from being added twice for the same class.
        List<AlimeiContentObserver> observers = OBSERVERS.computeIfAbsent(clazz, k -> new CopyOnWriteArrayList<>());
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Tells the observers of data's kind of the change. */
    public static void notifyChanged(DataGroupModel data) {
        // Looked up by the exact runtime class, so observers registered for a superclass are not
        // told; a null data throws here.
        List<AlimeiContentObserver> observers = OBSERVERS.get(data.getClass());
        if (observers != null) {
            for (AlimeiContentObserver observer : observers) {
                observer.onChanged(data.getClass(), data);
            }
        }
    }
}
