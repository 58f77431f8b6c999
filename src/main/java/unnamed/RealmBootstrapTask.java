package unnamed;

import com.alibaba.android.rimet.realm.idl.EntRealmGlobalModelResult;

/** Receives the whole global config of the user's realm, as the login request answers it. */
public final class RealmBootstrapTask extends RealmSyncHandler<EntRealmGlobalModelResult> {
    private static final RealmBootstrapTask INSTANCE = new RealmBootstrapTask();

    private RealmBootstrapTask() {
        super(43002, EntRealmGlobalModelResult.class);
    }

    public static RealmBootstrapTask getInstance() {
        return INSTANCE;
    }

    @Override
    protected void apply(EntRealmGlobalModelResult model) {
        RealmGlobalConfigManager.getInstance().handleGlobalResult(null, true, 43002, model);
    }

    /** After a login: loads the realm models and strategies kept for the new user. */
    public void request() {
        RealmModelStore.InstanceHolder.instance.init();
        RealmStrategyCenter.Holder.INSTANCE.loadStrategies();
    }
}
