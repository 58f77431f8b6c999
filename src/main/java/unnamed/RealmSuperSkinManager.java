package unnamed;

/** The super realm's skin: a JSON file fetched by media id and kept per org. */
public final class RealmSuperSkinManager {

    public static final class Holder {
        public static final RealmSuperSkinManager INSTANCE = new RealmSuperSkinManager();

        private Holder() {
        }
    }

    public final RealmMediaLoader mediaLoader = new RealmMediaLoader("super_skin");
}
