/*
 * Controls a one-time request for the realm's service desk. A remote config switch, off by
 * default, says whether the feature is on. An atomic flag lets only the first call of
 * requestServiceDesk go on to log the request.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

import java.util.concurrent.atomic.AtomicBoolean;

/** Asks once per login for the realm's service desk, whose chat the realm session list hides. */
public final class ServiceDeskManager {

    public static final class Companion {
        private static final ServiceDeskManager INSTANCE = new ServiceDeskManager();

        public static ServiceDeskManager getInstance() {
            return INSTANCE;
        }
    }

    public final AtomicBoolean requested = new AtomicBoolean(false);

    public boolean isEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("general", "realm_service_desk_enable_android", false, false);
    }

    public void requestServiceDesk() {
        // compareAndSet lets exactly one caller through, even when calls overlap; every later call
        // returns at once.
        if (!requested.compareAndSet(false, true)) {
            return;
        }
        VariantLogger.log("RealmServiceDeskManager", "request service desk");
    }
}
