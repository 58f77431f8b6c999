package unnamed;

/** The realm orgs' management entrance links, stored per org ("realm_manager_<orgId>"). */
public final class RealmEntranceStore {

    public static final class Holder {
        public static final RealmEntranceStore INSTANCE = new RealmEntranceStore();

        private Holder() {
        }
    }

    public void saveLink(long orgId, String link) {
        PreferenceStore.putString(null, StringUtils.join("realm_manager_", String.valueOf(orgId)), link == null ? "" : link);
    }
}
