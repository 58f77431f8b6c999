/*
 * Singleton sync handler that passes parsed shortcut-bar app results to RealmAppManager for
 * storing, with no login context, a false push flag and no listener.
 */
package unnamed;

/** Receives a realm org's shortcut bar apps. */
public final class RealmInitTaskB extends RealmSyncHandler<RealmAppResult> {
    private static final RealmInitTaskB INSTANCE = new RealmInitTaskB();

    private RealmInitTaskB() {
        super(43004, RealmAppResult.class);
    }

    public static RealmInitTaskB getInstance() {
        return INSTANCE;
    }

    @Override
    protected void apply(RealmAppResult model) {
        RealmAppManager.InstanceHolder.instance.syncShortcutApps(null, false, model, null);
    }
}
