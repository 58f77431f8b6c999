/*
 * Singleton sync handler that passes parsed custom jump app results to RealmAppManager for
 * storing, with no login context.
 */
package unnamed;

/** Receives a realm org's custom jump apps. */
public final class RealmInitTaskC extends RealmSyncHandler<RealmAppResult> {
    private static final RealmInitTaskC INSTANCE = new RealmInitTaskC();

    private RealmInitTaskC() {
        super(43005, RealmAppResult.class);
    }

    public static RealmInitTaskC getInstance() {
        return INSTANCE;
    }

    @Override
    protected void apply(RealmAppResult model) {
        RealmAppManager.InstanceHolder.instance.syncCustomJumpApps(null, model);
    }
}
