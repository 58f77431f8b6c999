/*
 * Singleton sync handler, given 43003 for its base class, that parses its payload as realm models
 * and hands them to the user realm manager along with the current uid.
 */
package unnamed;

import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;

/** Receives the user's realm models. */
public final class RealmInitTaskA extends RealmSyncHandler<EntRealmModelsResult> {
    private static final RealmInitTaskA INSTANCE = new RealmInitTaskA();

    private RealmInitTaskA() {
        super(43003, EntRealmModelsResult.class);
    }

    public static RealmInitTaskA getInstance() {
        return INSTANCE;
    }

    @Override
    protected void apply(EntRealmModelsResult model) {
        // The first argument goes in as null.
        UserRealmManager.InstanceHolder.instance.applyRealmModels(null, VariantLogger.getUid(), model);
    }
}
