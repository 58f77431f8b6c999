/*
 * Singleton sync handler for splash models. Each model it receives is appended to the current
 * realm org's kept list in the realm splash manager's source. request() later reads that list back
 * asynchronously and passes it to SplashLoadCallback, which picks the splashes to show next.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;

import com.alibaba.android.rimet.realm.RealmInterface;

import java.util.ArrayList;
import java.util.List;

/** Receives the splashes of the current realm org. */
public final class SplashSyncHandler extends RealmSyncHandler<SplashDataObject> {
    private static final SplashSyncHandler INSTANCE = new SplashSyncHandler();

    private SplashSyncHandler() {
        // Passes the sync type number and model class to the base handler.
        super(43009, SplashDataObject.class);
    }

    public static SplashSyncHandler getInstance() {
        return INSTANCE;
    }

    @Override
    protected void apply(SplashDataObject model) {
        long orgId = RealmInterface.getInstance().getCurrentRealmId();
        // A model that arrives while no realm org is current is dropped.
        if (orgId > 0L) {
            // Copies the kept list into a new list, adds to the copy, and puts the copy back. The
            // list the source holds is never changed in place.
            List<SplashDataObject> list = new ArrayList<>(RealmSplashManager.Holder.INSTANCE.splashSource.getSplash(orgId));
            list.add(model);
            RealmSplashManager.Holder.INSTANCE.splashSource.put(orgId, list);
        }
    }

    /** Picks the current realm org's splash for the next start from the ones kept. */
    public void request() {
        long orgId = RealmInterface.getInstance().getCurrentRealmId();
        RealmSplashManager manager = RealmSplashManager.Holder.INSTANCE;
        manager.splashSource.getSplash(orgId, new SplashLoadCallback(manager, orgId));
    }
}
