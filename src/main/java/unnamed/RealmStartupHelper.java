package unnamed;

import com.alibaba.android.rimet.realm.RealmInterface;

/** Keeps the main realm org id for the next start, read before the realm models are loaded. */
public final class RealmStartupHelper {

    private RealmStartupHelper() {
    }

    public static void init() {
        UserRealmManager.saveMainRealmOrgId(RealmInterface.getInstance().getCurrentRealmId());
    }
}
