/*
 * Singleton sync handler whose raw HashMap payload replaces the contents of the realm config
 * store, which then writes them to storage.
 */
package unnamed;

import java.util.HashMap;

/** Receives the realm's config values. */
public final class RealmInitTaskF extends RealmSyncHandler<HashMap> {
    private static final RealmInitTaskF INSTANCE = new RealmInitTaskF();

    private RealmInitTaskF() {
        super(43008, HashMap.class);
    }

    public static RealmInitTaskF getInstance() {
        return INSTANCE;
    }

    @Override
    protected void apply(HashMap model) {
        RealmConfigStore.InstanceHolder.instance.saveConfig(model);
    }
}
