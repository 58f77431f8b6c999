/*
 * Singleton sync handler that parses its payload as a raw HashMap and hands it to the theme
 * manager with a null first argument.
 */
package unnamed;

import java.util.HashMap;

/** Receives the main realm org's theme settings. */
public final class RealmInitTaskD extends RealmSyncHandler<HashMap> {
    private static final RealmInitTaskD INSTANCE = new RealmInitTaskD();

    private RealmInitTaskD() {
        super(43006, HashMap.class);
    }

    public static RealmInitTaskD getInstance() {
        return INSTANCE;
    }

    @Override
    protected void apply(HashMap model) {
        RealmThemeManager.InstanceHolder.instance.apply(null, model);
    }
}
