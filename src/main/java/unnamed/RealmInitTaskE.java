/*
 * Singleton sync handler that parses its payload as trainee tips and passes them to
 * TraineeTipsManager with the flag set to true.
 */
package unnamed;

import com.alibaba.android.rimet.realm.trail.EntRealmTraineeTipsModelResult;

/** Receives the trainee tips of the user's realm orgs. */
public final class RealmInitTaskE extends RealmSyncHandler<EntRealmTraineeTipsModelResult> {
    private static final RealmInitTaskE INSTANCE = new RealmInitTaskE();

    private RealmInitTaskE() {
        super(43007, EntRealmTraineeTipsModelResult.class);
    }

    public static RealmInitTaskE getInstance() {
        return INSTANCE;
    }

    @Override
    protected void apply(EntRealmTraineeTipsModelResult model) {
        TraineeTipsManager.apply(model, true);
    }
}
