/*
 * Hands out one shared mail displayer per account name, creating it lazily on the first request
 * and reusing it afterwards.
 */
package unnamed;

import com.alibaba.alimei.sdk.displayer.AbsTiledMailDisplayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One mail list displayer per account. */
public final class DisplayerFactory {
    private static final Map<String, AbsTiledMailDisplayer> DISPLAYERS = new ConcurrentHashMap<>();

    private DisplayerFactory() {
    }

    public static AbsTiledMailDisplayer getDisplayer(String accountName) {
        // A read without the lock serves the common case, and only a miss takes the lock. The
        // second lookup inside the lock stops two threads that missed together from both creating
        // a displayer for one account.
        AbsTiledMailDisplayer displayer = DISPLAYERS.get(accountName);
        if (displayer == null) {
            synchronized (DISPLAYERS) {
                displayer = DISPLAYERS.get(accountName);
                if (displayer == null) {
                    displayer = new AbsTiledMailDisplayer(accountName);
                    DISPLAYERS.put(accountName, displayer);
                }
            }
        }
        return displayer;
    }
}
